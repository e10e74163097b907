/*
 * Holds one nearby entry for the home page, with person fields (uid, nickname, sex, head, level,
 * exp, signature) and group fields (groupId, groupName, groupLevel, logo, detail, people counts)
 * side by side. Every value is kept as a string, and type is stored as given, so nothing here
 * links it to which fields are filled.
 */
package com.ts.wby.bean;

/**
 * 首页附近的群或病友；字段默认为null
 */
public class NearbyBean {
    /**
     * Stored as given; nothing here checks it against the other fields, so person and group fields
     * may both be set at once.
     */
    private String type;
    private String uid;
    private String openId;
    private String wechatId;
    private String nickname;
    private String sex;
    private String head;
    /**
     * level and exp are strings; compare or add them only after parsing, and expect null when they
     * were never set.
     */
    private String level;
    private String exp;
    private String signature;
    private String location;
    private String groupId;
    private String groupName;
    private String groupLevel;
    private String logo;
    private String detail;
    /**
     * maxPeople and nowPeople are both strings, so showing a count such as 12/50 or working out
     * whether a group is full needs parsing them first, and either may be null.
     */
    private String maxPeople;
    private String nowPeople;
    /**
     * Stored exactly as passed in, with no unit added and no conversion applied.
     */
    private String distance;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getLocation() {
        return location;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupLevel() {
        return groupLevel;
    }

    public void setGroupLevel(String groupLevel) {
        this.groupLevel = groupLevel;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getMaxPeople() {
        return maxPeople;
    }

    public void setMaxPeople(String maxPeople) {
        this.maxPeople = maxPeople;
    }

    public String getNowPeople() {
        return nowPeople;
    }

    public void setNowPeople(String nowPeople) {
        this.nowPeople = nowPeople;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
