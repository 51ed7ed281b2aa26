/*
 * Empty annotated AppGlideModule, so Glide's annotation processor generates the app's Glide API
 * with default options.
 */
package com.elberio.bsell.control;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class ElberioGlideConfiguration extends AppGlideModule {
}
