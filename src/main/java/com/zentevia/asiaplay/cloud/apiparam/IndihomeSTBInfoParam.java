package com.zentevia.asiaplay.cloud.apiparam;

/**
 * Body of PartnerApiService.setIndiHomeSTB; nothing in the app fills it yet.
 */
public class IndihomeSTBInfoParam {
}
