/*
 * Grid adapter for the emoji picker. It shows emojiPageSize emoji followed by a delete key. The
 * drawable ids are copied from WBYApplication's emoji map into resourceIds once, in the map's
 * iteration order. getView then maps each cell position to an index in that list.
 */
package com.ts.wby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ts.chat.WBYApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class FaceGridAdapter extends BaseAdapter
{
  private Map<String, Integer> faceMap;
  private LayoutInflater inflater;
  /**
   * Private and never changed, so it stays 0 and every grid shows the first run of emoji.
   */
  private int pageIndex = 0;
  private List<Integer> resourceIds = new ArrayList();

  public FaceGridAdapter(Context context)
  {
    this.inflater = LayoutInflater.from(context);
    this.pageIndex = 0;
    this.faceMap = WBYApplication.getEmojiMap();
    loadResourceIds();
  }

  private void loadResourceIds()
  {
    Iterator<Map.Entry<String, Integer>> iterator = this.faceMap.entrySet().iterator();
    while (iterator.hasNext())
      this.resourceIds.add(iterator.next().getValue());
  }

  @Override
  public final int getCount()
  {
    // The extra cell is the delete key: a page size of 20 gives 21 cells, with positions 0 to 19
    // for emoji and 20 for delete.
    return 1 + WBYApplication.emojiPageSize;
  }

  @Override
  public final Object getItem(int position)
  {
    return this.resourceIds.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    FaceViewHolder holder;
    if (convertView == null)
    {
      holder = new FaceViewHolder();
      convertView = this.inflater.inflate(2130903065, null, false);
      holder.imageView = ((ImageView)convertView.findViewById(2131361922));
      convertView.setTag(holder);
    }
    else
    {
      holder =  (FaceViewHolder) convertView.getTag();
    }
    // The last cell of each page is the delete key
    if (position == WBYApplication.emojiPageSize)
    {
      holder.imageView.setImageResource(2130837562);
      holder.imageView.setBackgroundDrawable(null);
    }
    else
    {
      // With pageIndex 0 the index equals the position; indices of 106 and up show an empty cell.
      int index = position + WBYApplication.emojiPageSize * this.pageIndex;
      if (index < 106)
        holder.imageView.setImageResource(this.resourceIds.get(index).intValue());
      else
        holder.imageView.setImageDrawable(null);
    }
    return convertView;
  }
}
