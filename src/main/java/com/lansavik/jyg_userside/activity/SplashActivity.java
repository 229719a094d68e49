/*
 * Shows a full-screen splash with a server-supplied image, then routes the user onward when a
 * countdown ends or the skip label is tapped. onCreate sizes the bottom frame and wires the skip
 * label, then getPic asks the server for the image. However that request ends, the TimeCount
 * countdown is started and the skip label revealed. Both skip() and TimeCount.onFinish pick the
 * next screen from the "first" preference and the stored login. The isSkip flag keeps the timer
 * from launching a second screen after a manual skip.
 */
package com.lansavik.jyg_userside.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.MCountDownTimer;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    private FrameLayout mImgFl;
    private ImageView mImg;
    private LinearLayout.LayoutParams layoutParams;
    private ImageView mNetImg;
    /**
     * Set by skip(); onFinish checks it, so a countdown that still fires after a manual skip
     * neither starts a second activity nor calls finish again.
     */
    private boolean isSkip;
    private TextView mSkipTv;
    private String url;
    private TimeCount mTimeCount;
    private static final int sleepTime = 5500;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        mImg = (ImageView) findViewById(R.id.iv_splash_img);
        mImgFl = (FrameLayout) findViewById(R.id.fl_bottom_img);
        layoutParams = (LinearLayout.LayoutParams) mImgFl.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int heigth = dm.heightPixels;
        int widthPixels = dm.widthPixels;
        // The bottom image frame takes one sixth of the screen height, e.g. a 1920 px tall screen
        // gives a 320 px frame; the cast on the line above assumes the frame's parent is a
        // LinearLayout.
        layoutParams.height = heigth / 6;
        mImgFl.setLayoutParams(layoutParams);
        mNetImg = (ImageView) findViewById(R.id.iv_netimage);
        mSkipTv = (TextView) findViewById(R.id.tv_skip);
        // 3800 ms in total with a tick every 1000 ms; the timer is started only from getPic's
        // callbacks, so the countdown does not run until the image request has finished.
        mTimeCount = new TimeCount(3800, 1000);
        mSkipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first keeps onFinish from doing its own routing; isSkip, set in
                // skip(), guards the same case.
                mTimeCount.cancel();
                skip();
            }
        });
        getPic();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        mTimeCount.cancel();
        super.onDestroy();
    }

    private void getPic() {
        HttpsUtils httpUtils = new HttpsUtils(Contants.GET_PAGE) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request loads no image, but the countdown still runs so the user always
                // leaves the splash.
                mTimeCount.start();
                mSkipTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only status 1 carries an image path, which is appended to Contants.URL_PRE;
                    // any other status or a malformed body just starts the countdown with no
                    // image.
                    if (jsonObject.getInt("status") == 1) {
                        String image = jsonObject.getString("image");
                        Glide.with(SplashActivity.this).load(Contants.URL_PRE + image).dontAnimate()
                                .into(mNetImg);
                        mTimeCount.start();
                    } else {
                        mTimeCount.start();
                    }
                } catch (JSONException e) {
                    mTimeCount.start();
                    e.printStackTrace();
                }
                // The skip label is made visible here and in onError, so it appears once the
                // request has finished either way.
                mSkipTv.setVisibility(View.VISIBLE);
            }
        };
        // type 1 is the only parameter; clicent sends the request and the result comes back
        // through the callbacks above.
        httpUtils.addParam("type", "1");
        httpUtils.clicent();
    }

    public void skip() {
        // A missing "first" preference reads as false, so a fresh install goes to GuideActivity.
        // Once it is true, a null login or an empty token leads to LoginActivity and anything else
        // to MainTabActivity.
        boolean isFirst = getSharedPreferences("jyg_user", MODE_PRIVATE).getBoolean("first", false);

        if (!isFirst) {
            startActivity(new Intent(SplashActivity.this, GuideActivity.class));
        } else {
            Login loginModle = MyApplication.getLogin();
            if (loginModle == null) {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            } else if (loginModle.getToken().equals("")) {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            } else {
                startActivity(new Intent(SplashActivity.this, MainTabActivity.class));
            }
        }
        isSkip = true;
        finish();
    }

    class TimeCount extends MCountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The label is set to 0 s explicitly as the countdown ends.
            mSkipTv.setText("跳过(" + 0 + "s)");
            boolean isFirst = getSharedPreferences("jyg_user", MODE_PRIVATE).getBoolean("first", false);
            // Same routing as skip(), left out when the user already left through the skip label.
            if (!isSkip) {
                if (!isFirst) {
                    startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                } else {
                    Login loginModle = MyApplication.getLogin();
                    if (loginModle == null) {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    } else if (loginModle.getToken().equals("")) {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    } else {
                        startActivity(new Intent(SplashActivity.this, MainTabActivity.class));
                    }
                }

                finish();
            }


        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.i("jygapp", "timeCountDown" + millisUntilFinished);
            // Whole seconds come from integer division, e.g. 2999 ms remaining shows 2 s.
            mSkipTv.setText("跳过(" + millisUntilFinished / 1000 + "s)");
        }
    }
}
