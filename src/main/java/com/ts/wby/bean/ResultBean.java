/*
 * Holds one API reply: a numeric code, a message, and the data left as a raw string for the caller
 * to parse further.
 */
package com.ts.wby.bean;

/**
 * 接口返回的 {code, msg, data}
 */
public class ResultBean {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
