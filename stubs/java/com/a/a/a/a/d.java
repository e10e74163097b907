// Stand-in for the image loader library's cache helper under its obfuscated name com.a.a.a.a.d.
package com.a.a.a.a;

import android.content.Context;

import java.io.File;

public final class d {

    private d() {
    }

    /** getDiskCacheDir(context, uniqueName): a directory under the context's cache dir. */
    public static File a(Context context, String uniqueName) {
        return new File(context.getCacheDir(), uniqueName);
    }
}
