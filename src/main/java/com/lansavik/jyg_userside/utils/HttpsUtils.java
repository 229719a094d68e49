/*
 * Builds a POST request for one URL from ordered form parameters and optional files, and sends it
 * asynchronously. The reply text or an error is delivered to the abstract callbacks on the main
 * thread. Callers create an anonymous subclass, add parameters and files, and then call clicent.
 * Both callbacks always receive 0 as the id.
 */
package com.lansavik.jyg_userside.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：POST 表单（有文件时为 multipart），回调在主线程执行。
 * 匿名子类会直接调用外部类的方法和字段，所以这里除回调和请求方法外全部为 private。
 */
public abstract class HttpsUtils {

    /**
     * A single OkHttpClient is shared by every instance, so all requests share its connection pool
     * and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String mUrl;
    /**
     * A LinkedHashMap keeps the parameters in the order they were added. Adding the same key again
     * replaces its value but keeps its first position.
     */
    private final Map<String, String> mParams = new LinkedHashMap<>();
    /**
     * Each entry is a triple of form field name, file name and File, in that order, and clicent
     * casts them back in that order.
     */
    private final List<Object[]> mFiles = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public HttpsUtils(String url) {
        mUrl = url;
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);

    /**
     * 添加表单参数，null 按空字符串提交
     */
    public HttpsUtils addParam(String key, String value) {
        mParams.put(key, value == null ? "" : value);
        return this;
    }

    /**
     * This is a plain alias of addParam.
     */
    public HttpsUtils addParams(String key, String value) {
        return addParam(key, value);
    }

    /**
     * 添加上传文件
     */
    public void addFile(String name, String fileName, File file) {
        mFiles.add(new Object[]{name, fileName, file});
    }

    /**
     * 异步发送请求
     */
    public void clicent() {
        RequestBody body;
        // With no files the body is URL-encoded form data. As soon as one file is added, the whole
        // request, parameters included, becomes multipart/form-data.
        if (mFiles.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : mParams.entrySet()) {
                form.add(p.getKey(), p.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> p : mParams.entrySet()) {
                multi.addFormDataPart(p.getKey(), p.getValue());
            }
            for (Object[] f : mFiles) {
                // Every file is sent with the generic binary media type, whatever its real kind.
                multi.addFormDataPart((String) f[0], (String) f[1],
                        RequestBody.create(MediaType.parse("application/octet-stream"), (File) f[2]));
            }
            body = multi.build();
        }
        Request request = new Request.Builder().url(mUrl).post(body).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // A reply outside the 2xx range is treated as an error. For example, 404
                    // reaches onError as an IOException with the text "HTTP 404".
                    if (!response.isSuccessful()) {
                        postError(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // The body is read on the network thread. Only the finished string is passed
                    // to the main thread.
                    final String text = response.body().string();
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            HttpsUtils.this.onResponse(text, 0);
                        }
                    });
                } catch (IOException e) {
                    postError(call, e);
                } finally {
                    // The response is closed in every path, including the early return for a
                    // failed status.
                    response.close();
                }
            }
        });
    }

    /**
     * Routes network failures, bad statuses and body read errors all to onError on the main
     * thread.
     */
    private void postError(final Call call, final Exception e) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                HttpsUtils.this.onError(call, e, 0);
            }
        });
    }
}
