/*
 * Six price plan behaviour outcomes, from NOT_SUPPORTED through UNAVAILABLE.
 */
package com.zentevia.asiaplay.cloud.model3.type;

public enum PricePlanScenarioBehaviorType {
    NOT_SUPPORTED,
    PLAYABLE,
    PAY_REQUIRED,
    REDEEMABLE,
    LOGIN_REQUIRED,
    UNAVAILABLE
}
