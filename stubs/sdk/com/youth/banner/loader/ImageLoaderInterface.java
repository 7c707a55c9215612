/* Stand-in for the youth Banner library (com.youth.banner, not served): how the banner makes and fills its page views. */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface {
    void displayImage(Context context, Object path, View imageView);

    /** May return null; the banner then uses a plain ImageView. */
    View createImageView(Context context);
}
