/* Stand-in for the Cheetah mini-game SDK (not served): image loading supplied by the host. */
package com.cmcm.cmgame;

import android.content.Context;
import android.widget.ImageView;

public interface IImageLoader {
    void loadImage(Context context, String imgUrl, ImageView imageView, int defaultImg);
}
