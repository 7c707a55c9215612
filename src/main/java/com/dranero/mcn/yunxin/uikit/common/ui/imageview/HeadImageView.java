/*
 * Circular avatar view that loads an image URL with Glide. The URL is either given directly or
 * taken from the SDK user profile of an account. An empty URL shows the default head photo at
 * once. During a load the same image is the placeholder and the error image, with animation turned
 * off.
 */
package com.dranero.mcn.yunxin.uikit.common.ui.imageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dranero.mcn.R;
import com.dranero.mcn.yunxin.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 圆形头像
 */
public class HeadImageView extends CircleImageView {

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 按云信账号加载头像, 没有头像时显示默认头像
     */
    public void loadBuddyAvatar(String account) {
        UserInfo userInfo = UserInfoHelper.getUserInfo(account);
        // A missing profile passes null, which loadAvatar handles like an empty URL.
        loadAvatar(userInfo != null ? userInfo.getAvatar() : null);
    }

    public void loadAvatar(String url) {
        if (TextUtils.isEmpty(url)) {
            // Cancelling any pending Glide load first keeps a late result for an earlier URL from
            // replacing the default image on a reused view.
            Glide.with(getContext().getApplicationContext()).clear(this);
            setImageResource(R.drawable.ic_default_user_headphoto);
            return;
        }
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_default_user_headphoto)
                        .error(R.drawable.ic_default_user_headphoto)
                        .dontAnimate())
                .into(this);
    }
}
