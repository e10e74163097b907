// Stand-in for support-v4's FragmentTransaction under its obfuscated name "x"; it wraps the
// platform android.app.FragmentTransaction.
package android.support.v4.app;

import android.app.FragmentTransaction;

public class x {

    private final FragmentTransaction transaction;

    x(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** add(containerViewId, fragment, tag) */
    public x a(int containerViewId, Fragment fragment, String tag) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    /** hide(fragment) */
    public x a(Fragment fragment) {
        transaction.hide(fragment);
        return this;
    }

    /** show(fragment) */
    public x b(Fragment fragment) {
        transaction.show(fragment);
        return this;
    }

    /** commit() */
    public int b() {
        return transaction.commit();
    }
}
