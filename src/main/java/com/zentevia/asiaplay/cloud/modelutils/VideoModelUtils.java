/*
 * Fills a Video's derived image fields from its artwork list by reusing
 * ProgramModelUtils.wrapArtWorks.
 */
package com.zentevia.asiaplay.cloud.modelutils;

import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.cloud.model2.ProgramWrap;

import java.util.ArrayList;

public class VideoModelUtils {

    /**
     * Fills a Video's image fields from its artworks: the still and key visual lists, and the 544
     * and 1200 image URLs from the medium and large posters, with the same fallbacks as programs.
     */
    public static void prepareVideo(Video video) {
        // A null artwork list is replaced with an empty one before wrapping, so the video keeps a
        // non-null list afterwards.
        if (video.artWorksList == null) {
            video.artWorksList = new ArrayList<>();
        }
        ProgramWrap wrap = ProgramModelUtils.wrapArtWorks(video.artWorksList);
        // All five fields are overwritten on every call, so earlier values never survive.
        video.artWorksStill544List = wrap.artWorksStill544List;
        video.artWorksStill1200List = wrap.artWorksStill1200List;
        video.keyVisualList = wrap.keyVisualList;
        video.video544ImageUrl = wrap.mediumImageUrl;
        video.video1200ImageUrl = wrap.largeImageUrl;
    }
}
