/*
 * Maps the two call-to-action kinds to lowercase strings: SIGN_UP gives signup, UPGRADE gives
 * upgrade.
 */
package com.zentevia.asiaplay.cloud.models.type;

public enum GenericCurationCtaType {
    SIGN_UP ("signup"),
    UPGRADE ("upgrade");

    public String type;

    GenericCurationCtaType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }
}
