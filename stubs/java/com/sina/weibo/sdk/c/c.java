// Stand-in for the Weibo SDK's WeiboException under its obfuscated name com.sina.weibo.sdk.c.c.
package com.sina.weibo.sdk.c;

public class c extends RuntimeException {
}
