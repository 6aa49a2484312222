/*
 * A Glide target that, once a bitmap has loaded, shows it in the ImageView when one is set, then,
 * when filePath is set, compresses it to that file. The result of the save is reported through
 * onFileSaved and onSaveError, which do nothing here and are meant to be overridden. Either step
 * is skipped when its field is null.
 */
package com.zentevia.asiaplay.tv.utils;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a loaded bitmap to a file and displays it in the specified ImageView.
 */
public class GlideFileTarget extends SimpleTarget<Bitmap> {

    public static final String logTag = GlideFileTarget.class.getSimpleName();

    public String filePath;
    public Bitmap.CompressFormat compressFormat;
    public int quality;
    public ImageView imageView;

    public GlideFileTarget(String filePath, ImageView imageView, int width, int height, Bitmap.CompressFormat compressFormat, int quality) {
        // width and height are the size SimpleTarget requests from Glide.
        super(width, height);
        this.filePath = filePath;
        this.compressFormat = compressFormat;
        this.quality = quality;
        this.imageView = imageView;
    }

    public GlideFileTarget(String filePath, ImageView imageView){
        // Defaults to the original image size, JPEG and quality 80.
        this(filePath, imageView, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL, Bitmap.CompressFormat.JPEG, 80);
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
        try {

            // set bitmap to image view
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }


            // save file
            if (this.filePath != null) {
                Log.d(logTag, "GlideFile: " + filePath);
                // FileOutputStream creates the file or overwrites an existing one at this path.
                FileOutputStream fileToCreate = new FileOutputStream(this.filePath);
                boolean compressed = bitmap.compress(compressFormat, quality, fileToCreate);
                fileToCreate.flush();
                fileToCreate.close();
                // When compression fails, the partial file is deleted and the IOException sent to
                // the catch block, so onSaveError runs instead of onFileSaved.
                if (!compressed) {
                    new File(this.filePath).delete();
                    throw new IOException("Bitmap compression failed: " + filePath);
                }
                onFileSaved();
            }
        } catch (IOException e) {
            e.printStackTrace();
            onSaveError(e);
        }
    }

    /**
     * Called on whatever thread delivers onResourceReady, after the file has been flushed and
     * closed.
     */
    public void onFileSaved() {}
    public void onSaveError(Exception e) {}

}
