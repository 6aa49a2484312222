/*
 * Text view that applies TextTool's regular typeface when it is constructed, leaving the style
 * unchanged.
 */
package com.zentevia.asiaplay.tv.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zentevia.asiaplay.tv.utils.TextTool;

public class RobotoTextView extends AppCompatTextView {



    public RobotoTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }
    public final void applyTypeface(Context context) {
        // skip on edit mode. Only change typeface at runtime
        if (isInEditMode()) return;
        Typeface regularTypeface = TextTool.getRegularTypeface(context);
        if(regularTypeface != null)
            setTypeface(regularTypeface);
    }
}
