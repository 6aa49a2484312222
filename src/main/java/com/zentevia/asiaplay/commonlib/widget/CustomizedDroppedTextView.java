/*
 * A TextView that, when the drop_text line size attribute is positive, draws a horizontal line
 * across its full width at half its height, on top of the text. Attributes are read once at
 * construction into lineColor and lineSize. init builds the Paint only for a positive size, and
 * onDraw draws only when that Paint exists.
 */
package com.zentevia.asiaplay.commonlib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zentevia.asiaplay.commonlib.R;

@SuppressLint("AppCompatCustomView")
public class CustomizedDroppedTextView extends TextView {
    public Paint linePaint;
    public int lineColor;
    public int lineSize;

    public CustomizedDroppedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public void init(Context context, AttributeSet attributeSet,
            int defStyleAttr, int defStyleRes) {
        readAttributes(context, attributeSet, defStyleAttr, defStyleRes);

        // Without a size attribute lineSize stays 0, so no Paint is built and nothing extra is
        // drawn.
        if (lineSize > 0) {
            linePaint = new Paint();
            linePaint.setColor(lineColor);
            linePaint.setStrokeWidth(lineSize);
        }
    }

    public void readAttributes(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attributeSet, R.styleable.drop_text, defStyleAttr, defStyleRes);

        int attributeCount = ta.getIndexCount();

        // getIndexCount covers only attributes present in the XML or style, so an absent
        // line_color leaves lineColor at 0, which is fully transparent.
        for(int i = 0; i < attributeCount; ++i) {

            int index = ta.getIndex(i);

            if (index == R.styleable.drop_text_line_color) {
                lineColor = ta.getColor(R.styleable.drop_text_line_color, context.getResources().getColor(android.R.color.black));
            } else if (index == R.styleable.drop_text_line_size) {
                lineSize = ta.getDimensionPixelSize(R.styleable.drop_text_line_size, 0);
            }
        }
        ta.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The text is drawn first so the line lands over it.
        super.onDraw(canvas);
        if (lineSize > 0 && linePaint != null) {
            // strike line through the vertical middle of the text
            canvas.drawLine(0, getHeight()/2, getWidth(), getHeight()/2, linePaint);
        }
    }
}
