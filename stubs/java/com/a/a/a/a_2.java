// Stand-in for the image loader library's fetcher under its obfuscated name com.a.a.a.a_2: the
// same loader as com.image.loader.core.DataManager, under the member names this name is called by.
package com.a.a.a;

import android.content.Context;
import android.graphics.Bitmap;

import com.image.loader.core.DataManager;

public class a_2 extends DataManager {

    public a_2(Context context) {
        super(context);
    }

    /** setCompressFormat(format) */
    public void a(Bitmap.CompressFormat format) {
        setCompressFormat(format);
    }

    /** init() */
    public void b() {
        init();
    }
}
