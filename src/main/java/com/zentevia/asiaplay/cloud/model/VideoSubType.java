/*
 * Deprecated string constants naming the video sub types Preview, Trailer and Trailer_EPK.
 */
package com.zentevia.asiaplay.cloud.model;

@Deprecated
public interface VideoSubType {
    String SUB_TYPE_PREVIEW = "Preview";
    String SUB_TYPE_TRAILER = "Trailer";
    String SUB_TYPE_EXTRA = "Trailer_EPK";
}
