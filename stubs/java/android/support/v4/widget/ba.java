// Stand-in for support-v4's SwipeRefreshLayout.OnRefreshListener under its obfuscated name "ba".
package android.support.v4.widget;

public interface ba {

    /** onRefresh() */
    void a_();
}
