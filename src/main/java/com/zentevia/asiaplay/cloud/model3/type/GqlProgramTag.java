/*
 * Enumerates twelve program tag constants. Each stores a tag string identical to its constant
 * name, so getTag() returns the same text that name() would.
 */
package com.zentevia.asiaplay.cloud.model3.type;

public enum GqlProgramTag {
    EXPIRE_SOON("EXPIRE_SOON"),
    SERIES_END("SERIES_END"),
    LIVE_STREAMING("LIVE_STREAMING"),
    SIMULCAST("SIMULCAST"),
    EXCLUSIVE("EXCLUSIVE"),
    NEW_RELEASE("NEW_RELEASE"),
    NEW_SERIES("NEW_SERIES"),
    NEW_SEASON("NEW_SEASON"),
    NEW_EPISODE("NEW_EPISODE"),
    PUT_ON_SHELF("PUT_ON_SHELF"),
    TAKE_OFF_SHELF("TAKE_OFF_SHELF"),
    FREE("FREE");
    public String tag;

    GqlProgramTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
