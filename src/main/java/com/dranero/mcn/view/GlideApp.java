/*
 * Entry point that returns Glide's request manager for an activity, typed as GlideRequests.
 */
package com.dranero.mcn.view;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Glide 生成 API 的入口（Glide 注解处理器为 {@link McnAppGlideModule} 生成的 GlideApp 的对应写法），
 * 返回带 GlideOptions / GlideRequest 类型的 {@link GlideRequests}
 */
public final class GlideApp {
    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        // The cast succeeds only when Glide is set up to create GlideRequests managers.
        return (GlideRequests) Glide.with(activity);
    }
}
