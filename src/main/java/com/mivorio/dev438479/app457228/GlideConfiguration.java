package com.mivorio.dev438479.app457228;

import com.bumptech.glide.d.a;
import com.bumptech.glide.GlideBuilder;

/**
 * Glide settings for the app.
 */
public class GlideConfiguration implements a {
    @Override
    public final void a(GlideBuilder builder) {
        // Stores PREFER_ARGB_8888 on the builder, which uses four bytes per pixel.
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}
