/*
 * Builds the HTTP user agent with ExoPlayer's Util.getUserAgent, using the fixed name below as the
 * application name.
 */
package com.zentevia.asiaplayplayerkit.util;

import android.content.Context;

import com.google.android.exoplayer2.util.Util;

public class UserAgent {

    private static final String DEFAULT_USER_AGENT = "com.zentevia.asiaplayplayerkit";

    public static String getUserAgent(Context context) {
        return Util.getUserAgent(context, DEFAULT_USER_AGENT);
    }
}
