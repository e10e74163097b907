/*
 * ViewPager adapter over a fixed list of page views, where each page's key object is the view
 * itself. The ViewGroup overloads of instantiateItem and destroyItem defer to PagerAdapter, which
 * calls the View overloads here to add and remove the view. getItemPosition, getPageTitle,
 * saveState and notifyDataSetChanged only call through to super.
 */
package com.ts.wby.adapter;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class PageListAdapter extends PagerAdapter
{
  private List<View> pages;

  public PageListAdapter(List<View> pages)
  {
    this.pages = pages;
  }

  @Override
  public final int getCount()
  {
    // A null list counts as no pages.
    if (this.pages != null)
      return this.pages.size();
    return 0;
  }

  @Override
  public final int getItemPosition(Object object)
  {
    return super.getItemPosition(object);
  }

  @Override
  public final CharSequence getPageTitle(int position)
  {
    return super.getPageTitle(position);
  }

  @Override
  public final Object instantiateItem(View container, int position)
  {
    ((ViewPager)container).addView(this.pages.get(position), 0);
    // The view is added at index 0 and returned as its own key, which isViewFromObject then
    // matches by identity.
    return this.pages.get(position);
  }

  @Override
  public final Object instantiateItem(ViewGroup container, int position)
  {
    return super.instantiateItem(container, position);
  }

  @Override
  public final void destroyItem(ViewGroup container, int position, Object object)
  {
    super.destroyItem(container, position, object);
  }

  @Override
  public final boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }

  @Override
  public final Parcelable saveState()
  {
    return super.saveState();
  }

  @Override
  public final void destroyItem(View container, int position, Object object)
  {
    ((ViewPager)container).removeView(this.pages.get(position));
  }

  @Override
  public final void notifyDataSetChanged()
  {
    super.notifyDataSetChanged();
  }
}
