/*
 * A reusable title bar that inflates the title_bar layout into itself and offers setters for a
 * centre title, a left slot and three right slots. All three constructors lead into the
 * three-argument one, so initViews runs once and caches the child views before any setter can be
 * called. Each setter writes text, an icon or a click listener onto one cached view. Setters for
 * the right slots also force that slot visible, while the title and left slot keep whatever
 * visibility the layout gives them.
 */
package com.lansavik.jyg_userside.bases;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavik.jyg_userside.R;

/**
 * 自定义统一标题栏
 */
public class CommTitleBar extends RelativeLayout {

    private TextView tvTitle;
    private TextView tvLeft;
    private TextView tvRight1;
    private TextView tvRight2;
    private TextView tvRight3;
    private RelativeLayout rlTitleBar;
    /**
     * setHongDian checks this for null because findViewById returns null when the inflated layout
     * has no view with this id.
     */
    private ImageView iv_xiaoxi_hongdian;

    /**
     * defStyleAttr goes only to the superclass, and attrs is not read by this class, so custom XML
     * attributes cannot configure the bar's contents.
     */
    public CommTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public CommTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommTitleBar(Context context) {
        this(context, null);
    }

    private void initViews() {
        // Passing this as the root attaches the layout as a child of the bar, so every
        // findViewById below searches inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.title_bar, this);
        rlTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvRight1 = (TextView) findViewById(R.id.tv_right1);
        tvRight2 = (TextView) findViewById(R.id.tv_right2);
        tvRight3 = (TextView) findViewById(R.id.tv_right3);
        iv_xiaoxi_hongdian= (ImageView) findViewById(R.id.iv_xiaoxi_hongdian);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     *
     * <code>setTitleView</code>自定义标题样式
     *
     * @param v
     */
    public void setTitleView(View v) {
        // Copying the container's params gives the custom view the same width and height as
        // rl_title_bar, and CENTER_IN_PARENT then centres it in place of tv_title, which is hidden
        // below.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(rlTitleBar.getLayoutParams());
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        v.setLayoutParams(lp);
        rlTitleBar.addView(v);

        // 隐藏原来的标题
        tvTitle.setVisibility(View.GONE);
    }



    /**
     *
     * <code>setTitleRightView</code>标题右侧图片
     *
     * @param title 标题
     * @param right 标题图片
     * @param listener OnClickListener
     */
    public void setTitleRightView(String title, int right, OnClickListener listener) {
        tvTitle.setText(title);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size. The icon sits right of the title text, and the whole title becomes
        // clickable.
        Drawable rightView = getResources().getDrawable(right);
        rightView.setBounds(0, 0, rightView.getMinimumWidth(), rightView.getMinimumHeight());
        tvTitle.setCompoundDrawables(null, null, rightView, null);
        tvTitle.setOnClickListener(listener);
    }


    public void setLeftText(String txt,OnClickListener listener){
        tvLeft.setText(txt);
        tvLeft.setOnClickListener(listener);
    }
    /**
     * Unlike setLeftText, the right-slot setters make their slot visible, so one call is enough to
     * reveal it.
     */
    public void setRight1Text(String txt,OnClickListener listener){
        tvRight1.setVisibility(View.VISIBLE);
        tvRight1.setText(txt);
        tvRight1.setOnClickListener(listener);
    }

    public void setRight2Text(String txt,OnClickListener listener){
        tvRight2.setVisibility(View.VISIBLE);
        tvRight2.setText(txt);
        tvRight2.setOnClickListener(listener);
    }
    /**
     * Shows text without touching the listener, so a listener set earlier through the two-argument
     * overload stays in place.
     */
    public void setRight2Text(String txt){
        tvRight2.setVisibility(View.VISIBLE);
        tvRight2.setText(txt);
    }
    public void setLeftView(int left,OnClickListener listener){
        Drawable lv = getResources().getDrawable(left);
        lv.setBounds(0, 0, lv.getMinimumWidth(), lv.getMinimumHeight());
        tvLeft.setCompoundDrawables(lv,null,null,null);
        tvLeft.setOnClickListener(listener);
    }

    /**
     * The icon goes in the left compound position of tvRight1, so it appears before any text the
     * slot already has.
     */
    public void setRight1View(int right,OnClickListener listener){
        Drawable rv = getResources().getDrawable(right);
        rv.setBounds(0, 0, rv.getMinimumWidth(), rv.getMinimumHeight());
        tvRight1.setVisibility(View.VISIBLE);
        tvRight1.setCompoundDrawables(rv,null,null,null);
        tvRight1.setOnClickListener(listener);
    }


    public void setRight2View(int right,OnClickListener listener){
        Drawable rv = getResources().getDrawable(right);
        rv.setBounds(0, 0, rv.getMinimumWidth(), rv.getMinimumHeight());
        tvRight2.setVisibility(View.VISIBLE);
        tvRight2.setCompoundDrawables(rv,null,null,null);
        tvRight2.setOnClickListener(listener);
    }

    public void setRight3View(int right,OnClickListener listener){
        Drawable rv = getResources().getDrawable(right);
        rv.setBounds(0, 0, rv.getMinimumWidth(), rv.getMinimumHeight());
        tvRight3.setVisibility(View.VISIBLE);
        tvRight3.setCompoundDrawables(rv,null,null,null);
        tvRight3.setOnClickListener(listener);
    }

    /**
     * cl is a packed colour value such as 0xFFFFFFFF, not a resource id. Passing R.color.x here
     * would be read as a raw colour number.
     */
    public void setBg(int cl){
        rlTitleBar.setBackgroundColor(cl);
    }
    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setHongDian(int visibility){
        if (iv_xiaoxi_hongdian!=null)
            iv_xiaoxi_hongdian.setVisibility(visibility);
    }

}
