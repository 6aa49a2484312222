package com.zentevia.asiaplay.tv.exception;

/**
 * A config file was downloaded but holds nothing usable for this device.
 */
public class ConfigNotAvailableException extends Exception {
}
