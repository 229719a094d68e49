/*
 * Landing screen for one of three programs, chosen by the int "key_type" from the host activity's
 * intent. loadData sets the image, the caption and the button label, and wires the button. Types 0
 * and 1 check the stored login and open the login screen when none exists, otherwise the coop or
 * the recruit activity. Type 2 opens a fixed web page with no login check. Any other value gets
 * the same setup as type 0.
 */
package com.lansavik.jyg_userside.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavik.jyg_userside.AppPageDispatch;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.base.BaseFragment;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.utils.Views;

public class ActionIndexFragment extends BaseFragment {
    private TextView tv_int;
    private Button btn;
    private ImageView img;
    /**
     * Defaults to 0 when the intent has no "key_type", which gives the type-0 screen.
     */
    private int type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so that it is set before loadData branches on it.
        type = getActivity().getIntent().getIntExtra("key_type", 0);

    }

    public static ActionIndexFragment newInstance() {
        ActionIndexFragment fragment = new ActionIndexFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_action_index, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        img = Views.find(rootView, R.id.img);
        tv_int = Views.find(rootView, R.id.tv_int);
        btn = Views.find(rootView, R.id.btn);
    }

    @Override
    public void loadData() {
        // The views bound in initView must be non-null here, since each branch writes to all
        // three.
        if (type == 0) {
            img.setImageResource(R.drawable.juyigou_coop);
            tv_int.setText("\u805a\u6613\u8d2d\u793e\u533a\u5408\u4f19\u4eba");
            btn.setText("\u6210\u4e3a\u793e\u533a\u5408\u4f19\u4eba");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login is read at click time, not at load, so logging in later and
                    // returning is honoured without reloading.
                    Login login = MyApplication.getLogin();
                    if (login == null) {
                        AppPageDispatch.beginLoginActivity(getContext());
                    } else {
                        AppPageDispatch.beginActionCoopActivity(getContext());
                    }
                }
            });
        } else if (type == 1) {
            img.setImageResource(R.drawable.juyigou_recuit);
            tv_int.setText("\u805a\u6613\u8d2d-\u6536\u5f92\u6a21\u5f0f");
            btn.setText("\u6210\u4e3a\u5e08\u5085");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Login login = MyApplication.getLogin();
                    if (login == null) {
                        AppPageDispatch.beginLoginActivity(getContext());
                    } else {
                        AppPageDispatch.beginActionRecruitActivity(getContext());
                    }
                }
            });
        } else if (type == 2) {
            img.setImageResource(R.drawable.juyigou_rider);
            tv_int.setText("\u52a0\u5165\u9a91\u624b\u914d\u9001\u6a21\u5f0f");
            btn.setText("\u4e0b\u8f7d\u9a91\u624bAPP");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPageDispatch.beginWebViewDefault(
                            getContext(),
                            "http://a.app.qq.com/o/simple.jsp?pkgname=com.lansavik.riderside.jyg_riderside");
                }
            });
        } else {
            img.setImageResource(R.drawable.juyigou_coop);
            tv_int.setText("\u805a\u6613\u8d2d\u793e\u533a\u5408\u4f19\u4eba");
            btn.setText("\u6210\u4e3a\u793e\u533a\u5408\u4f19\u4eba");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Login login = MyApplication.getLogin();
                    if (login == null) {
                        AppPageDispatch.beginLoginActivity(getContext());
                    } else {
                        AppPageDispatch.beginActionCoopActivity(getContext());
                    }
                }
            });
        }
    }
}
