/* Stand-in for the YiLan video SDK (not served): UI switches and the host's share callback. */
package com.yilan.sdk.ui.configs;

public class YLUIConfig {

    private static final YLUIConfig INSTANCE = new YLUIConfig();
    boolean littleLike, littleShare, videoLike, videoShare, follow, avatarClickable;
    CommentConfig.CommentType littleComment, videoComment;
    private ShareCallback shareCallback;

    public static YLUIConfig getInstance() {
        return INSTANCE;
    }

    public YLUIConfig littleLikeShow(boolean show) {
        littleLike = show;
        return this;
    }

    public YLUIConfig littleShareShow(boolean show) {
        littleShare = show;
        return this;
    }

    public YLUIConfig littleComment(CommentConfig.CommentType type) {
        littleComment = type;
        return this;
    }

    public YLUIConfig videoComment(CommentConfig.CommentType type) {
        videoComment = type;
        return this;
    }

    public YLUIConfig videoLikeShow(boolean show) {
        videoLike = show;
        return this;
    }

    public YLUIConfig videoShareShow(boolean show) {
        videoShare = show;
        return this;
    }

    public YLUIConfig followAvailable(boolean available) {
        follow = available;
        return this;
    }

    public YLUIConfig feedAvatarClickable(boolean clickable) {
        avatarClickable = clickable;
        return this;
    }

    public void registerShareCallBack(ShareCallback callback) {
        shareCallback = callback;
    }

    public void unRegisterShareCallBack() {
        shareCallback = null;
    }

    /** Used by the stand-in player's share button. */
    public ShareCallback getShareCallback() {
        return videoShare ? shareCallback : null;
    }
}
