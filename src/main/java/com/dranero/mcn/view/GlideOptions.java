/*
 * RequestOptions subclass that keeps the GlideOptions type through chained calls to apply.
 */
package com.dranero.mcn.view;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 生成 API 的 RequestOptions（注解处理器生成的 GlideOptions 的对应写法，只保留用到的成员）
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    @Override
    @NonNull
    @CheckResult
    public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
        // The cast holds because apply merges the options into this object and returns it.
        return (GlideOptions) super.apply(options);
    }
}
