/*
 * Three ARGB colors parsed once at class load; palette and PALETTE name the same array as
 * colorPalette.
 */
package com.zentevia.asiaplay.tv.utils;

import android.graphics.Color;

public class Colors {
    public static final int[] colorPalette = {
            Color.parseColor("#FF525252"),
            Color.parseColor("#FFF26F21"),
            Color.parseColor("#FFEFEFEF")};

    public static final int[] palette = colorPalette;
    public static final int[] PALETTE = colorPalette;
}
