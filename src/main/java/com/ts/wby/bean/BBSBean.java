/*
 * Bean for one community channel that holds five strings set through setters; intro and posts have
 * setters but no getters in this class, so only id, name and icon can be read back.
 */
package com.ts.wby.bean;

/**
 * 社区频道
 */
public class BBSBean {
    private String id;
    private String name;
    private String intro;
    private String icon;
    private String posts;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPosts(String posts) {
        this.posts = posts;
    }
}
