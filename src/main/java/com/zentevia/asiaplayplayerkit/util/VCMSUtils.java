package com.zentevia.asiaplayplayerkit.util;

import com.google.android.exoplayer2.C;

public class VCMSUtils {

    /**
     * Maps "dash" and "hls" case-insensitively; anything else, including null, returns C.TYPE_OTHER.
     */
    public static int getContentTypeFromVCMSMediaType(String vcmsMediaType) {
        if ("dash".equalsIgnoreCase(vcmsMediaType)) {
            return C.TYPE_DASH;
        } else if ("hls".equalsIgnoreCase(vcmsMediaType)) {
            return C.TYPE_HLS;
        } else {
            // any other media type
            return C.TYPE_OTHER;
        }
    }
}
