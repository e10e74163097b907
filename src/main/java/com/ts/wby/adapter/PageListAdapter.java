package com.ts.wby.adapter;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.av;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a fixed list of page views, where each page view is also its own key object.
 */
public final class PageListAdapter extends av
{
  private List<View> pages;

  public PageListAdapter(List<View> pages)
  {
    this.pages = pages;
  }

  @Override
  public final int a()
  {
    // A null list counts as zero pages.
    if (this.pages != null)
      return this.pages.size();
    return 0;
  }

  @Override
  public final int a(Object object)
  {
    return super.a(object);
  }

  @Override
  public final CharSequence a(int position)
  {
    return super.a(position);
  }

  /**
   * Adds the page at child index 0 and returns the view itself as its key.
   */
  @Override
  public final Object a(View container, int position)
  {
    ((ViewPager)container).addView(this.pages.get(position), 0);
    return this.pages.get(position);
  }

  @Override
  public final Object a(ViewGroup container, int position)
  {
    return super.a(container, position);
  }

  @Override
  public final void a(ViewGroup container, int position, Object object)
  {
    super.a(container, position, object);
  }

  @Override
  public final boolean a(View view, Object object)
  {
    // Identity comparison works because the key returned when adding a page is the view itself.
    return view == object;
  }

  @Override
  public final Parcelable b()
  {
    return super.b();
  }

  /**
   * Removes by list position, so the list must not change while pages are attached.
   */
  @Override
  public final void b(View container, int position)
  {
    ((ViewPager)container).removeView(this.pages.get(position));
  }

  @Override
  public final void c()
  {
    super.c();
  }
}
