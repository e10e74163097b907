/*
 * Holds one friend's profile fields together with list view state: checked records selection, and
 * the public group, hidden and position fields are written and read directly by list code. The
 * profile fields start null and the flags start false until set.
 */
package com.ts.wby.bean;

/**
 * 通讯录中的一个好友
 */
public class ContactsList {
    private String uid;
    private String openid;
    private String nickname;
    private String wechatId;
    private String sex;
    private String headimgurl;
    private boolean checked;

    /** 分组的索引字母 */
    public String group;
    /** 搜索时不匹配的好友被隐藏 */
    public boolean hidden;
    /**
     * Both positions start at 0; nothing in this class sets them, so list code must fill them
     * before relying on them.
     */
    public int groupPosition;
    public int childPosition;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Returns nickname, the same value as getNickname.
     */
    public String getName() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
