/*
 * Finds the adapter position where the next ad should go in the home news list or the video list.
 * It starts from startPos (videoFlag 1) or from lastAdPosi (any other flag) and steps by fixed
 * offsets. When an item at a probed position already holds an ad view, or in some cases a red-bag
 * item, the target moves one further. Each probed item must exist. A bad argument, a missing item
 * or any exception gives 0.
 */
package com.dranero.mcn.util;

import com.dranero.mcn.Vo.HomeChildNewsVo;
import com.dranero.mcn.Vo.VideoChildNewsVo;
import com.dranero.mcn.adapter.BaseRecyclerAdapter;

public class AdUtils {

    /**
     * Each value is an adType id and also the step offset added to reach that slot.
     */
    public static final int INSERT_INDEX_AD_ONE = 1;
    public static final int INSERT_INDEX_AD_TWO = 4;
    public static final int INSERT_INDEX_AD_THREE = 7;
    /**
     * The video list's counterparts; INSERT_INDEX_AD_ONE_VIDEO and INSERT_INDEX_AD_ONE are both 1,
     * so the same adType value selects the first slot in either method.
     */
    public static final int INSERT_INDEX_AD_ONE_VIDEO = 1;
    public static final int INSERT_INDEX_AD_TWO_VIDEO = 6;

