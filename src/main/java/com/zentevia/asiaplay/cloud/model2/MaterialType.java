/*
 * String constants naming kinds of video material: trailer, preview, episode trailer and two extra
 * kinds.
 */
package com.zentevia.asiaplay.cloud.model2;

public interface MaterialType {
    String MATERIAL_TYPE_TRAILER = "Trailer";
    String MATERIAL_TYPE_PREVIEW = "Preview";
    String MATERIAL_TYPE_EPISODE_EXTRA = "Episode_EPK";
    String MATERIAL_TYPE_EXTRA = "Trailer_EPK";
    String MATERIAL_TYPE_EPISODE_TRAILER = "Episode_Trailer";
}
