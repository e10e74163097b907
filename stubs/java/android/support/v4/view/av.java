// Stand-in for support-v4's PagerAdapter under its obfuscated name "av", with the members the
// app's adapter overrides or calls.
package android.support.v4.view;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class av {

    ViewPager pager;

    /** getCount() */
    public abstract int a();

    /** isViewFromObject(view, object) */
    public abstract boolean a(View view, Object object);

    /** getItemPosition(object) */
    public int a(Object object) {
        // POSITION_UNCHANGED
        return -1;
    }

    /** getPageTitle(position) */
    public CharSequence a(int position) {
        return null;
    }

    /** instantiateItem(View, position) */
    public Object a(View container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    /** instantiateItem(ViewGroup, position) */
    public Object a(ViewGroup container, int position) {
        return a((View) container, position);
    }

    /** destroyItem(ViewGroup, position, object) */
    public void a(ViewGroup container, int position, Object object) {
        b(container, position);
    }

    /** destroyItem(View, position) */
    public void b(View container, int position) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    /** saveState() */
    public Parcelable b() {
        return null;
    }

    /** notifyDataSetChanged() */
    public void c() {
        if (pager != null) {
            pager.dataSetChanged();
        }
    }

    public void notifyDataSetChanged() {
        c();
    }
}
