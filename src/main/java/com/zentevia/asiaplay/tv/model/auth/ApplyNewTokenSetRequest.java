/*
 * Mutable holder for the four strings sent when applying for a new token set: facId, grant_type,
 * macAddress and packageName. Each is a public field with a matching getter and setter, so both
 * routes read and write the same value; nothing is validated and every field starts as null.
 */
package com.zentevia.asiaplay.tv.model.auth;

/**
 * Apply New TokenSet Request
 */
public class ApplyNewTokenSetRequest {
    public String facId;
    public String grant_type;
    public String macAddress;
    public String packageName;

    public String getFacId() {
        return facId;
    }

    public String getGrant_type() {
        return grant_type;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setFacId(String facId) {
        this.facId = facId;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
