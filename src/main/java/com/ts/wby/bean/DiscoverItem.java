/*
 * Adds only constructors to MessageBean; the five-argument one fills title, url, des, checkUser
 * and iconRes and leaves imageUrl null.
 */
package com.ts.wby.bean;

/**
 * The name DiscoverFragment builds the discover items under; they are MessageBeans, which the
 * discover adapters show.
 */
public class DiscoverItem extends MessageBean {

    public DiscoverItem() {
    }

    public DiscoverItem(String title, String url, String des, boolean checkUser, int iconRes) {
        this.title = title;
        this.url = url;
        this.des = des;
        this.checkUser = checkUser;
        this.iconRes = iconRes;
    }
}
