package com.zentevia.asiaplayplayerkit.resource;

/**
 * DRM encrypt Scheme
 */
public enum DrmScheme {
    /**
     * NONE marks unencrypted content; the other three name the encryption scheme applied.
     */
    NONE,
    WIDEVINE,
    HLS_AES,
    DASH_AES
}
