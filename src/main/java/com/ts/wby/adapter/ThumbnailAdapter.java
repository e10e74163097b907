/*
 * Grid adapter that shows one thumbnail for each string in its list. It uses a DataManager it
 * creates and initialises itself, and a ThumbnailHolder tag so that recycled cells skip the view
 * lookup.
 */
package com.ts.wby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.image.loader.core.DataManager;
import com.ts.chat.R;

import java.util.List;

public final class ThumbnailAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private DataManager imageLoader;
    /**
     * Package-visible list of image addresses. Positions index it directly.
     */
    List<String> items;

    public ThumbnailAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        imageLoader = new DataManager(context);
        imageLoader.init();
    }

    public int getCount() {
        // A null list gives zero cells, so getView is not called.
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ThumbnailHolder holder = null;
        if (convertView == null) {
            holder = new ThumbnailHolder();
            convertView = inflater.inflate(R.layout.grid_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.thumb_image);
            convertView.setTag(holder);
        } else {
            holder = (ThumbnailHolder) convertView.getTag();
        }

        // Each string is passed to the loader unchanged, with account_mw as the default image.
        String url = items.get(position).toString();
        imageLoader.displayImage(holder.image, url, R.drawable.account_mw);

        return convertView;
    }
}
