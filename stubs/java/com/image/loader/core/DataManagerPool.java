// Stand-in for the image loader library's DataManagerPool: one loader per name, each with its own
// disk cache directory.
package com.image.loader.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class DataManagerPool {

    private static DataManagerPool instance;

    private final Context context;
    private final Map<String, DataManager> managers = new HashMap<String, DataManager>();

    private DataManagerPool(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DataManagerPool getInstance(Context context) {
        // One pool per application; under Robolectric each test has an application of its own.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DataManagerPool(context);
        }
        return instance;
    }

    public DataManager getManager(String name) {
        DataManager manager = managers.get(name);
        if (manager == null) {
            manager = new DataManager(context, name);
            managers.put(name, manager);
        }
        return manager;
    }
}
