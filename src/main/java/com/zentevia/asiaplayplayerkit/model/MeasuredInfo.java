/*
 * Holds the player's measured values; bandwidth is bits per second.
 */
package com.zentevia.asiaplayplayerkit.model;

/**
 * Values the player measures while playing; bandwidth is the estimate in bits per second.
 */
public class MeasuredInfo {
    public long bandwidth;
}
