/*
 * Mutable holder handed around a player, with three string-keyed maps for user, video and device
 * properties plus the Android context, the player view and environment info. Fields are public and
 * also exposed through getters and setters, which store and return the given references directly.
 * A caller that changes a returned map therefore changes the held one.
 */
package com.zentevia.asiaplayplayerkit.player;

import android.content.Context;

import com.zentevia.asiaplayplayerkit.model.EnvironmentInfo;
import com.zentevia.asiaplayplayerkit.view.CPPlayerView;

import java.util.Map;

public class PlayerProperties {

    public Map<String, Object> userProperties;
    public Map<String, Object> deviceProperties;
    public Map<String, Object> videoProperties;
    public Context playerContext;
    public CPPlayerView playerView;
    public EnvironmentInfo environmentInfo;

    /**
     * Leaves every field null until it is set.
     */
    public PlayerProperties() {
    }

    /**
     * Arguments come in user, video, device order, unlike the field declarations; context, view
     * and environment stay null.
     */
    public PlayerProperties(Map<String, Object> userProperties, Map<String, Object> videoProperties,
                            Map<String, Object> deviceProperties) {
        this.userProperties = userProperties;
        this.videoProperties = videoProperties;
        this.deviceProperties = deviceProperties;
    }

    public Map<String, Object> getUserProperties() {
        return userProperties;
    }

    public void setUserProperties(Map<String, Object> userProperties) {
        this.userProperties = userProperties;
    }

    public Map<String, Object> getVideoProperties() {
        return videoProperties;
    }

    public void setVideoProperties(Map<String, Object> videoProperties) {
        this.videoProperties = videoProperties;
    }

    public Map<String, Object> getDeviceProperties() {
        return deviceProperties;
    }

    public void setDeviceProperties(Map<String, Object> deviceProperties) {
        this.deviceProperties = deviceProperties;
    }

    public Context getPlayerContext() {
        return playerContext;
    }

    public void setPlayerContext(Context playerContext) {
        this.playerContext = playerContext;
    }


    public CPPlayerView getPlayerView() {
        return playerView;
    }

    public void setPlayerView(CPPlayerView playerView) {
        this.playerView = playerView;
    }

    public EnvironmentInfo getEnvironmentInfo() {
        return environmentInfo;
    }

    public void setEnvironmentInfo(EnvironmentInfo environmentInfo) {
        this.environmentInfo = environmentInfo;
    }
}
