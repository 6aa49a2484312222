/*
 * Lists the player engines the kit can use; ExoPlayer is the only one.
 */
package com.zentevia.asiaplayplayerkit.player;

public enum PlayerType {
    EXOPLAYER
}
