/*
 * Factory that Glide calls to create request managers. It always builds the app's GlideRequests
 * subclass with the same arguments Glide supplies.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.dranero.mcn.view.GlideRequests;

/**
 * Glide 注解处理器生成的 RequestManager 工厂的对应写法：创建应用的 GlideRequests
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    @NonNull
    public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        // Because GlideRequests extends RequestManager, every manager Glide hands out exposes the
        // app's typed request methods.
        return new GlideRequests(glide, lifecycle, treeNode, context);
    }
}
