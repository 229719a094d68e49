// Stand-in for the Yalantis Context-Menu library: one menu item, its image given as a resource, a Bitmap or a
// Drawable, on a background colour.
package com.yalantis.contextmenu.lib;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class MenuObject {
    private int resource;
    private Bitmap bitmap;
    private Drawable drawable;
    private int bgColor;

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
}
