/*
 * List adapter that shows one card per MessageBean, with a title, a description and an image. The
 * image is either a bundled resource or a remote thumbnail loaded through the DataManager.
 * setItems swaps in the list and triggers a redraw. getView binds each row through a
 * CardViewHolder cached in the view's tag and gives the row a new CardClickListener for its item.
 */
package com.ts.wby.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.image.loader.core.DataManager;
import com.ts.wby.bean.MessageBean;

import java.util.List;

public final class CardListAdapter extends BaseAdapter
{

  CardViewHolder holder = null;
  List<MessageBean> items;
  Activity activity;
  DataManager imageLoader;
  String thumbSuffix;

  public CardListAdapter(Activity activity, DataManager imageLoader, String thumbSuffix)
  {
    this.activity = activity;
    this.imageLoader = imageLoader;
    this.thumbSuffix = thumbSuffix;
    // Set once at construction, before any row asks the loader for an image.
    this.imageLoader.setCompressFormat(Bitmap.CompressFormat.PNG);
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
      convertView = LayoutInflater.from(this.activity).inflate(2130903063, null);
      this.holder = new CardViewHolder(convertView);
      convertView.setTag(this.holder);
    }
    else
    {
      this.holder =  (CardViewHolder) convertView.getTag();
    }
    // A non-empty imageUrl wins and is loaded with each "s.png" replaced by thumbSuffix, so
    // "a_s.png" with suffix "b.png" becomes "a_b.png". With no url and an iconRes of 0, the image
    // view keeps whatever a reused row last showed.
    if (TextUtils.isEmpty(item.imageUrl))
    {
      if (item.iconRes != 0)
        this.holder.imageView.setImageResource(item.iconRes);
    }else
        this.imageLoader.loadImage(this.holder.imageView, item.imageUrl.replace("s.png", this.thumbSuffix), 2130837714);
    this.holder.subtitleView.setText(item.des);
    this.holder.titleView.setText(item.title);
    convertView.setOnClickListener(new CardClickListener(this, item));
    return convertView;
  }
}
