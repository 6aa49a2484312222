/*
 * Holds the inputs a player needs: two string-keyed property maps for video and device details, an
 * Android Context and a CPPlayerView. Every field is public and also has a getter and a setter, so
 * callers fill the object in any order.
 */
package com.zentevia.asiaplayplayerkit.player;

import android.content.Context;

import com.zentevia.asiaplayplayerkit.view.CPPlayerView;

import java.util.Map;

public class BasePlayerProperties {
    public Map<String, Object> videoProperties;
    public Map<String, Object> deviceProperties;

    /**
     * The Context and the view have no constructor parameter; they stay null until their setters
     * are called.
     */
    public Context playerContext;
    public CPPlayerView playerView;

    public BasePlayerProperties() {
    }

    /**
     * Stores the given map references as they are.
     */
    public BasePlayerProperties(Map<String, Object> videoProperties, Map<String, Object> deviceProperties) {
        this.videoProperties = videoProperties;
        this.deviceProperties = deviceProperties;
    }

    public Map<String, Object> getDeviceProperties() {
        return deviceProperties;
    }

    public Context getPlayerContext() {
        return playerContext;
    }

    public CPPlayerView getPlayerView() {
        return playerView;
    }

    public Map<String, Object> getVideoProperties() {
        return videoProperties;
    }

    public void setDeviceProperties(Map<String, Object> deviceProperties) {
        this.deviceProperties = deviceProperties;
    }

    public void setPlayerContext(Context playerContext) {
        this.playerContext = playerContext;
    }

    public void setPlayerView(CPPlayerView playerView) {
        this.playerView = playerView;
    }

    public void setVideoProperties(Map<String, Object> videoProperties) {
        this.videoProperties = videoProperties;
    }
}
