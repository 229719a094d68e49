/*
 * Animates a 16 dp red dot on a parabolic path from the centre of one view to the centre of
 * another. The dot is drawn as a temporary child of the activity's decor view and removed when the
 * animation ends. When the animation ends, a single static listener is notified. That listener is
 * shared by every call until it is replaced.
 */
package com.lansavik.jyg_userside.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 加入购物车的抛物线动画：小圆点从 start 飞到 end
 */
public class GoodsAnimUtil {

    /**
     * The listener is static, so the last one set serves all later animations in any activity.
     */
    private static OnEndAnimListener mEndAnimListener;

    public static void setAnim(Activity activity, View start, View end) {
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        // This is the dot size in pixels. At density 2 it is 32 px.
        int size = (int) (activity.getResources().getDisplayMetrics().density * 16);
        int[] rootLoc = new int[2];
        int[] startLoc = new int[2];
        int[] endLoc = new int[2];
        root.getLocationInWindow(rootLoc);
        start.getLocationInWindow(startLoc);
        end.getLocationInWindow(endLoc);
        // Window coordinates are made relative to the decor view, then offset by half the
        // difference between the view size and the dot size. That offset puts the dot's centre on
        // the view's centre. For example, at x 100, width 80 and size 32, startX is 100 + 24 =
        // 124.
        final float startX = startLoc[0] - rootLoc[0] + (start.getWidth() - size) / 2f;
        final float startY = startLoc[1] - rootLoc[1] + (start.getHeight() - size) / 2f;
        final float endX = endLoc[0] - rootLoc[0] + (end.getWidth() - size) / 2f;
        final float endY = endLoc[1] - rootLoc[1] + (end.getHeight() - size) / 2f;

        final View dot = new View(activity);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.RED);
        dot.setBackground(circle);
        // The dot is added with its layout at the top-left corner and placed only through
        // translation, which the updates below change.
        root.addView(dot, new FrameLayout.LayoutParams(size, size));
        dot.setTranslationX(startX);
        dot.setTranslationY(startY);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                // 水平匀速，竖直加速，形成抛物线
                dot.setTranslationX(startX + (endX - startX) * t);
                // x moves linearly with t while y follows t squared. At t = 0.5, the dot is
                // halfway across but only a quarter of the way down.
                dot.setTranslationY(startY + (endY - startY) * t * t);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The dot is removed before the listener is called, so the listener sees the decor
                // view without it.
                root.removeView(dot);
                if (mEndAnimListener != null) {
                    mEndAnimListener.onEndAnim();
                }
            }
        });
        animator.start();
    }

    public static void setOnEndAnimListener(OnEndAnimListener listener) {
        mEndAnimListener = listener;
    }

    public interface OnEndAnimListener {
        void onEndAnim();
    }
}
