/*
 * Shows the share-page texts for one of two modes and lets the user share a link for that mode.
 * onCreate reads a code string ("key_content") and a mode flag ("key_flag") from the host
 * activity's intent, and the flag picks the partner or the mentor parts of the response for both
 * display and sharing. loadData requests the share info with the session's userid and token. A
 * successful response is cached in mShareInfoVo. Both the menu share item and a tap on the third
 * content text read that cached value, so sharing does nothing until a status-1 response has
 * arrived.
 */
package com.lansavik.jyg_userside.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.AppPageDispatch;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.base.BaseFragment;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.bean.ShareInfoVo;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.ShareUtil;
import com.lansavik.jyg_userside.utils.Views;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionCoopShareFragment extends BaseFragment {
    private TextView tv_content3;
    private TextView tv_title2;
    private TextView tv_content2;
    private TextView tv_title1;
    private TextView tv_content1;
    private TextView tv_title3;
    private WebView wv_content3;

    /**
     * Taken from the intent in onCreate and passed unchanged as the extra argument to showShare in
     * both share methods.
     */
    private String specificity_code;
    /**
     * Null until respShareInfo gets a non-null response; shareCoop and shareMem do nothing while
     * it is null.
     */
    private ShareInfoVo mShareInfoVo;
    /**
     * True selects partner_erweima and partner; false, which is also the default when the extra is
     * absent, selects mentor_erweima and mentor.
     */
    private boolean isCoop;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is not called, and the share item never
        // appears.
        setHasOptionsMenu(true);
        // Both values come from the host activity's intent rather than fragment arguments, because
        // newInstance sets no arguments.
        specificity_code = getActivity().getIntent().getStringExtra("key_content");
        isCoop = getActivity().getIntent().getBooleanExtra("key_flag", false);
    }

    public static ActionCoopShareFragment newInstance() {
        ActionCoopShareFragment fragment = new ActionCoopShareFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_action_coop_share, container, false);
        // The layout is inflated with attachToRoot false, and the inflated tree is handed to the
        // base implementation in the container position.
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        tv_title1 = Views.find(rootView, R.id.tv_title1);
        tv_title2 = Views.find(rootView, R.id.tv_title2);
        tv_title3 = Views.find(rootView, R.id.tv_title3);

        tv_content1 = Views.find(rootView, R.id.tv_content1);
        tv_content2 = Views.find(rootView, R.id.tv_content2);
        tv_content3 = Views.find(rootView, R.id.tv_content3);
        // The third content text doubles as a share button, using the same mode branch as the menu
        // item.
        Views.find(rootView, R.id.tv_content3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCoop) {
                    shareCoop(mShareInfoVo);
                } else {
                    shareMem(mShareInfoVo);
                }
            }
        });
    }

    @Override
    public void loadData() {
        reqShareInfo();
    }

    /**
     * A null argument switches to the no-data state and leaves any earlier cached value in place;
     * otherwise the value is cached and the three sections of the chosen mode fill the views.
     */
    private void respShareInfo(ShareInfoVo shareInfoVo) {

        if (shareInfoVo == null) {

            visibleNoData();
        } else {

            mShareInfoVo = shareInfoVo;
            if (isCoop) {
                tv_title1.setText(shareInfoVo.data.partner_erweima.section1.title);
                tv_content1.setText(shareInfoVo.data.partner_erweima.section1.content);

                tv_title2.setText(shareInfoVo.data.partner_erweima.section2.title);
                tv_content2.setText(shareInfoVo.data.partner_erweima.section2.content);

                tv_title3.setText(shareInfoVo.data.partner_erweima.section3.title);
                // Only the third section is rendered as HTML; sections one and two are set as
                // plain text.
                tv_content3.setText(Html.fromHtml(shareInfoVo.data.partner_erweima.section3.content));
            } else {
                tv_title1.setText(shareInfoVo.data.mentor_erweima.section1.title);
                tv_content1.setText(shareInfoVo.data.mentor_erweima.section1.content);

                tv_title2.setText(shareInfoVo.data.mentor_erweima.section2.title);
                tv_content2.setText(shareInfoVo.data.mentor_erweima.section2.content);

                tv_title3.setText(shareInfoVo.data.mentor_erweima.section3.title);
                tv_content3.setText(Html.fromHtml(shareInfoVo.data.mentor_erweima.section3.content));
            }
        }

    }

    /**
     * Shows the loading state, posts the request, and routes every outcome through respShareInfo,
     * or through visibleNoData on a network error.
     */
    public void reqShareInfo() {

        visibleLoading();
        // The session's getters are called without a null check, so a logged-in session is a
        // precondition here.
        Login login = MyApplication.getLogin();
        HttpsUtils utils = new HttpsUtils(Contants.SHAREINFO) {
            @Override
            public void onError(Call call, Exception e, int id) {

                visibleNoData();
                Toast.makeText(getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {

                // The state views are hidden and any progress dialog is dismissed before parsing,
                // so each branch below starts from a clear screen.
                inVisibleAll();
                dismissProgress();
                try {
                    JSONObject obj = new JSONObject(response);
                    int status = obj.getInt("status");
                    // The whole body is parsed with Gson before the status is checked, but only
                    // status 1 passes the parsed object on. For example, status 0 shows a toast
                    // and the no-data state, 5 also opens the login screen, and any other value
                    // shows no data.
                    ShareInfoVo shareInfoVo = new Gson().fromJson(response, ShareInfoVo.class);
                    if (status == 1) {
                        respShareInfo(shareInfoVo);
                    } else if (status == 0) {
                        Toast.makeText(getContext(),"失败",Toast.LENGTH_SHORT).show();
                        respShareInfo(null);
                    } else if (status == 5) {
                        respShareInfo(null);
                        Toast.makeText(getContext(),"登陆超时",Toast.LENGTH_SHORT).show();
                        AppPageDispatch.beginLoginActivity(getContext());
                    } else {
                        respShareInfo(null);

                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or that lacks an integer "status", ends here in the
                    // no-data state.
                    respShareInfo(null);
                    e.printStackTrace();
                }
            }
        };
        utils.addParam("userid", login.getUserid());
        utils.addParam("token", login.getToken());
        // Both parameters must be added before this call sends the request.
        utils.clicent();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_share, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            if (isCoop) {
                shareCoop(mShareInfoVo);
            } else {
                shareMem(mShareInfoVo);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shares the partner block's url, title, content and picture together with the intent's code.
     * A null argument does nothing, and the listener callbacks take no action.
     */
    public void shareCoop(ShareInfoVo shareInfoVo) {

        if (shareInfoVo != null) {
            ShareUtil shareUtil = new ShareUtil(getContext());
            shareUtil.showShare(shareInfoVo.data.partner.url, shareInfoVo.data.partner.title, shareInfoVo.data.partner.content, shareInfoVo.data.partner.pic, specificity_code, new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {

                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {

                }
            });
        }
    }

    /**
     * Same as shareCoop, but it reads the mentor block of the response.
     */
    public void shareMem(ShareInfoVo shareInfoVo) {

        if (shareInfoVo != null) {
            ShareUtil shareUtil = new ShareUtil(getContext());
            shareUtil.showShare(shareInfoVo.data.mentor.url, shareInfoVo.data.mentor.title, shareInfoVo.data.mentor.content, shareInfoVo.data.mentor.pic, specificity_code, new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {

                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {

                }
            });
        }
    }
}
