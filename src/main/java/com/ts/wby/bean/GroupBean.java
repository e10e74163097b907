/*
 * Plain holder for a community topic kept in group-shaped fields. Every value, including
 * memberCount and createTime, is stored as a string, so callers parse numbers and times
 * themselves. Scalar fields stay null until their setters are called.
 */
package com.ts.wby.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区话题(用群的字段保存)
 */
public class GroupBean {
    private String id;
    private String name;
    private String avatar;
    private String type;
    private String status;
    private String ownerId;
    private String region;
    private String extra;
    private String notice;
    /**
     * Text, not a number; it is null until setMemberCount is called, so parse and check it before
     * any arithmetic.
     */
    private String memberCount;
    private String createTime;
    /**
     * Starts as an empty list and has no setter, so it is never null; callers fill it through
     * getMembers.
     */
    private List<String> members = new ArrayList<String>();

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the live list rather than a copy, so adding to it changes this bean.
     */
    public List<String> getMembers() {
        return members;
    }
}
