package com.zentevia.asiaplayplayerkit.player;

/**
 * toString returns the lower-case name, e.g. HLS prints as "hls".
 */
public enum ContainerType {

    DASH("dash"), HLS("hls"), MP4("mp4");

    public final String name;

    ContainerType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
