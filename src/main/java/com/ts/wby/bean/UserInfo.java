/*
 * Three public fields for the signed-in user, with no logic.
 */
package com.ts.wby.bean;

/**
 * 当前登录的用户
 */
public class UserInfo {
    public String uid;
    public String name;
    public String avatarUrl;
}
