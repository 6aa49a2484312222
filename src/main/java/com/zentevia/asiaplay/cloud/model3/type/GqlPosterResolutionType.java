/*
 * Seven poster size constants, declared from THUMBNAIL up to HOME_KEY_VISUAL.
 */
package com.zentevia.asiaplay.cloud.model3.type;

public enum GqlPosterResolutionType {
    THUMBNAIL,
    SMALL,
    MEDIUM,
    LARGE,
    EXTRA_LARGE,
    KEY_VISUAL,
    HOME_KEY_VISUAL
}
