package com.zentevia.asiaplay.cloud.apiparam;

/**
 * Body of PaymentApiService.initializeFoxconnOrder; nothing in the app fills it yet.
 */
public class PaymentInitializeFoxconnOrderParams {
}
