package com.evbetor.huanlejiab.util.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evbetor.huanlejiab.util.L;

import org.xutils.common.Callback;

/**
 * The app's response handler. A response whose envelope code is 200 is a success and reaches
 * onResponse (and Success, parsed into the class given); any other code, or a failed request,
 * reaches onErrorResponse with the body (and Fail). Callers override the pair they use.
 */
public class MyCallBack<T> implements Callback.CommonCallback<String> {
    public static final int SUCCESS = 200;

    protected Context mContext;
    private final Class<T> clazz;

    public MyCallBack(Context context) {
        this(context, false, null);
    }

    public MyCallBack(Context context, boolean flag, Class<T> clazz) {
        this.mContext = context;
        this.clazz = clazz;
    }

    @Override
    public void onSuccess(String result) {
        Integer code = null;
        String message = null;
        try {
            JSONObject json = JSON.parseObject(result);
            code = json.getInteger("code");
            message = json.getString("message");
        } catch (RuntimeException e) {
            L.e("MyCallBack", "not a JSON response: " + result);
        }
        if (code != null && code == SUCCESS) {
            onResponse(result);
            if (clazz != null) Success(message, JSON.parseObject(result, clazz));
        } else {
            onErrorResponse(result);
            Fail(message);
        }
    }

    /** A failed request (no connection, an HTTP error): reported as an error envelope. */
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        L.e("MyCallBack", "request failed: " + ex);
        JSONObject json = new JSONObject();
        json.put("code", -1);
        json.put("message", "网络连接失败");
        json.put("errorMsg", "网络连接失败");
        onErrorResponse(json.toJSONString());
        Fail("网络连接失败");
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }

    public void onResponse(String result) {
    }

    public void onErrorResponse(String result) {
    }

    public void Success(String why, T result) {
    }

    public void Fail(String why) {
    }
}
