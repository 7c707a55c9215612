package com.dranero.mcn.view;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 应用的 Glide 模块：Glide 的生成 API（GlideApp、GlideRequests、GlideOptions、GlideRequest）生成在它所在的包里，
 * 默认配置
 */
@GlideModule
public final class McnAppGlideModule extends AppGlideModule {
}
