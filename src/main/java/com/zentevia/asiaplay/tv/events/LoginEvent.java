package com.zentevia.asiaplay.tv.events;

/**
 * Posted after a user logged in and the token is stored.
 */
public class LoginEvent {
}
