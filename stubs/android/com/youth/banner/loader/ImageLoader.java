/*
 * Stand-in for com.youth.banner 1.4 (not served by any registry): puts one banner entry into the
 * ImageView that the Banner made for it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
