/*
 * Pairs an image URL with the ImageView it is meant for, both set once in the constructor.
 */
package com.zentevia.asiaplay.tv.model;

import android.widget.ImageView;

public class DownloadQueueEntity {
    public String imageUrl;
    public ImageView imageView;

    public DownloadQueueEntity(String imageUrl, ImageView imageView) {
        this.imageUrl = imageUrl;
        this.imageView = imageView;
    }
}
