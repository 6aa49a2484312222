/*
 * Lists the three video container formats a resource can declare.
 */
package com.zentevia.asiaplayplayerkit.resource;

/**
 * Video format.
 */
public enum ContainerFormat {
    DASH,
    HLS,
    PROGRESSIVE
}
