/*
 * Turns a Weibo error JSON string into an object holding its error, error_code and request fields,
 * and joins them back into one line of text.
 */
package com.braroza.cn.movie.common.weibo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weibo API 错误信息封装类。
 */
public class WeiboErrorResponse {

    /** 错误消息内容 */
    public String error;

    public String errorCode;

    /** 请求地址 */
    public String request;

    /**
     * 将 JSON 格式的错误数据转换为 WeiboErrorResponse 对象。
     *
     * @param jsonString JSON 格式的错误字符串
     * @return WeiboErrorResponse 对象，如果字符串为空则返回 null
     */
    public static WeiboErrorResponse parse(String jsonString) {
        WeiboErrorResponse model = null;

        // Null or empty input returns null rather than an empty object.
        if (TextUtils.isEmpty(jsonString)) {
            return model;
        }

        model = new WeiboErrorResponse();
        // Invalid JSON is printed and still yields an object with every field null; keys missing
        // from valid JSON become empty strings through optString.
        try {
            JSONObject json = new JSONObject(jsonString);
            model.error     = json.optString("error");
            model.errorCode = json.optString("error_code");
            model.request   = json.optString("request");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return model;
    }

    @Override
    public String toString() {
        return  "error: "         + error + 
                ", error_code: "  + errorCode + 
                ", request: "     + request;
    }
}
