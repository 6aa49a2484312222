/*
 * Three order status constants, ACTIVE, EXPIRED and CANCELLED, with no fields.
 */
package com.zentevia.asiaplay.cloud.model3.type;

public enum GqlOrderStatus {
    ACTIVE, EXPIRED, CANCELLED
}
