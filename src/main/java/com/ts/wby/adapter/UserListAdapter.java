/*
 * List adapter that fills a user status row from each GroupBean: an avatar, a sex icon, several
 * text fields, a relative time and a grid of post images. Rows are recycled through a
 * UserViewHolder tag. The bean's getters are used for other values than their names suggest, so
 * the code, not the getter names, decides which value lands in which view. Each row with images
 * gets a new ThumbnailAdapter over that row's image list.
 */
package com.ts.wby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.core.DataManager;
import com.ts.chat.R;
import com.ts.wby.bean.GroupBean;
import com.ts.wby.support.TimeUtils;

import java.util.List;

public final class UserListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private DataManager imageLoader;
    /**
     * Kept by reference, not copied. Changes to the list show after notifyDataSetChanged.
     */
    private List<GroupBean> users;

    public UserListAdapter(Context context, List<GroupBean> users) {
        this.context = context;
        this.users = users;
        inflater = LayoutInflater.from(context);
        imageLoader = new DataManager(context);
        imageLoader.init();
    }

    public int getCount() {
        // A null list gives an empty view, but getItem and getView index it without a null check.
        return users == null ? 0 : users.size();
    }

    public Object getItem(int position) {
        return users.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder = null;
        if (convertView == null) {
            holder = new UserViewHolder();
            convertView = inflater.inflate(R.layout.user_status, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.user_image);
            holder.sexIcon = (ImageView) convertView.findViewById(R.id.user_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.user_name);
            holder.infoText = (TextView) convertView.findViewById(R.id.user_info);
            holder.diseaseText = (TextView) convertView.findViewById(R.id.user_disease);
            holder.summaryText = (TextView) convertView.findViewById(R.id.user_summary);
            holder.priceText = (TextView) convertView.findViewById(R.id.user_price);
            holder.timeText = (TextView) convertView.findViewById(R.id.user_time);
            holder.cityText = (TextView) convertView.findViewById(R.id.user_city);
            // The image grid is nested inside the row and gets its own adapter on each bind.
            holder.imageGrid = (GridView) convertView.findViewById(R.id.post_images);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }

        GroupBean group = users.get(position);

        // getStatus is used as the avatar URL here. An empty string shows the default avatar
        // without a load.
        if (!group.getStatus().equals("")) {
            imageLoader.loadImage(holder.avatar, group.getStatus(), R.drawable.account_mw);
        } else {
            holder.avatar.setImageResource(R.drawable.account_mw);
        }

        // getType is the sex: "2" is a woman, any other value a man.
        if (group.getType().equals("2")) {
            holder.sexIcon.setImageResource(R.drawable.status_woman);
        } else {
            holder.sexIcon.setImageResource(R.drawable.status_man);
        }

        // Getter-to-view mapping: owner id goes to the name view, name to the disease view, avatar
        // to the summary view and create time to the price view.
        holder.nameText.setText(group.getOwnerId());
        holder.diseaseText.setText(group.getName());
        holder.summaryText.setText(group.getAvatar());
        holder.priceText.setText(group.getCreateTime());

        // getMemberCount is lasttime in ms. An empty or non-numeric value makes parseLong throw
        // NumberFormatException.
        String timeStr = TimeUtils.timeAgo(Long.parseLong(group.getMemberCount()));
        holder.timeText.setText(timeStr);

        // getNotice fills the city view.
        holder.cityText.setText(group.getNotice());

        List<String> images = group.getMembers();
        // An empty image list hides the grid completely, so it takes no space. A recycled row that
        // showed images for an earlier bean is hidden again here.
        if (images.size() == 0) {
            holder.imageGrid.setVisibility(View.GONE);
        } else {
            // Visibility is set back on every bind, because the recycled row may have been hidden
            // for a previous bean.
            holder.imageGrid.setVisibility(View.VISIBLE);
            // Example: a bean with three image addresses gets a three-cell grid. That adapter
            // builds its own DataManager each time.
            ThumbnailAdapter thumbnails = new ThumbnailAdapter(context, images);
            holder.imageGrid.setAdapter(thumbnails);
        }

        return convertView;
    }
}
