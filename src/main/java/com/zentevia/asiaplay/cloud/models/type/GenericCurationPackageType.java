/*
 * Lists four package tiers; each holds, and returns through getType, a string equal to its
 * constant name.
 */
package com.zentevia.asiaplay.cloud.models.type;

public enum GenericCurationPackageType {
    DEFAULT("DEFAULT"),
    BASIC("BASIC"),
    PREMIUM("PREMIUM"),
    VIP("VIP");

    public String type;

    GenericCurationPackageType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }
}
