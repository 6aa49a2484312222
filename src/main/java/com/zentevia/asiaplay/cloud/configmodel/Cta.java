/*
 * An empty config model with no fields or behaviour.
 */
package com.zentevia.asiaplay.cloud.configmodel;

public class Cta {
}
