/*
 * Builds styled text in which one substring of a string is shown in a colour resource. The caller
 * constructs it, calls fillColor, then reads getResult.
 */
package com.lansavik.jyg_userside.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 把一段文字中的关键字标成指定颜色
 */
public class StringFormatUtil {

    private Context mContext;
    private String mWholeStr;
    private String mHighlightStr;
    private int mColorId;
    private SpannableStringBuilder mResult;

    public StringFormatUtil(Context context, String wholeStr, String highlightStr, int colorId) {
        mContext = context;
        mWholeStr = wholeStr;
        mHighlightStr = highlightStr;
        mColorId = colorId;
    }

    /**
     * 给关键字上色
     */
    public StringFormatUtil fillColor() {
        mResult = new SpannableStringBuilder(mWholeStr);
        // indexOf finds only the first match, so only that occurrence is coloured. When there is
        // no match, the text is returned with no colour.
        int start = mWholeStr.indexOf(mHighlightStr);
        if (start >= 0) {
            // The colour id is resolved as a colour resource through the context. The exclusive
            // span does not spread to text inserted at its edges.
            mResult.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, mColorId)),
                    start, start + mHighlightStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableStringBuilder getResult() {
        // This returns null until fillColor has been called.
        return mResult;
    }
}
