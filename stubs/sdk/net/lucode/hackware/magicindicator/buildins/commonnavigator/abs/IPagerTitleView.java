/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): a tab title view,
 * told when its page is selected or not. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * The library's interface also has onEnter and onLeave, which are called while the pager scrolls.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
