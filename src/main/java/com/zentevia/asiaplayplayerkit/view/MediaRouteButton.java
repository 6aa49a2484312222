/*
 * Subclasses the AndroidX media route button without adding any behaviour, so it can be used under
 * this package's name. Each constructor passes its arguments unchanged to the matching superclass
 * constructor.
 */
package com.zentevia.asiaplayplayerkit.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Wrapper class for the {@link androidx.mediarouter.app.MediaRouteButton}.
 */
public class MediaRouteButton extends androidx.mediarouter.app.MediaRouteButton {

    public MediaRouteButton(Context context) {
        super(context);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
