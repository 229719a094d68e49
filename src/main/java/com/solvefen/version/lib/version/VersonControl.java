/*
 * Checks a server for a newer build of the running app and, when one exists, opens the update
 * screen. A static entry point creates an instance and starts a background thread that sends a GET
 * with the server-side app id and the local version code. The thread reads the body as UTF-8 and
 * posts it to handler. The handler parses the JSON into a VersionMode and starts UpdateActivity
 * when the reply is accepted and the server version is higher than the installed one. Non-200
 * replies and thrown errors end the check with no further action.
 */
package com.solvefen.version.lib.version;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.solvefen.version.lib.activity.UpdateActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新控制器
 */
public class VersonControl {
    /**
     * Used for package lookups and to start UpdateActivity, and held for the lifetime of this
     * instance.
     */
    private Context mcontext;
    /**
     * Message codes posted from the worker thread; being final constants, they can serve as switch
     * case labels in handler.
     */
    private final int HTTP_OK = 1;
    private final int HTTP_ERROR = 2;
    /**
     * Set only by the two-argument path; it stays empty otherwise and is copied into VersionMode
     * only when the reply has a result object.
     */
    private String mapplicationId = "";

    public VersonControl(Context context) {
        this.mcontext = context;
    }

    /**
     * 开始版本更新的动作
     * @param context 上下文
     */
    public static void beginVersionUpdate(Context context) {
        VersonControl versonControl = new VersonControl(context);
        versonControl.beginVersionFromNet();
    }

    /**
     * 开始版本更新的动作
     * @param context 上下文
     * @param appId 应用在服务器端的ID
     * @param applicationId 应用程序ID
     */
    public static void beginVersionUpdate(Context context, int appId, String applicationId) {
        VersonControl versonControl = new VersonControl(context);
        versonControl.beginVersionFromNet(appId, applicationId);
    }

    /**
     * 开始获取版本更新信息
     */
    public void beginVersionFromNet() {
        // For app id 22 and installed version code 5, the query ends with appId=22&version=5; if
        // the package lookup fails, the version sent is -1.
        final String path = String.format(VersionParams.AppUpdateAddress, VersionParams.AppID, getVersionCode() + "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(path).openConnection();
                    conn.setRequestMethod("GET");
                    // Only the connect step is bounded; no read timeout is set here.
                    conn.setConnectTimeout(5000);
                    int code = conn.getResponseCode();
                    if (code == 200) {
                        InputStream is = conn.getInputStream();
                        String result = readStream(is);
                        Message msg = new Message();
                        msg.what = HTTP_OK;
                        msg.obj = result;
                        // Results go through handler so that parsing and the activity launch run
                        // on the handler's thread rather than on this worker.
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = HTTP_ERROR;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // Network or read failures post no message, so the handler never sees them.
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * 开始获取版本更新信息
     */
    public void beginVersionFromNet(int appId, String applicationId) {
        // Stored before the thread starts so that the handler can attach it to the parsed
        // VersionMode.
        mapplicationId = applicationId;
        // appId is an int here, and %s formats it as its decimal text, e.g. 7 gives appId=7.
        final String path = String.format(VersionParams.AppUpdateAddress, appId, getVersionCode() + "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(path).openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    int code = conn.getResponseCode();
                    if (code == 200) {
                        InputStream is = conn.getInputStream();
                        String result = readStream(is);
                        Message msg = new Message();
                        msg.what = HTTP_OK;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = HTTP_ERROR;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Built with the no-argument Handler constructor when the instance is created, so it binds to
     * that thread's Looper; the constructing thread must have one.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HTTP_OK:
                    String result = msg.obj.toString();
                    if (!TextUtils.isEmpty(result)){
                        VersionMode vo = null;
                        try{
                            // A missing key or message leaves vo null; a failure inside result
                            // after vo exists leaves later fields unset, so url may stay null.
                            JSONObject jo = new JSONObject(result);
                            int key = jo.getInt("key");
                            String message = jo.getString("message");
                            vo = new VersionMode();
                            vo.setKey(key);
                            vo.setMessage(message);
                            if (jo.has("result")) {
                                JSONObject jo_result = jo.getJSONObject("result");
                                int newversion = jo_result.getInt("newversion");
                                boolean isforceupgrade = jo_result.getBoolean("isforceupgrade");
                                String desc = jo_result.getString("desc");
                                String url = jo_result.getString("url");
                                vo.setNewversion(newversion);
                                vo.setIsforceupgrade(isforceupgrade);
                                vo.setDesc(desc);
                                vo.setUrl(url);
                                vo.setApplicationId(mapplicationId);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        // An update happens only when key is 1 and url was read; e.g. key 1
                        // without a result object leaves url null, and nothing happens.
                        if (vo != null && vo.getKey() == 1 && vo.getUrl() != null){
                            if (isUpdate(vo.getNewversion())){
                                needUpdate(vo);
                            }
                        }
                    }
                    break;
                case HTTP_ERROR:
                    break;
            }
        }
    };

    /**
     * 获取流中的数据
     */
    public String readStream(InputStream is) throws Exception {
        // Bytes are collected in full and decoded once at the end, so a UTF-8 character split
        // across two 1024-byte reads still decodes correctly.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = is.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        is.close();
        String html = new String(baos.toByteArray(), "utf-8");
        return html;
    }

    /**
     * 进入该Activity页面
     */
    public void needUpdate(VersionMode version) {
        Intent intent = new Intent(mcontext, UpdateActivity.class);
        // Needed because mcontext may not be an Activity, and starting an activity from another
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // putExtra accepts this object only if VersionMode is Serializable or Parcelable.
        intent.putExtra("VersionMode", version);
        mcontext.startActivity(intent);
    }

    /**
     * 判断是否需要升级
     * @param serverVersion 服务器版本
     * @return 是否更新
     */
    protected boolean isUpdate(int serverVersion) {
        // Falls back to 1 if the package is not found; e.g. server 7 against local 5 returns true,
        // and 5 against 5 returns false.
        int localVersion = 1;
        try {
            PackageInfo packageInfo = mcontext.getPackageManager().getPackageInfo(mcontext.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return serverVersion > localVersion;
    }

    /**
     * 获取本地软件版本号
     */
    public int getVersionCode() {
        // Returns -1 when the lookup fails, and that value is then sent to the server as the
        // version.
        int localVersion = -1;
        try {
            PackageInfo packageInfo = mcontext.getPackageManager().getPackageInfo(mcontext.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * 获取本地软件版本的名称
     */
    public String getVersionName() {
        String localVersion = "未知";
        try {
            PackageInfo packageInfo = mcontext.getPackageManager().getPackageInfo(mcontext.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }
}
