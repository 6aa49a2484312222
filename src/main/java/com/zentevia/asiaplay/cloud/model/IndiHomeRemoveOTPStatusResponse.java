/*
 * Gson model of a purchase-status reply. Its two hyphenated keys map to boolean flags, which stay
 * false when absent.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public class IndiHomeRemoveOTPStatusResponse {
    @SerializedName("SVOD-Purchase")
    public boolean sVODPurchase;
    @SerializedName("TVOD-Purchase")
    public boolean tVODPurchase;

    public boolean hasSVODPurchase() {
        return sVODPurchase;
    }

    public boolean hasTVODPurchase() {
        return tVODPurchase;
    }
}
