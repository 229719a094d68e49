/*
 * Downloads an APK in the background and hands it to the system installer. onStartCommand takes
 * the URL, version and applicationId, builds a file name, and init picks external storage or the
 * app cache as the target directory. A worker thread streams the file and posts progress, finish
 * or error messages to a Handler. The Handler turns them into the broadcasts UpdateActivity
 * listens for, or into installAPK. State such as mProgress, rootDir and mVersion_name is written
 * by onStartCommand and init and then read from the worker thread and the handler.
 */
package com.solvefen.version.lib.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.solvefen.version.lib.version.VersionParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Version升级服务
 */
public class VersionService extends Service {

    /**
     * A relative path: a folder named after VersionParams.APP_NAME inside the downloads directory
     * name. It is joined to either external storage or getCacheDir().
     */
    private static final String APP_CACHE = Environment.DIRECTORY_DOWNLOADS + File.separator+VersionParams.APP_NAME;

    private String mVersion_path;
    private int mProgress;
    /**
     * Message codes posted by the download thread and dispatched in mUpdateProgressHandler.
     */
    private static final int DOWNLOADING = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD_ERROR = 3;
    private String mVersion_name;
    private boolean mIsCancel = false;
    private File rootDir;
    /**
     * Created with the service, so it runs messages on the thread that created the service. This
     * lets the worker thread hand off broadcasting and installing.
     */
    private Handler mUpdateProgressHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOADING:
                    sendBroadcast(new Intent(
                            "com.solvefen.version.lib.downloadapk.SENDBROADCAST")
                            .putExtra("progress", mProgress));
                    break;
                case DOWNLOAD_FINISH:
                    // Installation runs only after a DOWNLOAD_FINISH message, either after the
                    // stream ends or when an equal-sized file already exists.
                    installAPK();
                    break;
                case DOWNLOAD_ERROR:
                    sendBroadcast(new Intent(
                            "com.solvefen.version.lib.downloadapk.exception.SENDBROADCAST"));
                    break;
                default:
                    break;
            }
        }
    };
    private String applicationId;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is meant to be started, not bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private String APPLICATION_ID = "com.example.updater";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Once a download has reported any progress, further start requests are ignored and no
        // second download is launched.
        if (mProgress == 0) {
            if (intent != null) {
                String url = intent.getStringExtra("url");
                applicationId = intent.getStringExtra("applicationId");
                mVersion_path = url;
                // When the extra is missing, the version defaults to 1 in the file name.
                int version = intent.getIntExtra("version", 1);
                // An empty URL stops the service before any file name or directory is made.
                if (TextUtils.isEmpty(url)) {
                    stopSelf();
                    return super.onStartCommand(intent, flags, startId);
                }
                mVersion_name = String.format("APPID_%s_version%s_%s.apk",
                        VersionParams.APP_NAME + "22",
                        "" + version,
                        url.substring(Math.max(url.toLowerCase().lastIndexOf("id=") + 3, url.lastIndexOf('/') + 1)));

                init();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 准备下载目录并开始下载
     */
    public void init() {

        // With external storage mounted, the folder lives there. Otherwise it falls back to the
        // app's private cache directory.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            rootDir = new File(Environment.getExternalStorageDirectory(), APP_CACHE);
            if (!rootDir.exists())
                rootDir.mkdirs();
        } else {
            String path = Environment.DIRECTORY_DOWNLOADS;
            String permission = "666";
            try {
                String command = "chmod " + permission + " " + path;
                Runtime runtime = Runtime.getRuntime();
                runtime.exec(command);
            } catch (IOException e) {
                e.printStackTrace();
            }
            rootDir = new File(getCacheDir(), APP_CACHE);
            if (!rootDir.exists())
                rootDir.mkdirs();
        }
        downloadAPK();
    }

    /**
     * 在后台线程下载apk，已存在同样大小的文件时直接安装
     */
    private void downloadAPK() {
        // Network and file I/O run off the main thread. Results return only through handler
        // messages.
        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    if (rootDir != null) {
                        // rootDir is recomputed here in case storage was mounted after init ran.
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED))
                            rootDir = new File(
                                    Environment.getExternalStorageDirectory(),
                                    APP_CACHE);
                        if (!rootDir.exists())
                            rootDir.mkdirs();
                        // Rejects a name that resolves outside rootDir, for example one containing
                        // "../". This is reported through the error path.
                        if (!isInsideDir(rootDir, new File(rootDir, mVersion_name))) {
                            throw new IOException("Invalid apk file name: " + mVersion_name);
                        }
                        URL url = new URL(mVersion_path);
                        conn = (HttpURLConnection) url
                                .openConnection();
                        conn.connect();
                        is = conn.getInputStream();
                        // The reported size is used both to detect an already-complete file and as
                        // the denominator for progress.
                        int length = conn.getContentLength();
                        File apkFile = new File(rootDir, mVersion_name);
                        // A file whose length equals the server's reported length is installed
                        // without downloading again. Any other existing file is deleted and
                        // replaced.
                        if (apkFile.exists() && apkFile.isFile()) {
                            long apkLenth = apkFile.length();
                            if (apkLenth == length) {
                                mUpdateProgressHandler
                                        .sendEmptyMessage(DOWNLOAD_FINISH);
                                is.close();
                                return;
                            } else {
                                apkFile.delete();
                            }
                        }
                        fos = new FileOutputStream(apkFile);
                        int count = 0;
                        byte[] buffer = new byte[1024];
                        // Reads 1 KB at a time until the stream ends or mIsCancel is set.
                        while (!mIsCancel) {
                            int numread = is.read(buffer);
                            count += numread;
                            // Percentage in whole numbers. For example, count 512000 of length
                            // 1024000 gives (0.5 * 100) = 50.
                            mProgress = (int) (((float) count / length) * 100);
                            mUpdateProgressHandler
                                    .sendEmptyMessage(DOWNLOADING);
                            // read returns -1 at end of stream. Completion is signalled before
                            // anything is written for that pass.
                            if (numread < 0) {
                                mUpdateProgressHandler
                                        .sendEmptyMessage(DOWNLOAD_FINISH);
                                break;
                            }
                            fos.write(buffer, 0, numread);
                        }
                        fos.close();
                        is.close();
                        // A cancelled download leaves no partial file behind.
                        if (mIsCancel) {
                            apkFile.delete();
                            stopSelf();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including the invalid-name check, becomes a DOWNLOAD_ERROR
                    // broadcast, which makes UpdateActivity show a toast and close.
                    mUpdateProgressHandler.sendEmptyMessage(DOWNLOAD_ERROR);
                    stopSelf();
                } finally {
                    // Closes streams and the connection on every path, including the early return
                    // for an existing file.
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException ignored) {
                    }
                    try {
                        if (is != null) is.close();
                    } catch (IOException ignored) {
                    }
                    if (conn != null) conn.disconnect();
                }

            }
        }).start();
    }

    /**
     * 安装apk
     *
     */
    protected void installAPK() {
        File apkFile = new File(rootDir, mVersion_name);
        // Rebuilds the path from rootDir and mVersion_name and checks it again. Installation is
        // skipped if the file is outside rootDir or missing.
        if (!isInsideDir(rootDir, apkFile) || !apkFile.exists()) {
            return;
        }
        // 通过Intent安装APK文件
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From API 24, the installer gets a content Uri with a temporary read grant instead of a
        // file Uri.
        if (Build.VERSION.SDK_INT >= 24) {//判读版本是否大于等于7.0 android 7.0
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);

            // The authority must equal applicationId plus ".fileProvider", matching the provider
            // declared by the host app.
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), applicationId + ".fileProvider", apkFile);

            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(
                    Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        this.startActivity(intent);
        // The app's own process is killed right after the installer is launched, so the old
        // version is not left running during the install.
        android.os.Process.killProcess(android.os.Process.myPid());
        stopSelf();
    }

    /**
     * Compares canonical paths with a trailing separator, so a sibling such as "dirX" does not
     * count as inside "dir". An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
