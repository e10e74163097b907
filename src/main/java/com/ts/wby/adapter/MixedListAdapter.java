/*
 * List adapter for a mixed list of nearby beans. A bean whose type is "group" shows as a group
 * row, and any other bean shows as a person row. The two kinds use separate layouts but share one
 * MixedViewHolder class, and each fills only the fields for its kind. getItemViewType and
 * getViewTypeCount keep the list from handing a view of one kind to a row of the other, which
 * keeps the holder casts and field use matched. Images go through a DataManager the adapter
 * creates and initialises itself.
 */
package com.ts.wby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.core.DataManager;
import com.ts.chat.R;
import com.ts.wby.bean.NearbyBean;

import java.util.List;

public final class MixedListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private DataManager imageLoader;
    private List<NearbyBean> items;

    public MixedListAdapter(Context context, List<NearbyBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        // Each adapter has its own loader, initialised before any getView call can use it.
        imageLoader = new DataManager(context);
        imageLoader.init();
    }

    public int getCount() {
        // A null list counts as empty, but getItem, getItemViewType and getView still index it
        // directly.
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Must agree with the type test in getView. "group" maps to 0, and everything else, including
     * other casing such as "Group", maps to 1.
     */
    public int getItemViewType(int position) {
        return items.get(position).getType().equals("group") ? 0 : 1;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        NearbyBean bean = items.get(position);
        MixedViewHolder holder = null;
        // Only a recycled view of the same type can arrive here, so its tag holds group fields.
        // The person fields of that holder stay null.
        if (bean.getType().equals("group")) {
            if (convertView == null) {
                holder = new MixedViewHolder();
                convertView = inflater.inflate(R.layout.nearby_group, null);
                holder.groupImage = (ImageView) convertView.findViewById(R.id.group_avatar);
                holder.groupLevel = (TextView) convertView.findViewById(R.id.group_level);
                holder.groupExtra1 = (TextView) convertView.findViewById(R.id.group_extra1);
                holder.groupExtra2 = (TextView) convertView.findViewById(R.id.group_extra2);
                holder.groupExtra3 = (TextView) convertView.findViewById(R.id.group_extra3);
                holder.groupTitle = (TextView) convertView.findViewById(R.id.group_title);
                convertView.setTag(holder);
            } else {
                holder = (MixedViewHolder) convertView.getTag();
            }
        } else if (convertView == null) {
            holder = new MixedViewHolder();
            convertView = inflater.inflate(R.layout.nearby_people, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.user_status);
            holder.title = (TextView) convertView.findViewById(R.id.list_item_title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.list_item_subtitle);
            holder.levelText = (TextView) convertView.findViewById(R.id.user_level);
            holder.experienceText = (TextView) convertView.findViewById(R.id.user_experience);
            convertView.setTag(holder);
        } else {
            holder = (MixedViewHolder) convertView.getTag();
        }

        // The type is tested again to choose which fields to fill, since the holder keeps no
        // record of its kind.
        if (bean.getType().equals("group")) {
            holder.groupTitle.setText(bean.getGroupName());
            // Example: a group level of 3 shows as "LV.3".
            holder.groupLevel.setText("LV." + bean.getGroupLevel());
            holder.groupExtra1.setText(bean.getNowPeople());
            holder.groupExtra2.setText(bean.getMaxPeople());
            holder.groupExtra3.setText(bean.getDetail());

            imageLoader.loadImage(holder.groupImage, bean.getLogo(), R.drawable.account_mw);
        } else {
            holder.title.setText(bean.getNickname());
            holder.subtitle.setText(bean.getLocation());
            holder.levelText.setText("LV." + bean.getLevel());
            holder.experienceText.setText("疾病经验：" + bean.getExp());

            // Only a sex value whose string form is exactly "1" shows the man icon. Every other
            // value, including an empty one, shows the woman icon.
            if (bean.getSex().toString().equals("1")) {
                holder.statusIcon.setImageResource(R.drawable.status_man);
            } else {
                holder.statusIcon.setImageResource(R.drawable.status_woman);
            }

            // account_mw is passed as the default drawable for both person avatars and group
            // logos.
            imageLoader.loadImage(holder.avatar, bean.getHead(), R.drawable.account_mw);
        }

        return convertView;
    }

    /**
     * Two layouts, matching the 0 and 1 returned by getItemViewType. Every returned type must stay
     * below this count.
     */
    public int getViewTypeCount() {
        return 2;
    }
}
