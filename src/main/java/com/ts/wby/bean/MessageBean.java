/*
 * Public fields with no logic; callers read and write them directly, and DiscoverItem fills them
 * through its constructor.
 */
package com.ts.wby.bean;

/**
 * 发现页的一项：图片(内置的几项用本地图标iconRes)、标题、说明和链接。
 */
public class MessageBean {
    public String url;
    public String imageUrl;
    public int iconRes;
    public String title;
    public String des;
    /** 打开前需要登录 */
    public boolean checkUser;
}
