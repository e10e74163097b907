/*
 * List adapter that shows an icon and a title for each MessageBean and opens the item through
 * IconClickListener. Unlike CardListAdapter, it shows no description and leaves the loader's
 * compress format as it is. Rows reuse an IconViewHolder kept in the view's tag.
 */
package com.ts.wby.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.image.loader.core.DataManager;
import com.ts.wby.bean.MessageBean;

import java.util.List;

public final class IconListAdapter extends BaseAdapter
{

  /**
   * Points at the holder of the row bound most recently, so it only means something inside
   * getView.
   */
  IconViewHolder holder = null;
  List<MessageBean> items;
  Activity activity;
  DataManager imageLoader;
  String thumbSuffix;

  public IconListAdapter(Activity activity, DataManager imageLoader, String thumbSuffix)
  {
    this.activity = activity;
    this.imageLoader = imageLoader;
    this.thumbSuffix = thumbSuffix;
  }

  public final void setItems(List<MessageBean> list)
  {
    this.items = list;
    notifyDataSetChanged();
  }

  @Override
  public final int getCount()
  {
    if (this.items == null)
      return 0;
    return this.items.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return null;
  }

  @Override
  public final long getItemId(int position)
  {
    return 0L;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    MessageBean item = this.items.get(position);
    if (convertView == null)
    {
      convertView = LayoutInflater.from(this.activity).inflate(2130903064, null);
      this.holder = new IconViewHolder(convertView);
      convertView.setTag(this.holder);
    }
    else
    {
      this.holder =  (IconViewHolder) convertView.getTag();
    }
    // A non-empty imageUrl is loaded as a thumbnail with each "s.png" replaced by thumbSuffix.
    // Otherwise a non-zero iconRes is used, and with neither, a reused row keeps its old image.
    if (TextUtils.isEmpty(item.imageUrl))
    {
      if (item.iconRes != 0)
        this.holder.imageView.setImageResource(item.iconRes);
    }
    else
      this.imageLoader.loadImage(this.holder.imageView, item.imageUrl.replace("s.png", this.thumbSuffix), 2130837714);
    this.holder.titleView.setText(item.title);
    convertView.setOnClickListener(new IconClickListener(this, item));
    return convertView;
  }
}
