/*
 * Draws five filled five-pointed stars in a row, the first mStarNums in amber and the rest in
 * light gray, with no touch handling. Each star's size comes from the view's height, and star
 * centers are placed 1.25 heights apart.
 */
package com.lansavik.jyg_userside.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 评分星级（共5颗，只显示）
 */
public class StarBar extends View {

    private static final int STAR_COUNT = 5;

    /**
     * A count of 0 or less leaves every star gray, and 5 or more lights every star.
     */
    private int mStarNums;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 设置点亮的星数 */
    public void setStarNums(int starNums) {
        mStarNums = starNums;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One star is 14 dp. The width is six sizes because the last star ends at 0.5 + 4 × 1.25 +
        // 0.5 = 6 sizes; at density 2 that gives 28 × 168 px.
        int size = (int) (14 * getResources().getDisplayMetrics().density);
        // 5颗星 + 4个四分之一星宽的间隔
        setMeasuredDimension(resolveSize(size * (STAR_COUNT + 1), widthMeasureSpec),
                resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = getHeight();
        float r = size / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = r + i * size * 1.25f;
            mPath.reset();
            // 五角星：外点与内点交替
            for (int k = 0; k < 10; k++) {
                // Ten points 36° apart, starting straight up at -90°. Even k are tips at radius r,
                // and odd k are inner corners at 0.4 r.
                double angle = Math.PI / 5 * k - Math.PI / 2;
                float radius = k % 2 == 0 ? r : r * 0.4f;
                float x = (float) (cx + radius * Math.cos(angle));
                float y = (float) (r + radius * Math.sin(angle));
                if (k == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            mPath.close();
            mPaint.setColor(i < mStarNums ? Color.rgb(0xFF, 0xB4, 0x00) : Color.rgb(0xDD, 0xDD, 0xDD));
            canvas.drawPath(mPath, mPaint);
        }
    }
}
