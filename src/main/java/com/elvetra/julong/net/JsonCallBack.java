/*
 * Converts each OkGo response body into a bean with Gson, leaving success and error handling to
 * the presenters' subclasses.
 */
package com.elvetra.julong.net;

import android.content.Context;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import okhttp3.ResponseBody;

/** OkGo callback that turns the response body (JSON) into the given bean class. */
public abstract class JsonCallBack<T> extends AbsCallback<T> {
    private static final Gson GSON = new Gson();
    /**
     * Kept because T is erased at runtime, so Gson needs the Class object to know what to build.
     */
    private final Class<T> clazz;
    protected Context context;

    public JsonCallBack(Class<T> clazz, Context context) {
        this.clazz = clazz;
        this.context = context;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        // A missing body yields null, which the presenters report as a data error without checking
        // any code.
        if (body == null) {
            return null;
        }
        return GSON.fromJson(body.string(), clazz);
    }
}
