/*
 * Turns a JSON response text into a ResultBean holding code, msg and data. parseResult is static,
 * so it can be called without the lazily built singleton from getInstance.
 */
package com.ts.wby.parse;

import com.ts.wby.bean.ResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultParser {
    public static ResultParser instance;

    private ResultParser() {
    }

    public static ResultParser getInstance() {
        if (instance == null) {
            synchronized (ResultParser.class) {
                if (instance == null) {
                    instance = new ResultParser();
                }
            }
        }

        return instance;
    }

    /**
     * Missing keys fall back to code -1, msg "" and data "". Unparseable text yields code -1, msg
     * "json parse error" and the raw input as data.
     */
    public static ResultBean parseResult(String json) {
        ResultBean resultBean = new ResultBean();

        try {
            JSONObject jsonObject = new JSONObject(json);
            resultBean.setCode(jsonObject.optInt("code", -1));
            resultBean.setMsg(jsonObject.optString("msg", ""));
            resultBean.setData(jsonObject.optString("data", ""));
        } catch (JSONException e) {
            e.printStackTrace();

            resultBean.setCode(-1);
            resultBean.setMsg("json parse error");
            resultBean.setData(json);
        }

        return resultBean;
    }
}
