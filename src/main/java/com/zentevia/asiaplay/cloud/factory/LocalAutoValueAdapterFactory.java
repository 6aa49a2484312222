/*
 * Exposes one TypeAdapterFactory to register with a GsonBuilder.
 */
package com.zentevia.asiaplay.cloud.factory;

import com.google.gson.TypeAdapterFactory;

/**
 * Gson factory for the AutoValue models; AutoValueGson_LocalAutoValueAdapterFactory holds the
 * generated type checks and hands each model to its own static typeAdapter(Gson).
 */
public abstract class LocalAutoValueAdapterFactory implements TypeAdapterFactory {

    /**
     * Builds a new instance on every call; nothing is cached here.
     */
    public static TypeAdapterFactory create() {
        return new AutoValueGson_LocalAutoValueAdapterFactory();
    }
}
