/*
 * Holds the URLs, token, DRM type and subtitle entries for one download, plus a map that keeps any
 * other named values passed to setAdditionalProperty.
 */
package com.zentevia.asiaplay.cloud.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoDownloadInfo {

    public String audio_url;
    public String video_url;
    public String media_url;
    public String token;
    public String license_proxy_url;
    public String report_id;
    public String drm_type;
    public String ratingcard_url;
    public List<DtwSubtitleInfo> subtitle_info = null;
    /**
     * Starts empty and is returned directly by the getter, so callers change this same map.
     * Setting a name that already exists overwrites its earlier value.
     */
    public Map<String, Object> additionalProperties = new HashMap<>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
