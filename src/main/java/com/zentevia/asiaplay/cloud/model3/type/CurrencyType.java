/*
 * Names three currencies by their ISO 4217 three-letter codes.
 */
package com.zentevia.asiaplay.cloud.model3.type;

public enum CurrencyType {
    TWD,
    IDR,
    SGD
}
