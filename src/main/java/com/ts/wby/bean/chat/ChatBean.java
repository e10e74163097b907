/*
 * Plain holder for profile fields. sex is an int here, while ContactsList and NearbyBean keep sex
 * as a string, so values must be converted when moving between them.
 */
package com.ts.wby.bean.chat;

/**
 * 用户资料的字段；版本检查也借用它(见VersionParser)。
 */
public class ChatBean {
    private String nickname;
    private String signature;
    /**
     * 0 until setSex is called; the string fields start null.
     */
    private int sex;
    private String avatar;
    private String location;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
