package com.zentevia.asiaplay.tv.utils;

import com.zentevia.asiaplay.tv.model.ArtWorks;
import com.zentevia.asiaplay.tv.model.Video;

public class VideoTool {
    public static String getKeyVisualUrl(Video video) {
        // Returns the file URL of the first key visual, or an empty string
        if (video.keyVisualList != null && video.keyVisualList.size() > 0) {
            for (ArtWorks keyVisual : video.keyVisualList) {
                return keyVisual.fileURL;
            }
        }
        return "";
    }
}
