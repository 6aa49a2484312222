package com.zentevia.asiaplay.cloud.apiparam;

/**
 * Body of GenericApiService.generateShortLink; nothing in the app fills it yet.
 */
public class ShortLinkParams {
}
