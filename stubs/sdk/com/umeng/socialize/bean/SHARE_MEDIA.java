/* Stand-in for the Umeng share SDK (not served): the platforms. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only four platforms here; the Umeng enum has many more.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
