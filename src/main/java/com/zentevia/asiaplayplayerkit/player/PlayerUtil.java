/*
 * Tells whether a video type's toString() equals a given string, case-sensitively; a null string
 * gives false.
 */
package com.zentevia.asiaplayplayerkit.player;

import com.zentevia.asiaplayplayerkit.type.PlayWatchVideoType;

public class PlayerUtil {

    public static boolean checkVideoType(PlayWatchVideoType compareType, String targetType) {
        String videoType = compareType.toString();
        return videoType.equals(targetType);
    }

}
