// Stand-in for the youth Banner library's image loader (com.youth.banner:banner 1.4.x, not served by Maven Central).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Puts one banner picture into its view. */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
