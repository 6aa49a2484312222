/*
 * Groups an order, a cloud video and profile, and a program type for one payment.
 */
package com.zentevia.asiaplay.tv.model;

public class PaymentEntry {
    public Order order;
    public com.zentevia.asiaplay.cloud.model.Video video;
    public com.zentevia.asiaplay.cloud.model.Me me;
    public String programType;
}
