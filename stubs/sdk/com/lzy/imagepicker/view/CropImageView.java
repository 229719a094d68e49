// Stand-in for the lzy ImagePicker library: the crop view (only its frame shapes are used).
package com.lzy.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public enum Style {
        RECTANGLE, CIRCLE
    }
}
