/*
 * Five package levels, each holding a type string equal to its constant name and exposed through
 * getType().
 */
package com.zentevia.asiaplay.cloud.model3.type;

public enum GqlCurationPackageType {
    DEFAULT("DEFAULT"),
    FREE("FREE"),
    BASIC("BASIC"),
    PREMIUM("PREMIUM"),
    VIP("VIP");

    public String type;

    GqlCurationPackageType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
