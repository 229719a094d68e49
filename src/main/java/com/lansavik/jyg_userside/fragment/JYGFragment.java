/*
 * Hosts the home screen as tabs of category pages. main() finds the pager and calls getData, which
 * sends the user id and token (empty when there is no login) plus a location to Contants.JYG_HOME.
 * When the reply has status 1, it is parsed into JYGhomeBean, and its kinds become the tab titles
 * and ids. initTitleAndData then either rebuilds the pager or pushes the new data into the
 * existing pages. Every page gets this fragment as its RefreshCallback, so Refresh re-runs the
 * whole fetch, and status 5 clears the saved login.
 */
package com.lansavik.jyg_userside.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragment;
import com.lansavik.jyg_userside.bases.ViewPagerIndicator;
import com.lansavik.jyg_userside.bean.JYGhomeBean;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.dialogfragment.ItemClassDialog;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.RefreshCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class JYGFragment extends BaseFragment implements View.OnClickListener, RefreshCallback {

    private ViewPager mViewPager;

    private FragmentPagerAdapter mAdapter;
    /**
     * Page fragments in tab order: index 0 is always a VpSimpleForJYGFragment and every later
     * index is a VpComplexForJYGFragment, and setVpData's casts rely on that order.
     */
    private List<Fragment> mTabContents = new ArrayList<Fragment>();
    private TabLayout mTabLayout;
    /**
     * These placeholder titles and ids are replaced once the server returns kinds; Arrays.asList
     * lists are fixed-size, so initTitleAndData assigns fresh ArrayLists instead of adding to
     * them.
     */
    private List<String> mDatas = Arrays.asList("热门", "最新", "明星", "男神", "女神", "女神", "女神", "女神");
    private List<Integer> mDataIds = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7);
    private ViewPagerIndicator mIndicator;
    private ImageView itemMoreIv;
    private JYGhomeBean bean;
    /**
     * Stays true until initViewPager has run once, which forces the first successful reply to
     * build the pager.
     */
    private boolean isFirst = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jyg;
    }

    @Override
    protected void findViewById() {
        itemMoreIv = (ImageView) findViewById(R.id.iv_item_more);
        mTabLayout = (TabLayout) findViewById(R.id.tab_jyg);
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void main() {

        initView();
        getData();

    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.id_vp);

    }


    public void getData() {
        // Login may be null, in which case empty user id and token values are sent.
        Login login = MyApplication.getLogin();
        HttpsUtils httpsUtils = new HttpsUtils(Contants.JYG_HOME) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The fragment may be detached by the time the callback arrives; with no context
                // there is nothing to toast into.
                if (getContext() == null) {
                    return;
                }
                Toast.makeText(getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(String response, int id) {
                if (getContext() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Status 0 means no data, 1 means success and 5 means a failed token; any
                    // other status is ignored without feedback.
                    int stutas = jsonObject.getInt("status");
                    if (stutas == 0) {
                        Toast.makeText(getContext(), "没数据，status:" + stutas, Toast.LENGTH_SHORT).show();
                    } else if (stutas == 1) {//成功
                        Gson gson = new Gson();
                        bean = gson.fromJson(response, JYGhomeBean.class);
                        List<JYGhomeBean.MsgBean.KindBean> kind = bean.getMsg().getKind();
                        initTitleAndData(kind);
                    } else if (stutas == 5) {//token验证失败
                        Toast.makeText(getContext(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                        // Clearing the saved login makes later requests send an empty user id and
                        // token.
                        MyApplication.saveLogin(null);
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing "status" key ends up here.
                    e.printStackTrace();
                    Toast.makeText(getContext(), "没数据", Toast.LENGTH_SHORT).show();
                }

            }
        };
        if (login != null) {
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
        } else {
            httpsUtils.addParam("userid", "");
            httpsUtils.addParam("token", "");
        }
        // The location stored in MyApplication is used only when isSuccess is set; otherwise fixed
        // fallback location values are sent.
        if (MyApplication.isSuccess) {
            httpsUtils.addParam("province", MyApplication.province);
            httpsUtils.addParam("city", MyApplication.city);
            httpsUtils.addParam("county", MyApplication.county);
        } else {//默认添加石家庄
            httpsUtils.addParam("province", "河北省");
            httpsUtils.addParam("city", "石家庄市");
            httpsUtils.addParam("county", "裕华区");
        }
        // The request is sent only after all parameters have been added.
        httpsUtils.clicent();

    }


    private void initTitleAndData(List<JYGhomeBean.MsgBean.KindBean> kind) {
        if (kind != null) {
            mDatas= new ArrayList<String>();
            mDataIds=new ArrayList<Integer>();
            for (int i = 0; i < kind.size(); i++) {
                mDatas.add(kind.get(i).getName());
                mDataIds.add(kind.get(i).getId());
            }
            // For example, the first reply with 8 kinds builds the pager, a later reply with 8
            // kinds only calls setVpData, and a reply with 6 kinds rebuilds all pages.
            if (isFirst || mTabContents.size() != mDatas.size()) {
                initViewPager(bean.getMsg());
            } else {
                setVpData(bean.getMsg());
            }
            // The listener is set again on every successful reply; the dialog gets the current
            // titles and selected tab, and the chosen index moves the pager.
            itemMoreIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ItemClassDialog classDialog = new ItemClassDialog(mDatas, new ItemClassDialog.onChooseCallBack() {
                        @Override
                        public void onChooseItem(int postion) {
                            mViewPager.setCurrentItem(postion);
                        }
                    }, mViewPager.getCurrentItem());
                    classDialog.show(getActivity().getSupportFragmentManager(), "ItemClassDialog");
                }
            });
        } else {
            Toast.makeText(getContext(), "没数据", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The same MsgBean is handed to every page; each page receives its own id and title from
     * mDataIds and mDatas.
     */
    private void initViewPager(JYGhomeBean.MsgBean datas) {
        mTabContents.clear();
        for (int position = 0; position < mDatas.size(); position++) {
            Log.i("AAA", "mDatas==" + mDatas.size());
            Fragment fragment;
            if (position == 0) {
                fragment = VpSimpleForJYGFragment.newInstance(mDataIds.get(position), mDatas.get(position));
                ((VpSimpleForJYGFragment) fragment).setData(datas);
                ((VpSimpleForJYGFragment) fragment).setCallback(this);
            } else {
                fragment = VpComplexForJYGFragment.newInstance(mDataIds.get(position), mDatas.get(position));
                ((VpComplexForJYGFragment) fragment).setData(datas);
                ((VpComplexForJYGFragment) fragment).setCallback(this);
            }
            mTabContents.add(fragment);
            Log.i("AAA", "" + mTabContents.size());
        }

        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public long getItemId(int position) {
                // FragmentPagerAdapter tags fragments by item id and reattaches an existing
                // fragment with a matching tag instead of calling getItem. Using the identity hash
                // of each new instance gives rebuilt pages new ids, so old fragments are not
                // reused.
                return System.identityHashCode(mTabContents.get(position));
            }

            @Override
            public int getCount() {
                return mTabContents.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mTabContents.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mDatas.get(position);
            }
        };

        // Keeps up to four pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mAdapter);
        // Tab labels come from getPageTitle, which reads mDatas.
        mTabLayout.setupWithViewPager(mViewPager);
        isFirst = false;
    }


    private void setVpData(JYGhomeBean.MsgBean datas) {
        // The casts follow the order set in initViewPager: the simple page at index 0 and complex
        // pages after it.
        for (int i = 0; i < mTabContents.size(); i++) {
            if (i == 0) {
                ((VpSimpleForJYGFragment) mTabContents.get(i)).setData(datas);
            } else {
                ((VpComplexForJYGFragment) mTabContents.get(i)).setData(datas);

            }
        }
    }


    @Override
    public void Refresh() {
        // A page asking for a refresh triggers a reload of the whole home data, which then reaches
        // every page through setVpData or a rebuild.
        getData();
    }


}
