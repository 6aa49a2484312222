/*
 * Adds no behaviour to ExoPlayer's PlayerView: each constructor forwards its arguments to the
 * matching superclass constructor, so it can be built in code or inflated from XML.
 */
package com.zentevia.asiaplayplayerkit.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * The kit's player view: ExoPlayer's PlayerView, a FrameLayout holding the video surface and the
 * subtitle view that CPPlayer2 and CPExoPlayer drive.
 */
public class CPPlayerView extends PlayerView {

    public CPPlayerView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor with the XML attributes, so removing it breaks use
     * of the view in layout files.
     */
    public CPPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CPPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
