/*
 * Takes the two characters after the first hyphen of a locale string as the territory, so "zh-TW"
 * gives "TW" and "IN" is rewritten to "ID". A null locale gives null and an empty one gives "".
 */
package com.zentevia.asiaplayplayerkit.type;

public final class Territory {

    public static String getTerritory(String locale) {
        String territory = null;
        if (locale != null) {
            if (locale.equals("")) {
                territory = "";
            } else {
                int index = locale.indexOf("-");
                // Without a hyphen, indexOf returns -1 and the first two characters are taken, so
                // "en" gives "en".
                territory = locale.substring(index + 1, index + 3);
                if (territory.equals("IN")) {
                    territory = "ID";
                }
            }
        }
        return territory;
    }

}
