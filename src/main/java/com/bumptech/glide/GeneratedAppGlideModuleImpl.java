/*
 * Delegates Glide's module hooks to McnAppGlideModule. Glide loads this class by its fixed name,
 * forwards configuration and component registration to the app module, and gets its
 * request-manager factory here, so Glide.with(...) yields GlideRequests.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.dranero.mcn.view.McnAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Glide 注解处理器为应用模块 {@link McnAppGlideModule} 生成的类的对应写法：
 * Glide 启动时按这个类名反射加载，它把配置交给应用模块，并让 Glide.with(...) 返回 GlideRequests
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * A single app-module instance, created once with this class and used for every hook.
     */
    private final McnAppGlideModule appGlideModule;

    GeneratedAppGlideModuleImpl() {
        appGlideModule = new McnAppGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Whether Glide also reads modules declared in the manifest is left to the app module.
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    @NonNull
    public Set<Class<?>> getExcludedModuleClasses() {
        // No module classes are excluded from registration.
        return Collections.emptySet();
    }

    @Override
    @NonNull
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        // A fresh factory each time. It is the link that makes Glide build GlideRequests instead
        // of a plain RequestManager.
        return new GeneratedRequestManagerFactory();
    }
}
