/*
 * Builds a player for the requested type and keeps it in a shared static field, so the most recent
 * instance can be reached through the class. Only the EXOPLAYER type yields a player: its
 * properties are assembled from the caller's video, device, context and view settings, and
 * initialize runs before the player is returned.
 */
package com.zentevia.asiaplayplayerkit.base;

import com.zentevia.asiaplayplayerkit.exoplayer.CPExoPlayer;
import com.zentevia.asiaplayplayerkit.model.MediaProperties;
import com.zentevia.asiaplayplayerkit.player.BasePlayerProperties;
import com.zentevia.asiaplayplayerkit.player.PlayerProperties;
import com.zentevia.asiaplayplayerkit.player.PlayerType;

public final class PlayerFactory {
    static public BasePlayer basePlayer;

    /**
     * 產生Player的實體
     *
     * @param playerType     分為:[Player]/[ExoPlayer]
     * @param playerProperty 設定Player會用到的參數
     */
    static public BasePlayer newSimpleInstance(PlayerType playerType, PlayerProperties playerProperty, MediaProperties mediaProperties) {

        // Clearing the field first means any type without a case returns null rather than the
        // previous player.
        if (basePlayer != null) {
            basePlayer = null;
        }

        switch (playerType) {
            case EXOPLAYER:
                basePlayer = new CPExoPlayer();
                BasePlayerProperties basePlayerProperties = new BasePlayerProperties(playerProperty.getVideoProperties(), playerProperty.getDeviceProperties());
                basePlayerProperties.setPlayerContext(playerProperty.getPlayerContext());
                basePlayerProperties.setPlayerView(playerProperty.getPlayerView());
                basePlayer.initialize(basePlayerProperties, mediaProperties);
                break;


            default:
                break;

        }

        return basePlayer;
    }

}
