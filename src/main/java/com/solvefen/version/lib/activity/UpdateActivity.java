/*
 * Shows an update dialog for the VersionMode passed in the launching Intent and drives the
 * download through VersionService. onCreate registers a receiver for the service's progress and
 * error broadcasts, rejects a missing or wrongly typed extra, then wires the views. Pressing
 * update goes through the storage permission check, then beginDownLoad locks the dialog and starts
 * the service. While the download runs, the receiver updates the button text, and the back key and
 * close button behave differently for forced updates. isForceUpdate, isDownLoading and progress
 * are shared between the receiver, the key handler and the download start.
 */
package com.solvefen.version.lib.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvefen.version.lib.R;
import com.solvefen.version.lib.service.VersionService;
import com.solvefen.version.lib.version.VersionMode;

public class UpdateActivity extends Activity {

    private TextView tv_uvc_title;
    private TextView tv_uvc_title_force;
    private TextView tv_uvc_content;
    private VersionMode mVersionMode;
    private boolean isForceUpdate;
    private ImageView img_uvc_close;
    private Button btn_uvc_update;
    /**
     * isDownLoading and progress are read by onKeyDown. progress is filled only from the service's
     * progress broadcasts, so it stays 0 until the first chunk is reported.
     */
    private boolean isDownLoading;
    private int progress;
    private FrameLayout fl_all_activity;//布局

    /**
     * Listens for the two actions VersionService broadcasts from its handler: a progress update
     * carrying the extra "progress", or a download error.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.solvefen.version.lib.downloadapk.SENDBROADCAST")) {
                // The button stays unclickable on every update, so a second tap cannot start
                // another download while bytes arrive.
                progress = intent.getIntExtra("progress", 0);
                btn_uvc_update.setClickable(false);
                btn_uvc_update.setText(String.format("升级中(%s％)...", progress));

            } else if (intent.getAction()
                    .equals("com.solvefen.version.lib.downloadapk.exception.SENDBROADCAST")) {
                Toast.makeText(UpdateActivity.this, "更新异常，请确保SD卡空间充足后重试",
                        Toast.LENGTH_SHORT).show();
                // On a download error the dialog closes. The user has to reopen it to retry.
                UpdateActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.solvefen.version.lib.downloadapk.SENDBROADCAST");
        filter.addAction("com.solvefen.version.lib.downloadapk.exception.SENDBROADCAST");
        // Registration happens before the extra is validated, so an early finish() still reaches
        // onDestroy with a matching unregisterReceiver.
        registerReceiver(myReceiver, filter);

        //1,判断传来的信息是否为空
        Intent intent = getIntent();
        Object object = intent.getSerializableExtra("VersionMode");
        // A missing extra, or a Serializable of another type, ends the activity before any view is
        // touched.
        if (object == null || !(object instanceof VersionMode)) {
            finish();
            return;
        }
        //2，初始化
        mVersionMode = (VersionMode) object;
        //3，获取信息
        isForceUpdate = mVersionMode.getIsforceupgrade();

        initView();
        initData();
    }

    private void initData() {
        // In a forced update, tapping outside does nothing and the close icon kills the whole app
        // process rather than returning to it.
        if (isForceUpdate) {
            tv_uvc_title_force.setVisibility(View.VISIBLE);
            setFinishOnTouchOutside(false);
            img_uvc_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
        } else {
            tv_uvc_title_force.setVisibility(View.GONE);
            setFinishOnTouchOutside(true);
            img_uvc_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // The body text comes straight from the server-provided description in the VersionMode.
        tv_uvc_title.setText("发现新版本");
        tv_uvc_content.setText(mVersionMode.getDesc());
        btn_uvc_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download begins only after the permission check, either right away or from
                // onRequestPermissionsResult.
                checkPermiss();
            }
        });
    }

    public void initView() {
        fl_all_activity = ((FrameLayout) findViewById(R.id.fl_all_activity));
        img_uvc_close = (ImageView) findViewById(R.id.img_uvc_close);
        tv_uvc_content = (TextView) findViewById(R.id.tv_uvc_content);
        tv_uvc_title = (TextView) findViewById(R.id.tv_uvc_title);
        tv_uvc_title_force = (TextView) findViewById(R.id.tv_uvc_title_force);
        // Hidden by default; initData decides its final visibility from isForceUpdate.
        tv_uvc_title_force.setVisibility(View.GONE);
        btn_uvc_update = (Button) findViewById(R.id.btn_uvc_update);
    }

    public void checkPermiss() {
        // Below API 23, storage permission is granted at install time, so the download starts
        // directly.
        if (Build.VERSION.SDK_INT >= 23) {
            // Request code 100 must match the case handled in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            } else {
                beginDownLoad();
            }
        } else {
            beginDownLoad();
        }
    }


    /**
     * Locks the dialog for the rest of the download: no close icon, no outside-touch dismissal,
     * and no further clicks on the button.
     */
    public void beginDownLoad() {
        btn_uvc_update.setClickable(false);
        btn_uvc_update.setText("准备中");
        // Forcing isForceUpdate to true makes onKeyDown intercept back presses even for optional
        // updates once downloading has started.
        isForceUpdate = true;
        isDownLoading = true;
        img_uvc_close.setVisibility(View.GONE);
        setFinishOnTouchOutside(false);
        Intent intent = new Intent(UpdateActivity.this,
                VersionService.class);
        intent.putExtra("url", mVersionMode.getUrl());
        intent.putExtra("version", mVersionMode.getNewversion());
        intent.putExtra("applicationId", mVersionMode.getApplicationId());
        // The service receives only the URL, the version number and the applicationId. It builds
        // the file name and the FileProvider authority from these.
        startService(intent);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only when forced and the key is going down. If no download is
        // running, it is swallowed (returns true). If a download is running with progress 0, it
        // falls through to the default handling. Once progress is above 0, a toast is shown and
        // the key is swallowed.
        if (isForceUpdate && keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isDownLoading) {
                if (progress == 0) {
                    return super.onKeyDown(keyCode, event);
                } else {
                    Toast.makeText(UpdateActivity.this, "升级中，请稍后...",
                            Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call at the start of onCreate.
        unregisterReceiver(myReceiver);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Matches the request code used in checkPermiss.
            case 100: {
                // If request is cancelled, the result arrays are empty.
                if (Build.VERSION.SDK_INT >= 23) {
                    // On denial only a toast is shown. The button is still clickable, so tapping
                    // it again repeats the request.
                    if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        //没有获取读写权限
                        Toast.makeText(UpdateActivity.this,
                                "获取读写内存卡权限失败！更新取消！",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        beginDownLoad();
                    }
                }
            }
            break;
        }
    }

}
