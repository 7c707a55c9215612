/* Stand-in for the youth Banner library (com.youth.banner, not served): click callback of a banner page. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
