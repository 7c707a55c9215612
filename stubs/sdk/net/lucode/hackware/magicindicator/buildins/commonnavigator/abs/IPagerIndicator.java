/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): the mark under the
 * selected tab; it gets the tab bounds from the navigator and follows the pager. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The library passes PositionData rather than Rect, and has three-argument scroll, selection and
 * scroll-state callbacks.
 */
public interface IPagerIndicator {
    void onPositionDataProvide(List<Rect> titleBounds);

    void onPageScrolled(int position, float positionOffset);
}
