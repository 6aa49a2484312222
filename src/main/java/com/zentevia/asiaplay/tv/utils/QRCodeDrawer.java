/*
 * Turns a ZXing BitMatrix into a Bitmap, painting each set bit in the foreground colour and each
 * clear bit in the background colour. It can also wrap that bitmap in a new ImageView built from
 * the stored context.
 */
package com.zentevia.asiaplay.tv.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.common.BitMatrix;

public class QRCodeDrawer {
    public Context context;

    public QRCodeDrawer(Context context) {
        this.context = context;
    }

    public ImageView toImageView(BitMatrix bitMatrix, int foregroundColor, int backgroundColor) {
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(toBitmap(bitMatrix, foregroundColor, backgroundColor));
        return imageView;
    }

    // Draws the matrix into a bitmap, one pixel per module
    public Bitmap toBitmap(BitMatrix matrix, int foregroundColor, int backgroundColor) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Pixels are filled row by row, so index y*width + x matches the stride of width passed to
        // setPixels; colours are ARGB ints for ARGB_8888.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = (matrix.get(x, y)) ? foregroundColor : backgroundColor;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
