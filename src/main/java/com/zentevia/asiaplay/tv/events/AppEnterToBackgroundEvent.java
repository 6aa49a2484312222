package com.zentevia.asiaplay.tv.events;

/**
 * Posted when the app goes to the background.
 */
public class AppEnterToBackgroundEvent {
}
