/*
 * Shows one home tab built from two sources: a banner and a sale grid come from a payload pushed
 * in through setData, and three bottom lists come from a network request made in getData. setData
 * can arrive before or after the views exist, so both it and initDatas render whenever the views
 * and the data are both present. A pull-to-refresh waits two seconds through mHandler, notifies
 * the callback, then calls getData again. The iSDestroy flag, set in onDestroy, stops delayed
 * messages and late network responses from touching the UI once the fragment is destroyed.
 */
package com.lansavik.jyg_userside.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.AppPageDispatch;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.activity.GoodsDetailActivity;
import com.lansavik.jyg_userside.activity.ShopDetailActivity;
import com.lansavik.jyg_userside.adapter.JYGTeMaiListAdapter;
import com.lansavik.jyg_userside.adapter.JYGThreePicListAdapter;
import com.lansavik.jyg_userside.adapter.VpFragmentFourClassListAdapter;
import com.lansavik.jyg_userside.adapter.VpSimpleXiaoLiangListAdapter;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragment;
import com.lansavik.jyg_userside.bean.JYGhomeBean;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.ImageLoaderUtils;
import com.lansavik.jyg_userside.utils.RefreshCallback;
import com.lansavik.jyg_userside.utils.ShopCarUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精一工item(固定)
 */
