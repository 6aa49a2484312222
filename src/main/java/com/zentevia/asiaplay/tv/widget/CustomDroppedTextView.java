/*
 * Text view that draws a full-width horizontal line through its vertical middle on top of the
 * normal text, with colour and stroke width taken from app resources.
 */
package com.zentevia.asiaplay.tv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zentevia.asiaplay.tv.R;

public class CustomDroppedTextView extends AppCompatTextView {
    public Paint paint;

    public CustomDroppedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public final void initPaint(Context context) {
        // Built once in the constructor and reused by every onDraw, so nothing is allocated per
        // frame.
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.popup_dialog_text));
        paint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.common_button_border_width));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw so the line sits above the text; the half height is integer
        // division, e.g. 45 px gives y=22.
        canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, paint);
    }
}
