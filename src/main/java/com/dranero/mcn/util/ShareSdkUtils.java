/*
 * Builds share content for a video item and sends it as a web-page card through the Umeng
 * ShareAction API. createShareContentVo copies the title, cover and video from the item. It then
 * appends the current user's token, the app version code and the user id to the item's share link.
 * The ShareContentVo overloads unpack that object, and every public share method ends in shareWeb
 * with one fixed SHARE_MEDIA platform. An empty description falls back to DEFAULT_DES both when
 * the content is built and when it is sent.
 */
package com.dranero.mcn.util;

import android.app.Activity;
import android.text.TextUtils;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.Vo.ShareContentVo;
import com.dranero.mcn.Vo.VideoChildNewsVo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟分享：以网页卡片分享到微信好友/朋友圈、QQ、QQ空间
 */
public class ShareSdkUtils {

    /**
     * Used as the card description when content is built, and again whenever a caller passes an
     * empty description.
     */
    public static final String DEFAULT_DES = "不一样的头条";

    /**
     * 视频列表项的分享内容：分享链接带上 token、版本号、用户id
     */
    public static ShareContentVo createShareContentVo(VideoChildNewsVo videoChildNewsVo) {
        ShareContentVo contentVo = new ShareContentVo();
        contentVo.setTitle(videoChildNewsVo.getTitle());
        contentVo.setThumbUrl(videoChildNewsVo.getCover());
        contentVo.setVideoUrl(videoChildNewsVo.getVideo());
        contentVo.setShareType(ShareContentVo.ShareContentType.VIDEO);
        // These defaults are sent when nobody is logged in or the logged-in user has an empty
        // token: an empty token and user id 0.
        String token = "";
        int userId = 0;
        McnApplication application = McnApplication.getApplication();
        if (application.getCurrentUser() != null && !TextUtils.isEmpty(application.getCurrentUser().token)) {
            token = application.getCurrentUser().token;
            userId = application.getCurrentUser().userId;
        }
        String shareUrl = videoChildNewsVo.getShareUrl();
        if (!TextUtils.isEmpty(shareUrl)) {
            // Picks the separator so the token becomes a query parameter: "a?b=1" gets "&token=",
            // "a?" gets "token=", and "a" gets "?token=".
            if (shareUrl.contains("?")) {
                shareUrl = shareUrl + (shareUrl.endsWith("?") ? "token=" + token : "&token=" + token);
            } else {
                shareUrl = shareUrl + "?token=" + token;
            }
        }
        // Version and user id always follow with "&". For link "a", token "t", version code 5 and
        // user 7, the result is "a?token=t&version=5&userId=7".
        shareUrl = shareUrl + "&version=" + DeviceUtils.getCurrentVersionCode(application) + "&userId=" + userId;
        contentVo.setUrl(shareUrl);
        // The numeric id is turned into text by concatenating it with "".
        contentVo.setShareId(videoChildNewsVo.getId() + "");
        contentVo.setDes(DEFAULT_DES);
        return contentVo;
    }

    public static void shareToWx(Activity activity, UMShareListener listener, ShareContentVo vo) {
        shareToWx(activity, listener, vo.getUrl(), vo.getTitle(), vo.getDes(), vo.getThumbUrl());
    }

    public static void shareToWxCircle(Activity activity, UMShareListener listener, ShareContentVo vo) {
        shareToWxCircle(activity, listener, vo.getUrl(), vo.getTitle(), vo.getDes(), vo.getThumbUrl());
    }

    public static void shareToWx(Activity activity, UMShareListener listener, String url, String title, String des, String thumbUrl) {
        shareWeb(activity, SHARE_MEDIA.WEIXIN, listener, url, title, des, thumbUrl);
    }

    public static void shareToWxCircle(Activity activity, UMShareListener listener, String url, String title, String des, String thumbUrl) {
        shareWeb(activity, SHARE_MEDIA.WEIXIN_CIRCLE, listener, url, title, des, thumbUrl);
    }

    public static void shareToQq(Activity activity, UMShareListener listener, String url, String title, String des, String thumbUrl) {
        shareWeb(activity, SHARE_MEDIA.QQ, listener, url, title, des, thumbUrl);
    }

    public static void shareToQZone(Activity activity, UMShareListener listener, String url, String title, String des, String thumbUrl) {
        shareWeb(activity, SHARE_MEDIA.QZONE, listener, url, title, des, thumbUrl);
    }

    /**
     * Every share path ends here: the url becomes the card link, the thumbnail is attached only
     * when given, and the listener receives the SDK's share callbacks.
     */
    private static void shareWeb(Activity activity, SHARE_MEDIA platform, UMShareListener listener,
                                 String url, String title, String des, String thumbUrl) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(TextUtils.isEmpty(des) ? DEFAULT_DES : des);
        // With no thumbnail URL, no UMImage is built and no thumb is set on the card.
        if (!TextUtils.isEmpty(thumbUrl)) {
            web.setThumb(new UMImage(activity, thumbUrl));
        }
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(listener)
                .share();
    }
}
