/*
 * Wraps each subclass layout in a FrameLayout with two hidden white overlays, a spinner and a "no
 * data" label. It then calls initView on that layout, and calls loadData once the view exists.
 * Subclasses switch overlays with visibleLoading, visibleNoData and inVisibleAll, and can show one
 * modal WaitDialog at a time. The fragment registers with the default EventBus only when one of
 * its public methods carries @Subscribe, and onDestroy unregisters it and closes the wait dialog.
 */
package com.lansavik.jyg_userside.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavik.jyg_userside.bases.WaitDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Fragment基类：子类在onCreateView中加载好布局后交给super.onCreateView，
 * 这里外包一层加载中/暂无数据的遮罩，然后调用initView和loadData
 */
public abstract class BaseFragment extends Fragment {

    private View mLoadingView;
    private View mNoDataView;
    private WaitDialog mWaitDialog;

    /** 初始化控件 */
    protected abstract void initView(View rootView);

    /** 加载数据 */
    public abstract void loadData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 只有声明了@Subscribe方法的子类才注册EventBus
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                EventBus.getDefault().register(this);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // The check keeps fragments that never registered from calling unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        dismissProgress();
        super.onDestroy();
    }

    /**
     * @param content 子类已加载好的布局
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup content, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // The second parameter is the subclass's inflated layout, not a parent container. It
        // becomes the first child, so the overlays added after it draw on top.
        root.addView(content);

        mLoadingView = newOverlay(new ProgressBar(inflater.getContext()));
        TextView noData = new TextView(inflater.getContext());
        noData.setText("暂无数据");
        noData.setTextColor(Color.GRAY);
        mNoDataView = newOverlay(noData);
        // Added without layout params, the overlays take FrameLayout's default of match_parent and
        // cover the whole content.
        root.addView(mLoadingView);
        root.addView(mNoDataView);

        // initView gets the subclass layout, not the wrapper, so its view lookups search only that
        // layout.
        initView(content);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view tree and its overlays exist, so loadData may call visibleLoading
        // straight away.
        loadData();
    }

    private View newOverlay(View child) {
        FrameLayout overlay = new FrameLayout(child.getContext());
        overlay.setBackgroundColor(Color.WHITE);
        overlay.addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        overlay.setVisibility(View.GONE);
        return overlay;
    }

    /** 显示加载中 */
    public void visibleLoading() {
        // The overlay methods need onCreateView to have run, because both overlay views are
        // created there.
        mLoadingView.setVisibility(View.VISIBLE);
        mNoDataView.setVisibility(View.GONE);
    }

    /** 显示暂无数据 */
    public void visibleNoData() {
        mLoadingView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
    }

    /** 隐藏所有遮罩 */
    public void inVisibleAll() {
        mLoadingView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);
    }

    /** 显示模态等待框 */
    public void showProgress() {
        if (mWaitDialog == null) {
            mWaitDialog = new WaitDialog(getActivity());
        }
        mWaitDialog.show();
    }

    public void dismissProgress() {
        if (mWaitDialog != null) {
            // Dropping the reference means the next showProgress builds a new dialog for the
            // current activity.
            mWaitDialog.dismiss();
            mWaitDialog = null;
        }
    }

    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }
}
