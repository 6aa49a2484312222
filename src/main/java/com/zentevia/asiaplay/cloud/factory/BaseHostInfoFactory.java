/*
 * An abstract hook: callers pass a host environment and get back the client key string.
 */
package com.zentevia.asiaplay.cloud.factory;

import com.zentevia.asiaplay.cloud.constants.ApiHostEnvironment;

/**
 * Supplies the OAuth client key (Base64 of client_id:client_secret) the app sends as Basic
 * authorization; subclasses pick it per device family and environment.
 */
public abstract class BaseHostInfoFactory {

    public abstract String getClientKey(ApiHostEnvironment.HostEnvironment hostEnvironment);
}
