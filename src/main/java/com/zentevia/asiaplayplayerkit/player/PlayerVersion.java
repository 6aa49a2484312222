/*
 * Reports the kit's version code and version name as fixed values.
 */
package com.zentevia.asiaplayplayerkit.player;

public class PlayerVersion {

    public static int getVersionCode() {
        return 31;
    }

    public static String getVersionName() {
        return "2.0.0";
    }
}
