/*
 * Invoice carrier request body built by chaining with* setters, each of which assigns one field
 * and returns this. Nothing is validated: fields never set stay null, and donate defaults to
 * false.
 */
package com.zentevia.asiaplay.cloud.apiparam;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the invoice carrier calls in PaymentApiService; the fields mirror InvoiceCarrier plus the
 * order the invoice belongs to.
 */
public class UpdateInvoiceParams {

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("carrierType")
    public String carrierType;

    @SerializedName("carrierNumber")
    public String carrierNumber;

    /**
     * A primitive, so it always has a value: false unless withDonate(true) was called.
     */
    @SerializedName("donate")
    public boolean donate;

    @SerializedName("donateCode")
    public String donateCode;

    @SerializedName("taxId")
    public String taxId;

    @SerializedName("titleName")
    public String titleName;

    @SerializedName("recipient")
    public String recipient;

    @SerializedName("address")
    public String address;

    /**
     * A string, not a boolean, sent exactly as the caller gives it.
     */
    @SerializedName("print")
    public String print;

    /**
     * Changes this instance in place; reusing one object for two requests carries over every field
     * set earlier.
     */
    public UpdateInvoiceParams withOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public UpdateInvoiceParams withCarrierType(String carrierType) {
        this.carrierType = carrierType;
        return this;
    }

    public UpdateInvoiceParams withCarrierNumber(String carrierNumber) {
        this.carrierNumber = carrierNumber;
        return this;
    }

    public UpdateInvoiceParams withDonate(boolean donate) {
        this.donate = donate;
        return this;
    }

    public UpdateInvoiceParams withDonateCode(String donateCode) {
        this.donateCode = donateCode;
        return this;
    }

    public UpdateInvoiceParams withTaxId(String taxId) {
        this.taxId = taxId;
        return this;
    }

    public UpdateInvoiceParams withTitleName(String titleName) {
        this.titleName = titleName;
        return this;
    }

    public UpdateInvoiceParams withRecipient(String recipient) {
        this.recipient = recipient;
        return this;
    }

    public UpdateInvoiceParams withAddress(String address) {
        this.address = address;
        return this;
    }

    public UpdateInvoiceParams withPrint(String print) {
        this.print = print;
        return this;
    }
}