public class VpSimpleForJYGFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    public static final String BUNDLE_TITLE = "title";
    public static final String BUNDLE_ID = "id";
    private final int MAX_BANNER = 3 ;
    /**
     * Selects the request in getData; only 0 sends one. It stays 0 when no arguments were set.
     */
    private int mId = 0 ;
    private String mTitle = "DefaultTitle";
    private RecyclerView rvGridTemai;
    private RecyclerView rvThreePic;
    private RecyclerView rvTuiJian;
    private RecyclerView rvXiaoLiang;
    private Banner bgaPicManage;
    private RecyclerView rvGridFour;
    private VpFragmentFourClassListAdapter mFourListAdapter;
    private JYGThreePicListAdapter mThreePicAdapter;
    private VpSimpleXiaoLiangListAdapter mVpXiaoLiangAdapter,mVpTuiJianAdapter1;
    private JYGTeMaiListAdapter mTeMaiAdapter;
    private static final int REFRESH_COMPLETE = 0X110;
    /**
     * Last home payload given to setData; initDatas renders it if it arrived before the views were
     * found.
     */
    private JYGhomeBean.MsgBean data;
    private SwipeRefreshLayout id_swipe_ly;
    /**
     * Last parsed bottom response, replaced on every status 1 reply.
     */
    private JYGBottomBean bottomBean;
    /**
     * Renders only when bgaPicManage is non-null, that is, after findViewById has run. Otherwise
     * the data is only stored and initDatas renders it later.
     */
    public void setData(JYGhomeBean.MsgBean data) {
        this.data = data;
        if (bgaPicManage != null){
        initBanner(data.getLunbo());
        initSale(data.getSale());
        getData();
        }
    }

    /**
     * Notified on each pull-to-refresh, just before the bottom lists are requested again.
     */
    private RefreshCallback callback;

    public void setCallback(RefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vp_simple;
    }

    @Override
    protected void findViewById() {

        bgaPicManage=(Banner)findViewById(R.id.bga_pic_manage);
        rvGridTemai = (RecyclerView) findViewById(R.id.rv_grid_temai);
        // The sale grid does not take part in nested scrolling, so it moves with its scrolling
        // parent instead of scrolling on its own.
        rvGridTemai.setNestedScrollingEnabled(false);
        rvThreePic = (RecyclerView) findViewById(R.id.rv_three_pic);
        rvTuiJian = (RecyclerView) findViewById(R.id.rv_list_tuijian);
        rvXiaoLiang = (RecyclerView) findViewById(R.id.rv_list_xiaoliang);
        id_swipe_ly = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    protected void initDatas() {
        // Arguments are the ones written by newInstance. Without them mId stays 0 and mTitle keeps
        // its default.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mId = bundle.getInt(BUNDLE_ID);
            mTitle = bundle.getString(BUNDLE_TITLE);
        }
        // Dereferences id_swipe_ly, so findViewById must have run before initDatas.
        id_swipe_ly.setOnRefreshListener(this);
        id_swipe_ly.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Handles data stored by an earlier setData. The spinner shown here is cleared only by the
        // getData callbacks.
        if (data != null){
            id_swipe_ly.setRefreshing(true);
        initBanner(data.getLunbo());
        initSale(data.getSale());
        getData();
        }
    }

    @Override
    protected void main() {

    }
    /**
     * Each image path p becomes Contants.URL_PRE + p. A non-empty list starts the banner with
     * click dispatch; an empty list shows one local image whose clicks do nothing.
     */
    private void initBanner(final List<JYGhomeBean.MsgBean.LunboBean> urls) {
        List<String> urlin = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            urlin.add(Contants.URL_PRE+urls.get(i).getImage());
        }
        if (urlin.size()>0) {
            bgaPicManage.setImages(urlin).setImageLoader(new ImageLoaderUtils()).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Runs on every click, including ones that open nothing because the id is null or
                // the flag is not 0, 1 or 2.
                ShopCarUtils.clearAll();
                if (urls.get(position).getId() != null) {
                    Intent intent = new Intent();
                    // Flag 0 opens banner_url in a web view, flag 1 opens the shop detail with
                    // "shopid" and type 1, and flag 2 opens the goods detail with "goodsid" and
                    // normal false. The intent is used only for flags 1 and 2.
                    if (urls.get(position).getFlag() == 0) {//外链
                        AppPageDispatch.beginWebViewDefault(getContext(), urls.get(position).getBanner_url());
                    } else if (urls.get(position).getFlag() == 1) {//店铺
                        intent.setClass(getActivity(), ShopDetailActivity.class);
                        intent.putExtra("shopid", urls.get(position).getId().toString());
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else if (urls.get(position).getFlag() == 2) {//商品
                        intent.setClass(getActivity(), GoodsDetailActivity.class);
                        intent.putExtra("goodsid", urls.get(position).getId().toString());
                        intent.putExtra("normal", false);
                        startActivity(intent);
                    }
                }
            }
          }).start();
        }else {
            ArrayList<Integer> integers = new ArrayList<>();
            integers.add(R.mipmap.lunbo1);
            bgaPicManage.setImages(integers).setImageLoader(new ImageLoaderUtils()).setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {


                }
            }).start();

        }
    }
    private void initSale(List<JYGhomeBean.MsgBean.SaleBean> saleBeanList) {
       // A three-column grid. A new adapter is made on each call, so a repeated setData replaces
       // the grid's contents.
       GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        rvGridTemai.setLayoutManager(layoutManager);
        mTeMaiAdapter = new JYGTeMaiListAdapter(getActivity(), saleBeanList);
        rvGridTemai.setAdapter(mTeMaiAdapter);

    }

    /**
     * Builds all three bottom lists from one payload: a vertical three-picture list and two
     * horizontal lists. The two horizontal lists share one adapter class and differ only by the
     * last argument, 0 for rvXiaoLiang and 1 for rvTuiJian. Every adapter is recreated on each
     * successful response.
     */
    private void initBottom(JYGBottomBean.MsgBean msgBean) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        rvThreePic.setLayoutManager(linearLayoutManager);
        mThreePicAdapter = new JYGThreePicListAdapter(getActivity(), msgBean);
        rvThreePic.setAdapter(mThreePicAdapter);
        // Nested scrolling is disabled here as well, so this list follows the outer scroll.
        rvThreePic.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvXiaoLiang.setLayoutManager(linearLayoutManager2);
        mVpXiaoLiangAdapter = new VpSimpleXiaoLiangListAdapter(getActivity(), msgBean,0);
        rvXiaoLiang.setAdapter(mVpXiaoLiangAdapter);

        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(getActivity());
        linearLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTuiJian.setLayoutManager(linearLayoutManager3);
        mVpTuiJianAdapter1 = new VpSimpleXiaoLiangListAdapter(getActivity(), msgBean,1);
        rvTuiJian.setAdapter(mVpTuiJianAdapter1);
    }

    /**
     * The id and title put here are read back in initDatas.
     */
    public static VpSimpleForJYGFragment newInstance(int id, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_TITLE, title);
        bundle.putInt(BUNDLE_ID, id);

        VpSimpleForJYGFragment fragment = new VpSimpleForJYGFragment();
        fragment.setArguments(bundle);

        return fragment;
    }
    /**
     * 中间数据
     */
    public void getData() {
        // Read once per call, so a login or logout between refreshes changes the parameters sent.
        Login login = MyApplication.getLogin();
        switch (mId) {
            // Only id 0 has a request. For any other id, getData does nothing.
            case 0:
                HttpsUtils httpsUtils = new HttpsUtils(Contants.JYG_HOME_BOTTOM) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure always stops the spinner. The toast appears only while
                        // the fragment is alive and attached.
                        if (id_swipe_ly!=null){
                            id_swipe_ly.setRefreshing(false);
                        }
                        if (!iSDestroy && getContext() != null) {
                            Toast.makeText(getContext(),R.string.qing_jian_cha_nin_de_wang_luo_lian_jie,Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("------",response);
                        // A response that arrives after onDestroy is ignored entirely.
                        if (!iSDestroy) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int status = jsonObject.getInt("status");
                                // Status 0 shows a toast and status 1 rebuilds the bottom lists.
                                // Any other status changes nothing, but the spinner still stops.
                                if (status == 0) {
                                    Toast.makeText(getContext(), "没数据,status:" + status, Toast.LENGTH_SHORT).show();
                                } else if (status == 1) {
                                    // The whole reply is mapped onto JYGBottomBean by field name,
                                    // so its JSON needs the keys status and msg.
                                    bottomBean = new Gson().fromJson(response, JYGBottomBean.class);
                                    initBottom(bottomBean.getMsg());
                                }
                                if (id_swipe_ly!=null){
                                id_swipe_ly.setRefreshing(false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (id_swipe_ly!=null){
                                    id_swipe_ly.setRefreshing(false);
                                }
                            }
                        }
                    }

                };
                // A logged-out user sends empty userid and token values.
                if (login != null){
                    httpsUtils.addParam("userid",login.getUserid());
                    httpsUtils.addParam("token",login.getToken());
                }else {
                    httpsUtils.addParam("userid","");
                    httpsUtils.addParam("token","");
                }
                // When MyApplication.isSuccess is false, a fixed province, city and county are
                // sent instead of the stored location.
                if (MyApplication.isSuccess){
                    httpsUtils.addParam("province", MyApplication.province);
                    httpsUtils.addParam("city", MyApplication.city);
                    httpsUtils.addParam("county", MyApplication.county);
                }else {
                    httpsUtils.addParam("province", "河北省");
                    httpsUtils.addParam("city", "石家庄市");
                    httpsUtils.addParam("county", "裕华区");
                }

                // Called last, after every parameter has been added.
                httpsUtils.clicent();
                break;
        }
    }
    //下拉刷新
    private boolean iSDestroy = false;
    @Override
    public void onRefresh() {

        // Does not reload immediately. It posts REFRESH_COMPLETE to run 2000 ms later, while the
        // swipe spinner keeps showing.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * handleMessage runs on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){

                case REFRESH_COMPLETE:
                    // The delayed message is never removed, so this check is what keeps a refresh
                    // posted before destruction from calling getData afterwards.
                    if (!iSDestroy){
                        if (callback != null){
                            callback.Refresh();
                        }
                    getData();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onDestroy() {
        // Set before super.onDestroy so any pending handler message or network response that runs
        // later sees it.
        iSDestroy = true;
        super.onDestroy();
    }

    /**
     * Gson target for the bottom reply. Gson maps JSON keys to field names, so the private field
     * names are the expected keys.
     */
    public static class JYGBottomBean {

        private int status;
        private MsgBean msg;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public MsgBean getMsg() {
            return msg;
        }

        public void setMsg(MsgBean msg) {
            this.msg = msg;
        }

        public static class MsgBean {
            private List<AdBean> ad;
            private List<WorkBean> work;
            private List<SaleBean> sale;

            public List<AdBean> getAd() {
                return ad;
            }

            public void setAd(List<AdBean> ad) {
                this.ad = ad;
            }

            public List<WorkBean> getWork() {
                return work;
            }

            public void setWork(List<WorkBean> work) {
                this.work = work;
            }

            public List<SaleBean> getSale() {
                return sale;
            }

            public void setSale(List<SaleBean> sale) {
                this.sale = sale;
            }

            public static class AdBean {

                /**
                 * Nothing in the shown code reads these ad entries' flags; only the banner's
                 * LunboBean flags drive navigation.
                 */
                private int flag;
                private String image;
                /**
                 * The JSON key is "gid" because Gson maps by field name, even though the accessors
                 * are named getId and setId.
                 */
                private String gid;

                public String getId() {
                    return gid;
                }

                public void setId(String id) {
                    this.gid = id;
                }

                public int getFlag() {
                    return flag;
                }

                public void setFlag(int flag) {
                    this.flag = flag;
                }

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }
            }

            public static class WorkBean {

                private String goodsid;
                private String goodsname;
                private String goodsprice;
                /**
                 * Work items expect the key "image", while sale items below expect "img".
                 */
                private String image;

                public String getGoodsid() {
                    return goodsid;
                }

                public void setGoodsid(String goodsid) {
                    this.goodsid = goodsid;
                }

                public String getGoodsname() {
                    return goodsname;
                }

                public void setGoodsname(String goodsname) {
                    this.goodsname = goodsname;
                }

                public String getGoodsprice() {
                    return goodsprice;
                }

                public void setGoodsprice(String goodsprice) {
                    this.goodsprice = goodsprice;
                }

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }
            }

            public static class SaleBean {

                private String goodsid;
                private String goodsname;
                private String goodsprice;
                /**
                 * Filled from the JSON key "img", unlike the "image" key used by WorkBean and
                 * AdBean.
                 */
                private String img;

                public String getGoodsid() {
                    return goodsid;
                }

                public void setGoodsid(String goodsid) {
                    this.goodsid = goodsid;
                }

                public String getGoodsname() {
                    return goodsname;
                }

                public void setGoodsname(String goodsname) {
                    this.goodsname = goodsname;
                }

                public String getGoodsprice() {
                    return goodsprice;
                }

                public void setGoodsprice(String goodsprice) {
                    this.goodsprice = goodsprice;
                }

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }
            }
        }
    }
}
