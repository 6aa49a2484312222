/*
 * Subclass of ExoPlayer's DefaultRenderersFactory that only passes the Context to its superclass
 * constructor.
 */
package com.zentevia.asiaplayplayerkit.player;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;

public class CPExoPlayerRenderersFactory extends DefaultRenderersFactory {
    public CPExoPlayerRenderersFactory(Context context) {
        super(context);
    }
}
