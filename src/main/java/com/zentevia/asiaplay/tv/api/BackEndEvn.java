/*
 * Holds only the SunEnv enum, naming five environments of the sun API host.
 */
package com.zentevia.asiaplay.tv.api;

/**
 * Back-end environments the app can point at.
 */
public class BackEndEvn {

    /**
     * Environments of the sun API host.
     */
    public enum SunEnv {
        PROD, UAT, UATRC, SIT, VIP
    }
}
