/* Stand-in for the OkGo library: a POST request built from params or a given body, run through OkHttp. */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds one OkHttp POST from the queued params, or from a given body with String params moved
 * into the query, adds OkGo's common headers, and posts the result to the main thread.
 */
public class PostRequest<T> {
    private final String url;
    private final List<Map.Entry<String, Object>> params = new ArrayList<>();
    private RequestBody body;
    private Object tag;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> params(String key, String value) {
        params.add(new SimpleEntry<>(key, value == null ? "" : value));
        return this;
    }

    public PostRequest<T> params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public PostRequest<T> params(String key, File file) {
        params.add(new SimpleEntry<>(key, file));
        return this;
    }

    public PostRequest<T> upRequestBody(RequestBody body) {
        this.body = body;
        return this;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void execute(Callback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        Request request;
        try {
            request = build();
        } catch (RuntimeException e) {
            main.post(() -> callback.onError(new Response<>(-1, null, e)));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(new Response<>(-1, null, e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> result;
                try {
                    if (raw.isSuccessful()) {
                        result = new Response<>(raw.code(), callback.convertResponse(raw), null);
                    } else {
                        // Any non-2xx status ends in onError without convertResponse running; OkGo
                        // itself sends only 404 and codes from 500 up straight to onError and
                        // converts the rest.
                        result = new Response<>(raw.code(), null, new IOException("HTTP " + raw.code() + " " + raw.message()));
                    }
                } catch (Throwable t) {
                    result = new Response<>(raw.code(), null, t);
                } finally {
                    raw.close();
                }
                Response<T> r = result;
                main.post(() -> {
                    if (r.getException() == null) callback.onSuccess(r);
                    else callback.onError(r);
                });
            }
        });
    }

    private Request build() {
        HttpUrl httpUrl = HttpUrl.get(url);
        RequestBody requestBody = body;
        boolean multipart = false;
        for (Map.Entry<String, Object> p : params) multipart |= p.getValue() instanceof File;
        if (requestBody != null) {
            // a given body is sent as is; plain params then travel in the query
            HttpUrl.Builder ub = httpUrl.newBuilder();
            for (Map.Entry<String, Object> p : params) {
                if (p.getValue() instanceof String) ub.addQueryParameter(p.getKey(), (String) p.getValue());
            }
            httpUrl = ub.build();
        } else if (multipart) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> p : params) {
                if (p.getValue() instanceof File) {
                    File f = (File) p.getValue();
                    String type = URLConnection.guessContentTypeFromName(f.getName());
                    mb.addFormDataPart(p.getKey(), f.getName(),
                            RequestBody.create(f, MediaType.parse(type != null ? type : "application/octet-stream")));
                } else {
                    mb.addFormDataPart(p.getKey(), (String) p.getValue());
                }
            }
            requestBody = mb.build();
        } else {
            FormBody.Builder fb = new FormBody.Builder();
            for (Map.Entry<String, Object> p : params) fb.add(p.getKey(), (String) p.getValue());
            requestBody = fb.build();
        }
        Request.Builder rb = new Request.Builder().url(httpUrl).post(requestBody);
        if (tag != null) rb.tag(tag);
        for (Map.Entry<String, String> h : OkGo.getInstance().getCommonHeaders().toMap().entrySet()) {
            rb.header(h.getKey(), h.getValue() == null ? "" : h.getValue());
        }
        return rb.build();
    }
}
