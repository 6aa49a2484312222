/*
 * Supplies four typefaces loaded lazily from the app's font assets and cached in static fields. It
 * maps UI roles such as button or secondary text onto those typefaces, and turns asterisk-marked
 * strings into styled Spannables.
 */
package com.zentevia.asiaplay.tv.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

public class TextTool {

    public static Typeface regularTypeface;
    public static Typeface boldTypeface;
    public static Typeface condensedRegularTypeface;
    public static Typeface condensedBoldTypeface;

    public static Typeface getBoldTypeface(Context context)
    {
        // The first call loads the font and later calls reuse the cached Typeface; the other three
        // getters follow the same pattern.
        if (boldTypeface == null)
        {
            boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
        }
        return boldTypeface;
    }

    public static Typeface getCondensedBoldTypeface(Context context)
    {
        if (condensedBoldTypeface == null)
        {
            condensedBoldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Bold.ttf");
        }
        return condensedBoldTypeface;
    }

    public static Typeface getCondensedRegularTypeface(Context context)
    {
        if (condensedRegularTypeface == null)
        {
            condensedRegularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Regular.ttf");
        }
        return condensedRegularTypeface;
    }

    public static Typeface getRegularTypeface(Context context)
    {
        if (regularTypeface == null)
        {
            regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        }
        return regularTypeface;
    }

    // Roles of the typefaces above.

    public static Typeface getDefaultTypeface(Context context) {
        return getRegularTypeface(context);
    }

    public static Typeface getContentTypeface(Context context) {
        return getRegularTypeface(context);
    }

    public static Typeface getInputTypeface(Context context) {
        return getRegularTypeface(context);
    }

    public static Typeface getButtonTypeface(Context context) {
        return getCondensedBoldTypeface(context);
    }

    /**
     * For the struck-through price before a discount.
     */
    public static Typeface getDeletePriceTypeface(Context context) {
        return getCondensedRegularTypeface(context);
    }

    public static Typeface getSecondaryTypeface(Context context) {
        return getDeletePriceTypeface(context);
    }

    /**
     * Styles text wrapped in asterisks as bold italic and the rest with the given style.
     *
     * @param mainTextStyle - int value like Typeface.BOLD
     */
    public static Spannable buildStyledText(String text, int mainTextStyle) {
        // The trailing space keeps split from dropping an empty last piece, so a text ending in
        // "*" still counts its last marker as closing. The space stays at the end of the result.
        String paddingText = text + " ";
        // After splitting, even indices are plain text and odd indices were between markers:
        // "Hello *world* end" becomes ["Hello ", "world", " end "].
        String[] textSeq = paddingText.split("\\*");

        //drop the asterisk markers, keeping an unmatched trailing one
        String finalText = "";
        for (int i = 0; i < textSeq.length; i++) {
            int flag = i % 2;
            // An odd piece that is also the last one had no closing marker, so its opening
            // asterisk is put back.
            Boolean space = (flag == 1) && (i >= textSeq.length - 1);
            if (space) {
                String plainText = "*" + textSeq[i];
                finalText = finalText + plainText;
            }
            else {
                finalText = finalText + textSeq[i];
            }
        }

        Spannable styledTextSandable = new SpannableString(finalText);

        int start = 0;
        int end = 0;
        for (int i = 0; i < textSeq.length; i++) {
            int flag = i % 2;
            // Bold italic covers a marked piece; for "Hello *world* end" the spans are [0,6) main
            // style, [6,11) bold italic and [11,16) main style.
            if (flag == 1 && i < textSeq.length - 1) {
                end = start + textSeq[i].length();
                StyleSpan styleSpanBoldItalic = new StyleSpan(Typeface.BOLD_ITALIC);
                styledTextSandable.setSpan(styleSpanBoldItalic, start, end, 0);
            } else if(flag == 1 && i >= textSeq.length - 1) {
                // The extra 1 covers the asterisk restored above: "a *b" gives pieces ["a ", "b "]
                // and a final text "a *b ", whose main-style span runs from 2 to 5.
                end = start + textSeq[i].length() + 1;
                StyleSpan boDartleSpan = new StyleSpan(mainTextStyle);
                styledTextSandable.setSpan(boDartleSpan, start, end, 0);
            } else {
                end = start + textSeq[i].length();
                StyleSpan boldSpan = new StyleSpan(mainTextStyle);
                styledTextSandable.setSpan(boldSpan, start, end, 0);
            }
            start = end;
        }

        return styledTextSandable;
    }
}
