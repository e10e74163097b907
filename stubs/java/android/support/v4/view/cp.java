// Stand-in for support-v4's ViewPager.OnPageChangeListener under its obfuscated name "cp".
package android.support.v4.view;

public interface cp {

    void onPageSelected(int position);
}