    /**
     * 计算新闻列表广告插入位置
     *
     * @param adapter    adapter
     * @param videoFlag  是否是视频列表新闻
     * @param startPos   计算开始位置
     * @param adType     广告类型
     * @param lastAdPosi 上一次的广告位置
     */
    public static int computeAdInsertIndexWithHomeChild(BaseRecyclerAdapter adapter, int videoFlag, int startPos, int adType, int lastAdPosi) {

        if (adapter == null) {
            return 0;
        }

        if (startPos < 0) {
            return 0;
        }

        if (adType < 0) {
            return 0;
        }

        try {
            HomeChildNewsVo adItemData;

            if (videoFlag == 1) {
                // With startPos 0, the first slot is item 1, as long as that item exists.
                if (adType == AdUtils.INSERT_INDEX_AD_ONE) {
                    startPos += 1;

                    adItemData = (HomeChildNewsVo) adapter.getItemData(startPos);
                    if (adItemData == null) {
                        return 0;
                    }

                } else if (adType == AdUtils.INSERT_INDEX_AD_TWO) {
                    // Probes the item after startPos to see if an ad sits there. With startPos 0
                    // and an ad at item 1: 0+1+4 = 5; with no ad the result is 4.
                    adItemData = (HomeChildNewsVo) adapter.getItemData(startPos + 1);
                    if (adItemData == null) {
                        return 0;
                    }

                    startPos += (adItemData.getAdNativeExpressView() == null ? 0 : 1);
                    startPos += INSERT_INDEX_AD_TWO;

                    adItemData = (HomeChildNewsVo) adapter.getItemData(startPos);
                    if (adItemData == null) {
                        return 0;
                    }

                } else if (adType == AdUtils.INSERT_INDEX_AD_THREE) {
                    adItemData = (HomeChildNewsVo) adapter.getItemData(startPos + 1);
                    if (adItemData == null) {
                        return 0;
                    }

                    // An ad view or a red-bag item each count as one extra row. With startPos 0,
                    // an ad at item 1 gives 1; if item 5 also holds one it becomes 2; plus 7 gives
                    // 9.
                    startPos += (adItemData.getAdNativeExpressView() == null && adItemData.getRedBagBean() == null ? 0 : 1);

                    adItemData = (HomeChildNewsVo) adapter.getItemData(startPos + INSERT_INDEX_AD_TWO);
                    if (adItemData == null) {
                        return 0;
                    }

                    startPos += (adItemData.getAdNativeExpressView() == null && adItemData.getRedBagBean() == null ? 0 : 1);
                    startPos += INSERT_INDEX_AD_THREE;

                    adItemData = (HomeChildNewsVo) adapter.getItemData(startPos);
                    if (adItemData == null) {
                        return 0;
                    }
                } else {
                    return 0;
                }

            } else {
                if (adType == AdUtils.INSERT_INDEX_AD_ONE) {
                    // In this branch the incoming startPos is only checked to be non-negative; the
                    // slot is counted from lastAdPosi instead.
                    startPos = lastAdPosi + 1;

                    adItemData = (HomeChildNewsVo) adapter.getItemData(startPos);
                    if (adItemData == null) {
                        startPos = 0;
                    }
                } else if (adType == AdUtils.INSERT_INDEX_AD_TWO) {
                    // With lastAdPosi 3, item 4 is probed. The result is 7 if item 4 has no ad, or
                    // 8 if it has one. The target must then exist and hold neither an ad nor a red
                    // bag, or the result is 0.
                    adItemData = (HomeChildNewsVo) adapter.getItemData(lastAdPosi + 1);
                    if (adItemData != null) {
                        if (adItemData.getAdNativeExpressView() == null) {
                            startPos = lastAdPosi + INSERT_INDEX_AD_TWO;
                        } else {
                            startPos = lastAdPosi + INSERT_INDEX_AD_TWO + 1;
                        }

                        adItemData = (HomeChildNewsVo) adapter.getItemData(startPos);

                        if (adItemData == null) {
                            startPos = 0;
                        } else if (adItemData.getRedBagBean() != null ||
                                adItemData.getAdNativeExpressView() != null) {
                            startPos = 0;
                        }
                    } else {
                        startPos = 0;
                    }

                } else if (adType == AdUtils.INSERT_INDEX_AD_THREE) {
                    adItemData = (HomeChildNewsVo) adapter.getItemData(lastAdPosi + 1);
                    if (adItemData == null) {
                        return 0;
                    }

                    // startPos is reset to an offset of 0 or 1 here. With lastAdPosi 2 and an ad
                    // at item 3 it is 1; item 1+4+2 = 7 is probed next. If item 7 has no ad, the
                    // result is 1+7+2 = 10.
                    startPos = (adItemData.getAdNativeExpressView() != null ? 1 : 0);
                    adItemData = (HomeChildNewsVo) adapter.getItemData(startPos + INSERT_INDEX_AD_TWO + lastAdPosi);
                    if (adItemData == null) {
                        return 0;
                    }

                    startPos += (adItemData.getAdNativeExpressView() != null ? 1 : 0);
                    startPos += INSERT_INDEX_AD_THREE + lastAdPosi;

                    adItemData = (HomeChildNewsVo) adapter.getItemData(startPos);
                    if (adItemData == null) {
                        return 0;
                    }
                } else {
                    return 0;
                }
            }

            return startPos;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * The video-list version has only two slots. Each target must exist and must not already hold
     * an express ad view, or the result is 0.
     */
    public static int computeAdInsertIndexWithVideoChild(BaseRecyclerAdapter adapter, int videoFlag, int startPos, int adType, int lastAdPosi) {
        if (adapter == null) {
            return 0;
        }

        if (startPos < 0) {
            return 0;
        }

        if (adType < 0) {
            return 0;
        }

        try {
            VideoChildNewsVo adItemData;

            if (videoFlag == 1) {
                if (adType == AdUtils.INSERT_INDEX_AD_ONE_VIDEO) {
                    startPos += 1;

                    adItemData = (VideoChildNewsVo) adapter.getItemData(startPos);
                    if (adItemData == null || adItemData.getExpressAdView() != null) {
                        return 0;
                    }

                } else if (adType == AdUtils.INSERT_INDEX_AD_TWO_VIDEO) {
                    // With startPos 0 and an ad at item 1: 0+1+6 = 7. Item 7 must then be free of
                    // an ad.
                    adItemData = (VideoChildNewsVo) adapter.getItemData(startPos + 1);
                    if (adItemData == null) {
                        return 0;
                    }

                    startPos += (adItemData.getExpressAdView() == null ? 0 : 1);
                    startPos += INSERT_INDEX_AD_TWO_VIDEO;

                    adItemData = (VideoChildNewsVo) adapter.getItemData(startPos);
                    if (adItemData == null || adItemData.getExpressAdView() != null) {
                        return 0;
                    }

                } else {
                    return 0;
                }
            } else {
                if (adType == AdUtils.INSERT_INDEX_AD_ONE_VIDEO) {
                    startPos = lastAdPosi + 1;

                    adItemData = (VideoChildNewsVo) adapter.getItemData(startPos);
                    if (adItemData == null || adItemData.getExpressAdView() != null) {
                        startPos = 0;
                    }

                } else if (adType == AdUtils.INSERT_INDEX_AD_TWO_VIDEO) {
                    adItemData = (VideoChildNewsVo) adapter.getItemData(lastAdPosi + 1);
                    if (adItemData != null) {
                        // With lastAdPosi 1 and an ad at item 2, the offset is 1 and the result is
                        // 1+6+1 = 8.
                        startPos = (adItemData.getExpressAdView() == null ? 0 : 1);
                        startPos += INSERT_INDEX_AD_TWO_VIDEO + lastAdPosi;

                        adItemData = (VideoChildNewsVo) adapter.getItemData(startPos);
                        if (adItemData == null || adItemData.getExpressAdView() != null) {
                            return 0;
                        }
                    } else {
                        return 0;
                    }

                } else {
                    return 0;
                }
            }
            return startPos;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
}
