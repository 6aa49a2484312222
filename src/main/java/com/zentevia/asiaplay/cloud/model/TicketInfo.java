/*
 * Gson-mapped ticket record with an order id, the plan name in English and local text, and start
 * and expiry dates, all kept as unparsed strings.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public class TicketInfo {
    @SerializedName("orderId")
    public String orderId;
    @SerializedName("planEngName")
    public String planEngName;
    @SerializedName("planLocalName")
    public String planLocalName;
    @SerializedName("startDate")
    public String startDate;
    @SerializedName("expiredDate")
    public String expiredDate;
}
