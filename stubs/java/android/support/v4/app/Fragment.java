// Stand-in for support-v4's Fragment, in the obfuscated names the app calls; it hands on to the
// platform android.app.Fragment, so the platform FragmentManager drives its lifecycle.
package android.support.v4.app;

/**
 * The obfuscated hooks g() (resume), h() (pause) and i() (destroy) are called from the platform
 * callbacks, so both subclasses overriding the hooks and subclasses overriding onResume/onPause/
 * onDestroy (calling super) run. onHiddenChanged goes on to onVisibilityChanged with the same
 * "hidden" flag.
 */
public class Fragment extends android.app.Fragment {

    @Override
    public void onResume() {
        super.onResume();
        g();
    }

    @Override
    public void onPause() {
        super.onPause();
        h();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        i();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChanged(hidden);
    }

    public void g() {
    }

    public void h() {
    }

    public void i() {
    }

    public void onVisibilityChanged(boolean hidden) {
    }

    /** isAdded() */
    public final boolean b() {
        return isAdded();
    }
}
