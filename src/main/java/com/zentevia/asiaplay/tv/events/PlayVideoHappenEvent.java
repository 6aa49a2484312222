package com.zentevia.asiaplay.tv.events;

/**
 * Posted when a video starts playing.
 */
public class PlayVideoHappenEvent {
}
