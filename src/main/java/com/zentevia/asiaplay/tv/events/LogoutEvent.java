package com.zentevia.asiaplay.tv.events;

/**
 * Posted after logout, once the guest token request has ended.
 */
public class LogoutEvent {
}
