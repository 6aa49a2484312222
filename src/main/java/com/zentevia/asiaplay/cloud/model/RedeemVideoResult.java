/*
 * Fieldless type, so JSON that Gson maps onto it keeps no data.
 */
package com.zentevia.asiaplay.cloud.model;

public class RedeemVideoResult {
}
