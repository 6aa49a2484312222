/*
 * Pairs a curation tab with its focused and unfocused title bitmaps.
 */
package com.zentevia.asiaplay.tv.model3;

import android.graphics.Bitmap;

import com.zentevia.asiaplay.cloud.models.GenericCurationTabModel;

/**
 * A curation tab shown as an image, with its two title images once loaded (null until then).
 */
public class ImageGenericCurationTabModel {
    /**
     * Final and set once in the constructor; the two bitmaps are filled in later.
     */
    public final GenericCurationTabModel tabModel;
    public Bitmap focusedImage;
    public Bitmap unfocusedImage;

    public ImageGenericCurationTabModel(GenericCurationTabModel tabModel) {
        this.tabModel = tabModel;
    }
}
