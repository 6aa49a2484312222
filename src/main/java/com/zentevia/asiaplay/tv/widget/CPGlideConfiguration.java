/*
 * Glide module that changes one default: applyOptions asks Glide to decode bitmaps as ARGB_8888
 * where possible, while registerComponents adds nothing.
 */
package com.zentevia.asiaplay.tv.widget;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class CPGlideConfiguration implements GlideModule {
    @Override
    public void registerComponents(Context context, Glide glide) {
        // Do nothing
    }

    @Override
    public void applyOptions(Context context,GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }
}
