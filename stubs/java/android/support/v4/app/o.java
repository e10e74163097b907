// Stand-in for support-v4's FragmentManager under its obfuscated name "o"; it wraps the platform
// android.app.FragmentManager.
package android.support.v4.app;

import android.app.FragmentManager;

public class o {

    private final FragmentManager manager;

    o(FragmentManager manager) {
        this.manager = manager;
    }

    /** beginTransaction() */
    public x a() {
        return new x(manager.beginTransaction());
    }
}
