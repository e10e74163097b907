// Stand-in for support-v4's Fragment: the platform android.app.Fragment, so the platform
// FragmentManager drives its lifecycle (onResume, onPause, onDestroy, onHiddenChanged, isAdded).
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
