/*
 * Horizontal row of equal-width title tabs tied to a ViewPager. setTabItemTitles builds one
 * TextView per title, and clicking a tab moves the pager. setViewPager listens to the pager: it
 * stores the fractional scroll position for the underline and recolours tabs when a page is
 * selected. dispatchDraw paints the underline over the children from that stored position.
 */
package com.lansavik.jyg_userside.bases;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * ViewPager的标签指示器：每个标题一个Tab，点击切换页面，下划线随页面滑动
 */
public class ViewPagerIndicator extends LinearLayout {

    private static final int COLOR_NORMAL = Color.rgb(0x33, 0x33, 0x33);
    private static final int COLOR_SELECTED = Color.rgb(0xFF, 0x66, 0x00);

    public ViewPager mViewPager;
    private final Paint mPaint = new Paint();
    /**
     * Page index plus scroll offset, for example 1.5 when halfway between pages 1 and 2;
     * dispatchDraw reads it.
     */
    private float mScrollPosition;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mPaint.setColor(COLOR_SELECTED);
    }

    /** 设置Tab标题 */
    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(COLOR_NORMAL);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mViewPager must be set through setViewPager before any tab is tapped.
                    mViewPager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 splits the row equally, which dispatchDraw relies on when it
            // divides the width by the child count.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** 关联ViewPager并选中position页 */
    public void setViewPager(ViewPager pager, int position) {
        mViewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mScrollPosition = position + positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                highLight(position);
            }
        });
        pager.setCurrentItem(position);
        // Set directly so the underline sits under the chosen tab before any scroll callback
        // arrives.
        mScrollPosition = position;
        highLight(position);
    }

    private void highLight(int position) {
        // Casts every child to TextView, which holds because setTabItemTitles adds only TextViews.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() > 0) {
            // Worked example: a row 400 px wide with 4 tabs gives 100 px per tab. At scroll 1.5
            // the slot starts at 150, so the line spans 175 to 225, the middle half of that slot,
            // and sits 3 dp tall at the bottom edge.
            float tabWidth = (float) getWidth() / getChildCount();
            float lineHeight = 3 * getResources().getDisplayMetrics().density;
            float left = mScrollPosition * tabWidth;
            canvas.drawRect(left + tabWidth / 4, getHeight() - lineHeight, left + tabWidth * 3 / 4, getHeight(), mPaint);
        }
    }
}
