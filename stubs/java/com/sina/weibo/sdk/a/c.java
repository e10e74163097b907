// Stand-in for the Weibo SDK's WeiboAuthListener under its obfuscated name com.sina.weibo.sdk.a.c.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface c {

    /** onCancel() */
    void a();

    /** onComplete(values) */
    void a(Bundle values);

    /** onWeiboException(e) */
    void a(com.sina.weibo.sdk.c.c e);
}
