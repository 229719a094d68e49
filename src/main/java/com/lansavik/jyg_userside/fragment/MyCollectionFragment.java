/*
 * Shows the logged-in user's collection list for one category, picked by a string id ("1" to "5")
 * passed in the fragment arguments, in a RecyclerView with pull-to-refresh and load-more. Every
 * trigger runs through the same switch on mId to one of five fetch methods: onResume, the delayed
 * refresh message, and the load-more and retry callbacks. Each fetch method sends userid, token
 * and its own page counter, then replaces the adapter's data on the first page and appends on
 * later ones. A status 1 response is parsed into the shared collectionAll field, which onLoadMore
 * reads to decide whether another page exists, and status 9 clears the saved login. Deleting sends
 * the row's collectid and removes the row once the server reports success.
 */
package com.lansavik.jyg_userside.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.adapter.MyCollectionListAdapter;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragment;
import com.lansavik.jyg_userside.bean.CollectionAll;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.loadmore.LoadMoreWrapper;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的-->我的收藏下Fragment
 */
public class MyCollectionFragment extends BaseFragment implements MyCollectionListAdapter.IonSlidingViewClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Key under which newInstance stores the category id and under which initDatas reads it back.
     */
    public static final String BUNDLE_TITLE = "title";//从上个页面传过来的数据，共此页面使用
    /**
     * Category id that selects the fetch method in every switch. It keeps "DefaultValue" only when
     * the fragment has no arguments bundle, and that value matches no case, so no request is sent.
     */
    private String mId = "DefaultValue";

    /**
     * The RecyclerView is given this wrapper, not the raw adapter, so data-change notifications
     * and footer states (complete, error) go through it.
     */
    private LoadMoreWrapper mLoadMoreWrapper;
    private MyCollectionListAdapter collectionListAdapter;
    private RecyclerView rv_my_collection;
    /**
     * Most recent status 1 response parsed by any fetch method. It stays null until the first
     * success, and onLoadMore treats null as "nothing more to load".
     */
    private CollectionAll collectionAll;
    private SwipeRefreshLayout id_swipe_ly;//下拉刷新控件
    /*下拉刷新和上拉加载更多*/
    private int pageAll = 1;//全部
    /**
     * This counter and the ones around it hold the next page number to request for their category.
     * They all go back to 1 on resume or refresh and grow by one after each status 1 response.
     */
    private int pageShop = 1;//商铺
    private int pageJYG = 1;//井约购
    private int pageTieZi = 1;//帖子
    private int pageGoods = 1;//商品



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mycollection;
    }

    @Override
    protected void findViewById() {
        rv_my_collection = (RecyclerView) findViewById(R.id.rv_my_collection);
        id_swipe_ly = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    protected void initDatas() {
        //获取传入的标签
        Bundle bundle = getArguments();
        // Without arguments mId keeps its default. Otherwise it takes the category id that
        // newInstance stored.
        if (bundle != null) {
            mId = bundle.getString(BUNDLE_TITLE);
        }
        // Vertical linear list. The adapter gets this fragment as its listener, so row clicks and
        // delete buttons call onItemClick and onDeleteBtnCilck.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_my_collection.setLayoutManager(layoutManager);
        collectionListAdapter = new MyCollectionListAdapter(getActivity(), this);
        mLoadMoreWrapper = new LoadMoreWrapper(getActivity(), collectionListAdapter);
        //设置支持加载更多
        mLoadMoreWrapper.setOnLoadListener(new LoadMoreWrapper.OnLoadListener() {
            @Override
            public void onRetry() {
                // Tapping retry repeats the request for the current page. The counters only
                // advance on a status 1 response, so a failed page is asked for again, not
                // skipped.
                switch (mId) {
                    case "1":
                        getAllData();
                        break;
                    case "2":
                        getShopData();
                        break;

                    case "3":
                        getJYGData();
                        break;
                    case "4":
                        getTieZiData();
                        break;
                    case "5":
                        getGoods();
                        break;
                }

            }

            // An empty state, or a last response with fewer than 10 items, counts as the final
            // page and only shows the complete footer. For example, a page that returned 7 items
            // stops paging, while one that returned 10 items requests the next page number.
            @Override
            public void onLoadMore() {
                //代表没有找到符合条件的数据
                if (collectionAll == null || collectionAll.getMsg().size() < 10) {
                    //显示已加载完所有数据
                    mLoadMoreWrapper.showLoadComplete();
                    return;
                }
                switch (mId) {
                    case "1":
                        getAllData();
                        break;
                    case "2":
                        getShopData();
                        break;
                    case "3":
                        getJYGData();
                        break;
                    case "4":
                        getTieZiData();
                        break;
                    case "5":
                        getGoods();
                        break;
                }

            }
        });
        // The wrapper is attached as the adapter. The complete footer is shown until a fetch
        // updates it.
        rv_my_collection.setAdapter(mLoadMoreWrapper);
        mLoadMoreWrapper.showLoadComplete();

        /*下拉刷新*/
        id_swipe_ly.setOnRefreshListener(this);
        id_swipe_ly.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // The spinner is shown right away. The fetch that onResume starts turns it off in its
        // callback.
        id_swipe_ly.setRefreshing(true);
    }

    /**
     * Message code used only to run a delayed refresh through mHandler.
     */
    private static final int REFRESH_COMPLETE = 0X110;
    /**
     * A Handler made without a Looper argument binds to the looper of the thread that constructs
     * this fragment, so handleMessage, and the fetch it starts, run on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            // All five counters are reset before fetching. The chosen fetch method then sees page
            // 1 and takes its replace branch, so the list is rebuilt instead of having the first
            // page appended a second time.
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    //实现真正的下拉刷新功能，从最新的页数开始刷新，页码重定义为1
                    //全部
                    pageTieZi = 1;
                    pageAll = 1;
                    pageShop = 1;
                    pageJYG = 1;
                    pageGoods = 1;
                    switch (mId) {
                        case "1":
                            getAllData();
                            break;
                        case "2":
                            getShopData();
                            break;
                        case "3":
                            getJYGData();
                            break;
                        case "4":
                            getTieZiData();
                            break;
                        case "5":
                            //商品
                            getGoods();
                            break;
                    }

                    break;
                default:
                    break;
            }
        }
    };

    //实现下拉刷新
    @Override
    public void onRefresh() {
        // The refresh is delayed by 2000 ms through mHandler. The spinner the user pulled stays
        // visible until the fetch callback calls setRefreshing(false).
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);
    }

    @Override
    protected void main() {

    }


    /**
     * Factory that places the category id in the arguments bundle, which initDatas reads when the
     * views are set up.
     */
    public static MyCollectionFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_TITLE, id);
        MyCollectionFragment goodTab1 = new MyCollectionFragment();
        goodTab1.setArguments(bundle);
        return goodTab1;
    }


    @Override
    public void onItemClick(View v, int position) {

    }

    /**
     * The position from the adapter's delete button is passed on unchanged. initDelete uses it
     * both to find the collectid and to remove the row.
     */
    @Override
    public void onDeleteBtnCilck(View view, int position) {
        initDelete(position);
    }

    @Override
    public void onResume() {
        // Each time the fragment resumes, all counters reset and page 1 of the current category is
        // fetched again, so the list reflects changes made on other screens.
        super.onResume();
        //全部
        pageTieZi = 1;
        pageAll = 1;
        pageShop = 1;
        pageJYG = 1;
        pageGoods = 1;
        switch (mId) {
            case "1":
                getAllData();
                break;
            case "2":
                getShopData();
                break;
            case "3":
                getJYGData();
                break;
            case "4":
                getTieZiData();
                break;
            case "5":
                //商品
                getGoods();
                break;
        }

    }

    /**
     * 商品
     */
    private void getGoods() {
        //判断是否登录
        Login login = MyApplication.getLogin();
        // Without a saved login no request is sent. Only a toast is shown, and the spinner started
        // in initDatas is not turned off on this path.
        if (login != null) {
            // Anonymous HttpsUtils subclass whose callbacks update the list. Parameters are added
            // below, and clicent then sends the request.
            HttpsUtils httpsUtils = new HttpsUtils(Contants.MY_COLLECTION_GOODS) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On a network error the spinner stops and the footer shows its error state,
                    // which offers onRetry for the same page.
                    id_swipe_ly.setRefreshing(false);
                    mLoadMoreWrapper.showLoadError();
                    Toast.makeText(getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String s, int i) {
                    Log.i("======JYG", s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        //获取错误标记
                        int status = jsonObject.getInt("status");

                        // Status 9 means the token was rejected. Clearing the saved login makes
                        // every later fetch stop at the login check.
                        if (status == 9) {
                            //"token验证失败,请登录";;
                            Toast.makeText(getContext(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                            //将保存的用户数据清空
                            MyApplication.saveLogin(null);
                        } else if (status == 1) {
                            // Stored in the shared field so onLoadMore can judge the size of this
                            // page. The replace branch needs both a non-null list and page 1, and
                            // every other case goes to addData.
                            collectionAll = new Gson().fromJson(s, CollectionAll.class);
                            //第一次防止服务器没有数据
                            if (null != collectionAll.getMsg() && pageGoods == 1) {
                                //将data给列表
                                collectionListAdapter.setData((ArrayList<CollectionAll.MsgBean>) collectionAll.getMsg());
                            } else {
                                //不是第一页，上拉加载更多导致，直接添加到原来的集合后面
                                collectionListAdapter.addData(collectionAll.getMsg());
                            }

                            // Advanced only after success. For example, a refresh sets it to 1, a
                            // good reply makes it 2, and the next load-more sends page=2.
                            pageGoods++;
                        } else {
                            // Any status other than 1 or 9 only shows the network toast. The
                            // notify and footer steps after the chain still run for every status.
                            Toast.makeText(getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                        }
                        //通知更新
                        mLoadMoreWrapper.notifyDataSetChanged();
                        //停止转圈圈
                        id_swipe_ly.setRefreshing(false);
                        //显示已加载完所有数据
                        mLoadMoreWrapper.showLoadComplete();
                    } catch (JSONException e) {
                        // A malformed reply only prints the stack trace and leaves the spinner and
                        // footer as they were.
                        e.printStackTrace();
                    }
                }
            };
            // The page number is sent as its decimal string, for example "3".
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            httpsUtils.addParam("page", pageGoods + "");
            httpsUtils.clicent();
        } else {
            //没有登录
            Toast.makeText(getContext(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * 全部
     */
    private void getAllData() {
        //判断是否登录
        Login login = MyApplication.getLogin();
        // Same login gate as getGoods: without a saved login only a toast is shown.
        if (login != null) {
            // Request for the "all" category. Its callbacks follow the same status handling as the
            // other fetch methods.
            HttpsUtils httpsUtils = new HttpsUtils(Contants.MY_COLLECTION_ALL) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Network failure: stop the spinner and show the error footer so retry can
                    // fetch pageAll again.
                    id_swipe_ly.setRefreshing(false);
                    mLoadMoreWrapper.showLoadError();
                    Toast.makeText(getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String s, int i) {
                    Log.i("======全部", s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        //获取错误标记
                        int status = jsonObject.getInt("status");

                        // The rejected token clears the saved login, as in the other fetch
                        // methods.
                        if (status == 9) {
                            //"token验证失败,请登录";;
                            Toast.makeText(getContext(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                            //将保存的用户数据清空
                            MyApplication.saveLogin(null);
                        } else if (status == 1) {
                            // Saved in the shared field for the page-size check in onLoadMore.
                            collectionAll = new Gson().fromJson(s, CollectionAll.class);

                            // Unlike the other categories, this test checks only the page number,
                            // so page 1 (or lower) always replaces the list, whatever msg holds.
                            if (pageAll <= 1) {
                                collectionListAdapter.setData((ArrayList<CollectionAll.MsgBean>) collectionAll.getMsg());
                            } else {
                                collectionListAdapter.addData(collectionAll.getMsg());
                            }
                            //增加当前的页数
                            pageAll++;
                        } else {
                            Toast.makeText(getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                        }
                        // The wrapper is notified after every status, so the list redraws even
                        // when only a toast was shown.
                        mLoadMoreWrapper.notifyDataSetChanged();
                        id_swipe_ly.setRefreshing(false);
                        //显示已加载完所有数据
                        mLoadMoreWrapper.showLoadComplete();
                    } catch (JSONException e) {
                        // In this method a parse failure also stops the spinner and shows the
                        // error footer, which allows a retry.
                        e.printStackTrace();
                        id_swipe_ly.setRefreshing(false);
                        mLoadMoreWrapper.showLoadError();
                    }

                }
            };
            // Sends the current pageAll. It grows only when a status 1 reply arrives.
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            httpsUtils.addParam("page", pageAll + "");
            httpsUtils.clicent();
        } else {
            //没有登录
            Toast.makeText(getContext(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * 商铺
     */
    private void getShopData() {
        //判断是否登录
        Login login = MyApplication.getLogin();
        // Shop category, with the same login gate, callbacks and paging as getGoods, using
        // pageShop.
        if (login != null) {
            HttpsUtils httpsUtils = new HttpsUtils(Contants.MY_COLLECTION_SHOP) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Network failure stops the spinner and shows the error footer, so retry asks
                    // for pageShop again.
                    id_swipe_ly.setRefreshing(false);
                    mLoadMoreWrapper.showLoadError();
                    Toast.makeText(getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String s, int i) {
                    Log.i("======商铺", s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        //获取错误标记
                        int status = jsonObject.getInt("status");

                        // The token was rejected: the saved login is cleared.
                        if (status == 9) {
                            //"token验证失败,请登录";;
                            Toast.makeText(getContext(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                            //将保存的用户数据清空
                            MyApplication.saveLogin(null);
                        } else if (status == 1) {

                            // Parsed into the shared field that onLoadMore checks.
                            collectionAll = new Gson().fromJson(s, CollectionAll.class);
                            //第一次防止服务器没有数据
                            if (null != collectionAll.getMsg() && pageShop == 1) {
                                //将data给列表
                                collectionListAdapter.setData((ArrayList<CollectionAll.MsgBean>) collectionAll.getMsg());
                            } else {
                                //不是第一页，上拉加载更多导致，直接添加到原来的集合后面
                                collectionListAdapter.addData(collectionAll.getMsg());
                            }

                            // Next load-more for shops asks for the following page.
                            pageShop++;
                        } else {
                            // Unexpected status: toast only. Notify and footer still run below.
                            Toast.makeText(getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                        }
                        //通知更新
                        mLoadMoreWrapper.notifyDataSetChanged();
                        //停止转圈圈
                        id_swipe_ly.setRefreshing(false);
                        //显示已加载完所有数据
                        mLoadMoreWrapper.showLoadComplete();
                    } catch (JSONException e) {
                        // Parse errors are only printed here.
                        e.printStackTrace();
                    }
                }
            };
            // Parameters must be added before clicent sends the request.
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            httpsUtils.addParam("page", pageShop + "");
            httpsUtils.clicent();
        } else {
            //没有登录
            Toast.makeText(getContext(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * 井约购
     */
    private void getJYGData() {
        //判断是否登录
        Login login = MyApplication.getLogin();
        // This category's fetch follows the same pattern, keyed on pageJYG.
        if (login != null) {
            // Anonymous request subclass for this category's endpoint. Its callbacks write into
            // the same adapter and shared field.
            HttpsUtils httpsUtils = new HttpsUtils(Contants.MY_COLLECTION_JYG) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Network failure: spinner off, error footer shown, page counter unchanged.
                    id_swipe_ly.setRefreshing(false);
                    mLoadMoreWrapper.showLoadError();
                    Toast.makeText(getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String s, int i) {
                    Log.i("======JYG", s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        //获取错误标记
                        int status = jsonObject.getInt("status");

                        // Status 9 clears the saved login.
                        if (status == 9) {
                            //"token验证失败,请登录";;
                            Toast.makeText(getContext(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                            //将保存的用户数据清空
                            MyApplication.saveLogin(null);
                        } else if (status == 1) {
                            // The result replaces collectionAll, so onLoadMore judges this page's
                            // size.
                            collectionAll = new Gson().fromJson(s, CollectionAll.class);
                            //第一次防止服务器没有数据
                            if (null != collectionAll.getMsg() && pageJYG == 1) {
                                //将data给列表
                                collectionListAdapter.setData((ArrayList<CollectionAll.MsgBean>) collectionAll.getMsg());
                            } else {
                                //不是第一页，上拉加载更多导致，直接添加到原来的集合后面
                                collectionListAdapter.addData(collectionAll.getMsg());
                            }

                            // Counter advances only on success.
                            pageJYG++;
                        } else {
                            // Other statuses show the network toast.
                            Toast.makeText(getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                        }
                        //通知更新
                        mLoadMoreWrapper.notifyDataSetChanged();
                        //停止转圈圈
                        id_swipe_ly.setRefreshing(false);
                        //显示已加载完所有数据
                        mLoadMoreWrapper.showLoadComplete();
                    } catch (JSONException e) {
                        // A parse failure is only printed.
                        e.printStackTrace();
                    }
                }
            };
            // Sends userid, token and pageJYG, then starts the request.
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            httpsUtils.addParam("page", pageJYG + "");
            httpsUtils.clicent();
        } else {
            //没有登录
            Toast.makeText(getContext(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * 帖子
     */
    private void getTieZiData() {
        //判断是否登录
        Login login = MyApplication.getLogin();
        // Post category fetch, keyed on pageTieZi, with the same login gate.
        if (login != null) {
            // Request for the post collection endpoint.
            HttpsUtils httpsUtils = new HttpsUtils(Contants.MY_COLLECTION_TIEZI) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Network failure: spinner off and error footer, so retry can repeat the page.
                    id_swipe_ly.setRefreshing(false);
                    mLoadMoreWrapper.showLoadError();
                    Toast.makeText(getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String s, int i) {
                    Log.i("======帖子", s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        //获取错误标记
                        int status = jsonObject.getInt("status");

                        // Status 9 clears the saved login.
                        if (status == 9) {
                            //"token验证失败,请登录";;
                            Toast.makeText(getContext(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                            //将保存的用户数据清空
                            MyApplication.saveLogin(null);
                        } else if (status == 1) {
                            // Parsed into the shared field for the load-more size check.
                            collectionAll = new Gson().fromJson(s, CollectionAll.class);
                            //第一次防止服务器没有数据
                            if (null != collectionAll.getMsg() && pageTieZi == 1) {
                                //将data给列表
                                collectionListAdapter.setData((ArrayList<CollectionAll.MsgBean>) collectionAll.getMsg());
                            } else {
                                //不是第一页，上拉加载更多导致，直接添加到原来的集合后面
                                collectionListAdapter.addData(collectionAll.getMsg());
                            }

                            // Counter advances only after a status 1 reply.
                            pageTieZi++;
                        } else {
                            // Other statuses show the network toast.
                            Toast.makeText(getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                        }
                        //停止转圈圈
                        id_swipe_ly.setRefreshing(false);
                        //显示已加载完所有数据
                        mLoadMoreWrapper.showLoadComplete();
                    } catch (JSONException e) {
                        // A parse failure is only printed.
                        e.printStackTrace();
                    }
                }
            };
            // Sends userid, token and pageTieZi, then starts the request.
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            httpsUtils.addParam("page", pageTieZi + "");
            httpsUtils.clicent();
        } else {
            //没有登录
            Toast.makeText(getContext(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * 删除我的收藏
     *
     * @param position
     */
    private void initDelete(int position) {
        //判断是否登录
        Login login = MyApplication.getLogin();
        // Without a saved login nothing is sent and the row stays.
        if (login != null) {
            // Delete request whose callback needs the same position that was tapped, because it
            // removes that row once the server confirms.
            HttpsUtils httpsUtils = new HttpsUtils(Contants.MY_COLLECTION_DELETE) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A network failure only shows a toast, and the row stays in the list.
                    Toast.makeText(getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String s, int i) {
                    Log.i("======删除", s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        //获取错误标记
                        int status = jsonObject.getInt("status");

                        // Status 9 clears the saved login and leaves the row in place.
                        if (status == 9) {
                            //"token验证失败,请登录";;
                            Toast.makeText(getContext(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                            //将保存的用户数据清空
                            MyApplication.saveLogin(null);
                        } else if (status == 1) {
                            //// 删除成功
                            Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                            // The item is dropped from the adapter's data first, then the wrapper
                            // is told about the removal at the same position, so the RecyclerView
                            // animates just that row instead of redrawing the list.
                            collectionListAdapter.removeData(position);
                            //删除动画
                            mLoadMoreWrapper.notifyItemRemoved(position);
                        } else {
                            //// 删除失败
                            Toast.makeText(getActivity(), "删除失败，请稍候重试", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A parse failure is only printed, and the list is left unchanged.
                        e.printStackTrace();
                    }
                }
            };
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            // The collectid is read from the adapter item at the tapped position when the request
            // is built, before any removal.
            httpsUtils.addParam("collectid", collectionListAdapter.getItem(position).getCollectid());
            httpsUtils.clicent();
        } else {
            //没有登录
            Toast.makeText(getContext(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
        }

    }
}
