/*
 * Plain constants naming poster resolution kinds, from THUMBNAIL to HOME_KEY_VISUAL, in
 * declaration order.
 */
package com.zentevia.asiaplay.cloud.models.type;

public enum GenericPosterResolutionType {
    THUMBNAIL,
    SMALL,
    MEDIUM,
    LARGE,
    EXTRA_LARGE,
    KEY_VISUAL,
    HOME_KEY_VISUAL
}
