/*
 * Shows one category of community posts as a paged, pull-to-refresh list and lets the user share
 * posts, with a red-packet flow for posts flagged as shareable. The category index comes from the
 * fragment arguments, and getData sends the matching label in status as the request's "status"
 * parameter. getData always drives loading: page 1 replaces the adapter's rows, later pages
 * append, and page only advances after a successful response. A swipe, a matching activity result
 * or a "reload" EventBus event each reset page to 1 and reload. A share click on a flagged post
 * runs reqRedRecent, then the red-packet dialog, the share sheet and reqShareRedRecent, with mTid
 * carrying the post id across those steps.
 */
package com.lansavik.jyg_userside.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.activity.LoginActivity;
import com.lansavik.jyg_userside.adapter.CommunityListAdapter;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.base.BaseDialog;
import com.lansavik.jyg_userside.bases.BaseFragment;
import com.lansavik.jyg_userside.bean.CommentBean;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.bean.RedRecentVo;
import com.lansavik.jyg_userside.dialog.CProgressDialogUtils;
import com.lansavik.jyg_userside.dialog.ShareRedPacketDialog;
import com.lansavik.jyg_userside.dialog.ShareRedPacketResultDialog;
import com.lansavik.jyg_userside.event.EventCommunityItemFragment;
import com.lansavik.jyg_userside.loadmore.LoadMoreWrapper;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.DateUtils;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.ShareUtil;
import com.lansavik.jyg_userside.utils.Views;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityItemFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView rv_list_shequ;
    private SwipeRefreshLayout id_swipe_ly;
    private CommunityListAdapter mListAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Message code posted by onRefresh and handled by mHandler to start a delayed reload.
     */
    private static final int REFRESH_COMPLETE = 0X110;
    /**
     * Page number the next getData call requests. It is reset to 1 for a full reload and set to
     * the requested page plus one only after a successful response.
     */
    public int page =1;
    /**
     * Parsed body of the latest successful list response, whichever page it was. onLoadMore reads
     * its row count to decide whether more pages exist.
     */
    private CommentBean bean;
    /**
     * Category labels sent as the "status" request parameter. postIndex picks one, so the type
     * passed in the arguments must be 0 to 4, or getData throws ArrayIndexOutOfBoundsException.
     */
    private final String [] status = new String[]{"社区动态","二手商品","求职招聘","房屋租售","便民维修"};
    private int postIndex = 0;

    /**
     * Runs the reload that onRefresh schedules 2000 ms later.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case REFRESH_COMPLETE:
                    page = 1;
                    // Skipped once onDestroy has set iSDestroy, so a message still queued at
                    // destruction sends no request.
                    if(!iSDestroy){
                        getData();
                    }
                    break;
            }
        }
    };
    /**
     * Set in onDestroy. Checked by mHandler and by the getData callbacks, which drop their results
     * once it is true.
     */
    private boolean iSDestroy = false;
    /**
     * Id of the post whose red-packet share is under way. The share button in
     * showShareRedPacketDialog sets it, and reqShareRedRecent sends it after the share completes.
     */
    private String mTid;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so onEventBusListener receives events from
        // creation until destruction.
        EventBus.getDefault().register(this);
    }

    /**
     * type is the category index, stored in the arguments and read by initDatas into postIndex.
     */
    public static CommunityItemFragment newInstace(int type){
        CommunityItemFragment fragment = new CommunityItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community_item;
    }

    @Override
    protected void findViewById() {
        rv_list_shequ = (RecyclerView) findViewById(R.id.rv_list_shequ);
        id_swipe_ly = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
    }

    @Override
    protected void initActionBar() {

    }
    /**
     * Needs initDatas to have run first, because mLoadMoreWrapper is null until then.
     */
    public void refresh(){
        mLoadMoreWrapper.notifyDataSetChanged();
    }

    public void setType(int page,int postIndex){

    }

    @Override
    protected void initDatas() {
        // Category index stored by newInstace, used later to pick the status label.
        postIndex =getArguments().getInt("type");
        id_swipe_ly.setOnRefreshListener(this);
        id_swipe_ly.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        //一开始设置为true，后面可不写
        id_swipe_ly.setRefreshing(true);
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list_shequ.setLayoutManager(manager1);
        // With no item animator, item changes from refreshPosition redraw without animation.
        rv_list_shequ.setItemAnimator(null);
        mListAdapter = new CommunityListAdapter(getActivity(),rv_list_shequ);
        Log.i("app","主线程"+android.os.Process.myPid());
        // The RecyclerView gets this wrapper rather than mListAdapter, so every change
        // notification in this class goes through the wrapper.
        mLoadMoreWrapper = new LoadMoreWrapper(getActivity(),mListAdapter);
        mLoadMoreWrapper.setOnLoadListener(new LoadMoreWrapper.OnLoadListener() {
            @Override
            public void onRetry() {
                getData();
            }

            @Override
            public void onLoadMore() {
                // A response with fewer than 10 rows counts as the last page. For example, a page
                // of 7 posts stops further loading, and so does a null bean when nothing has
                // loaded yet.
                if(bean == null || bean.getMag().size() < 10){
                    mLoadMoreWrapper.showLoadComplete();
                }else{
                    getData();
                }
            }
        });
        // The list adapter calls back here to have rows redrawn. Position -1 means the whole list;
        // any other value is passed to the wrapper unchanged as one changed item.
        mListAdapter.setRefresh(new CommunityListAdapter.Refresh() {
            @Override
            public void refreshPosition(int position) {
                if(mLoadMoreWrapper != null){
                    if(position == -1){
                        mLoadMoreWrapper.notifyDataSetChanged();
                    }else{
                        mLoadMoreWrapper.notifyItemChanged(position);
                    }
                }
            }
        });
        rv_list_shequ.setAdapter(mLoadMoreWrapper);
        // Each share button carries its row's MagBean as its tag. A click on a view without a tag
        // does nothing.
        mListAdapter.onShareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if(tag != null){
                    CommentBean.MagBean bean = (CommentBean.MagBean) tag;
                    // Posts with is_share 1 first go through the red-packet check. Others open the
                    // plain share sheet with no red-packet follow-up.
                    if(bean.getIs_share()==1){
                        reqRedRecent(bean);
                    }else{
                        reqShareInfo(false,bean);
                    }
                }
            }
        };

    }
    @Override
    protected void main() {
        // First load on entry always starts at page 1.
        page =1;
        getData();
    }
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Loads page page of the current category. reqPage fixes the page this request belongs to, so
     * its response is applied to that page even if page changes meanwhile. For example, a request
     * for page 3 appends its rows and sets page to 4. With no stored login it shows a toast, opens
     * LoginActivity and finishes the host activity.
     */
    public void getData(){
        Login login = MyApplication.getLogin();
        if(login != null){
            final int reqPage = page;
            HttpsUtils httpsUtils = new HttpsUtils(Contants.COMMENT_LIST) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Once the fragment is destroyed, errors are ignored and no toast or view
                    // update happens.
                    if(iSDestroy){
                        return;
                    }
                    Toast.makeText(getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                    if(id_swipe_ly != null){
                        id_swipe_ly.setRefreshing(false);
                    }
                    mLoadMoreWrapper.showLoadError();

                }

                @Override
                public void onResponse(String response, int id) {
                    if(!iSDestroy){
                        Log.i("======", "onResponse: "+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Status 5 means the token was rejected, 1 means rows follow, 0 ends
                            // loading and any other value is shown as an error.
                            int status = jsonObject.getInt("status");
                            if(status == 5){
                                Toast.makeText(getContext(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                                // The stored login is cleared before LoginActivity opens, so later
                                // requests here find no login.
                                MyApplication.saveLogin(null);
                                Intent intent = new Intent(getActivity(),LoginActivity.class);
                                intent.putExtra("isFinish",true);
                                startActivity(intent);
                                getActivity().finish();
                            }else if(status == 1){
                                Gson gson = new Gson();
                                bean = gson.fromJson(response, CommentBean.class);
                                // Page 1 replaces the list, so a refresh drops old rows. Any other
                                // page appends.
                                if(reqPage == 1){
                                    mListAdapter.setData(bean.getMag());
                                }else{
                                    mListAdapter.addData(bean.getMag());
                                }
                                if(id_swipe_ly != null){
                                    id_swipe_ly.setRefreshing(false);
                                }
                                // page only advances here, so after an error or an unparsable
                                // body, onRetry requests the same page again.
                                page = reqPage + 1;
                                mLoadMoreWrapper.notifyDataSetChanged();
                                mLoadMoreWrapper.showLoadComplete();
                            }else if(status == 0){
                                // Status 0 stops the load-more footer without touching the rows or
                                // page.
                                mLoadMoreWrapper.showLoadComplete();
                            }else{
                                mLoadMoreWrapper.showLoadError();
                                Toast.makeText(getContext(), "请求失败，请稍候重试", Toast.LENGTH_SHORT).show();
                            }
                            // Runs for every status, including 5, so the refresh spinner never
                            // stays on after a parsed response.
                            if(id_swipe_ly != null){
                                id_swipe_ly.setRefreshing(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if(id_swipe_ly != null){
                                id_swipe_ly.setRefreshing(false);
                            }
                            mLoadMoreWrapper.showLoadError();
                        }
                    }
                }
            };
            httpsUtils.addParam("userid",login.getUserid());
            httpsUtils.addParam("token",login.getToken());
            // page still equals reqPage at this point, because the callbacks have not run yet.
            httpsUtils.addParam("page",page+"");
            httpsUtils.addParam("status",status[postIndex]);
            // Sends the request. Its result arrives in the onError or onResponse override above.
            httpsUtils.clicent();
        }else{
            Toast.makeText(getContext(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getActivity(),LoginActivity.class);
            intent.putExtra("isFinish",true);
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * Asks the server for the latest red-packet claim on the post magbean. A progress dialog stays
     * up until either callback runs. Status 1 opens the red-packet dialog with the claim, status 0
     * opens it with blank claim fields, and status 4 reports that the user already took this
     * post's packet. Status 5 clears the login and opens LoginActivity without finishing the host
     * activity.
     */
    public void reqRedRecent(final CommentBean.MagBean magbean){
        Login login = MyApplication.getLogin();
        if(login != null){
            CProgressDialogUtils.showProgressDialog(getActivity());
            HttpsUtils httpsUtils = new HttpsUtils(Contants.REDRECENT) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    CProgressDialogUtils.cancelProgressDialog();
                    Toast.makeText(getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    CProgressDialogUtils.cancelProgressDialog();
                    Log.i("======", "onResponse: "+response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        if(status == 5){
                            Toast.makeText(getContext(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                            MyApplication.saveLogin(null);
                            Intent intent = new Intent(getActivity(),LoginActivity.class);
                            startActivity(intent);
                        }else if(status == 1){
                            RedRecentVo bean = new Gson().fromJson(response, RedRecentVo.class);
                            showShareRedPacketDialog(magbean,bean);
                        }else if(status == 0){
                            showShareRedPacketDialog(magbean,null);
                        }else if(status == 4){
                            Toast.makeText(getContext(), "您已领取本帖的红包", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(getContext(), "请求失败，请稍候重试", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            httpsUtils.addParam("userid",login.getUserid());
            httpsUtils.addParam("token",login.getToken());
            // The post id sent here identifies the post, as mTid does later in reqShareRedRecent.
            httpsUtils.addParam("tid",magbean.getId());
            httpsUtils.clicent();
        }else{
            Toast.makeText(getContext(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getActivity(),LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Claims the red packet for mTid once the share sheet reports success. Status 1 shows the
     * amount and status 6 shows the sold-out dialog, each posted 800 ms later on the list view.
     * Any other status only closes the progress dialog.
     */
    public void reqShareRedRecent(){
        Login login = MyApplication.getLogin();
        if(login != null){
            CProgressDialogUtils.showProgressDialog(getActivity());
            HttpsUtils httpsUtils = new HttpsUtils(Contants.SHAREREDPACKET) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    CProgressDialogUtils.cancelProgressDialog();
                    Toast.makeText(getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    CProgressDialogUtils.cancelProgressDialog();
                    Log.i("======", "onResponse: "+response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        if(status == 5){
                            Toast.makeText(getContext(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                            MyApplication.saveLogin(null);
                            Intent intent = new Intent(getActivity(),LoginActivity.class);
                            startActivity(intent);
                        }else if(status == 1){
                            final RedRecentVo bean = new Gson().fromJson(response, RedRecentVo.class);
                            rv_list_shequ.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showShareRedPacketResultDialog(bean);
                                }
                            },800);
                        }else if(status == 6){
                            rv_list_shequ.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showShareRedPacketResultDialog(null);
                                }
                            },800);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            httpsUtils.addParam("userid",login.getUserid());
            httpsUtils.addParam("token",login.getToken());
            // mTid must already have been set by the red-packet dialog's share button, since this
            // method reads no post of its own.
            httpsUtils.addParam("tid",mTid);
            httpsUtils.clicent();
        }else{
            Toast.makeText(getContext(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getActivity(),LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy so a queued refresh message and any pending list response see
        // the flag.
        iSDestroy = true;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Each swipe queues its own message, so the reload starts 2000 ms after the gesture, and
        // two quick swipes reload twice.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);
    }

    /**
     * A reload happens only when both the request code and the result code match these values.
     */
    public static int COM_REFRESH_REQUEST = 0x3f1;
    public static int COM_REFRESH_RESULT = 0x3f2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == COM_REFRESH_REQUEST && resultCode == COM_REFRESH_RESULT){
            Log.i("======", "onActivityResult: 调用了");
            page =1;
            getData();
        }
    }

    /**
     * Shows the red-packet prompt for magbean. A null bean leaves the name and time blank and
     * shows the invitation to share.
     */
    public void showShareRedPacketDialog(final CommentBean.MagBean magbean, final RedRecentVo bean){
        ShareRedPacketDialog dialog = new ShareRedPacketDialog();
        dialog.show(getChildFragmentManager(),null);
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView tv_name = Views.find((Dialog)dialog,R.id.tv_name);
                tv_name.setText(bean == null?"":bean.data.username+"  获得"+bean.data.money+"元");
                TextView tv_time = Views.find((Dialog)dialog,R.id.tv_time);
                // time is in seconds. Multiplying by 1000L gives milliseconds as a long, so
                // 1500000000 becomes 1500000000000 without int overflow.
                tv_time.setText(bean == null?"": DateUtils.getTimeToNow(bean.data.time*1000L));
                TextView tv_info = Views.find((Dialog)dialog,R.id.tv_info);
                // hasShare 1 switches the text to the already-shared message. A null bean always
                // shows the invitation.
                if(bean != null && bean.data.hasShare == 1){
                    tv_info.setText("你已分享过此帖\n再助力其他有偿分享帖子吧");
                }else{
                    tv_info.setText("将帖子分享给好友即可获得帖主\n奖赏的红包哦~");
                }
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                if(v.getId() == R.id.btn_share){
                    // mTid is stored before the share sheet opens, because reqShareRedRecent runs
                    // later from the share callback and reads only this field.
                    mTid = magbean.getId();
                    reqShareInfo(true,magbean);
                }
            }
        });
    }

    /**
     * A non-null bean shows the claimed amount. Null, as sent after status 6, shows the sold-out
     * title, ￥0 and the sold-out note.
     */
    public void showShareRedPacketResultDialog(final RedRecentVo bean){
        ShareRedPacketResultDialog dialog = new ShareRedPacketResultDialog();
        dialog.show(getChildFragmentManager(),null);
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if(bean != null){
                    TextView tv_name = Views.find((Dialog)dialog,R.id.tv_money);
                    tv_name.setText("￥"+bean.data.money);
                }else{
                    TextView tv_title = Views.find((Dialog)dialog,R.id.tv_title);
                    tv_title.setText("红包已领完");
                    TextView tv_money = Views.find((Dialog)dialog,R.id.tv_money);
                    tv_money.setText("￥0");
                    TextView tv_info = Views.find((Dialog)dialog,R.id.tv_info);
                    tv_info.setText("抱歉本帖子的红包已全部领完");
                }

            }
        });
        // Button clicks in the result dialog trigger no further action.
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {

            }
        });
    }

    /**
     * Opens the share sheet for the post's share data. Only a successful share with isRedPacket
     * true goes on to claim the red packet; start, error and cancel do nothing.
     */
    public void showShareDialog(final boolean isRedPacket,final CommentBean.MagBean bean) {
        String pic = bean.getShare().getPic();
        // Any picture path without "http", which also covers "https", is treated as relative and
        // prefixed with Contants.URL.
        if(!pic.contains("http")){
            pic = Contants.URL+pic;
        }
        Login login = MyApplication.getLogin();
        // Extra string for showShare: "&uid=" plus the user id, or empty when no one is logged in.
        String s = login == null? "":"&uid="+login.getUserid();
        ShareUtil shareUtil = new ShareUtil(getContext());
        shareUtil.showShare(bean.getShare().getUrl(), bean.getShare().getTitle(), bean.getShare().getContent(), pic,s, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                if(isRedPacket){
                    reqShareRedRecent();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        });

    }

    /**
     * Both share paths, plain and red-packet, come through here, and it forwards straight to
     * showShareDialog.
     */
    public void reqShareInfo(boolean isRedPacket,CommentBean.MagBean bean){
        showShareDialog(isRedPacket,bean);
    }

    /**
     * Delivered on the main thread. Only the "reload" type restarts from page 1, and other types
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventCommunityItemFragment event){
        if(event.getType().equals("reload")){
            page = 1;
            getData();
        }
    }
}
