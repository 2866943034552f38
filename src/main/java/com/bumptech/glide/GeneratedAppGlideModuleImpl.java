package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cysavio.secureapp.ui.common.image.glide.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor writes for the app's @GlideModule (no processor runs here):
 * Glide finds this class by name and hands its options and registry to MyAppGlideModule.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyAppGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new MyAppGlideModule();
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
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }
}
