/*
 * Horizontal scroller for a row whose content is wider than the view, so scrolling right reveals a
 * button strip. On release it snaps fully open or fully shut. A listener hears every touch-down or
 * move and each snap to open.
 */
package com.lansavik.jyg_userside.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 左滑显示删除按钮的列表项（内容区 + 右侧按钮）
 */
public class SlidingButtonView extends HorizontalScrollView {

    private IonSlidingButtonListener mSlidingButtonListener;

    public SlidingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mSlidingButtonListener != null) {
                    // Reported before the scroll view handles the event; the event still reaches
                    // super below.
                    mSlidingButtonListener.onDownOrMove(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                super.onTouchEvent(ev);
                // 滑出超过按钮宽度一半则展开，否则收回
                int buttonWidth = getChildAt(0).getWidth() - getWidth();
                if (getScrollX() >= buttonWidth / 2) {
                    smoothScrollTo(buttonWidth, 0);
                    if (mSlidingButtonListener != null) {
                        mSlidingButtonListener.onMenuIsOpen(this);
                    }
                } else {
                    smoothScrollTo(0, 0);
                }
                // super has already seen the release above, so returning true keeps it from
                // getting the event a second time.
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** 收回按钮 */
    public void closeMenu() {
        smoothScrollTo(0, 0);
    }

    public void setSlidingButtonListener(IonSlidingButtonListener listener) {
        mSlidingButtonListener = listener;
    }

    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(SlidingButtonView slidingButtonView);
    }
}
