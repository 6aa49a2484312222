package com.zentevia.asiaplay.tv.events;

/**
 * Posted when the app comes back to the foreground.
 */
public class AppEnterToForegroundEvent {
}
