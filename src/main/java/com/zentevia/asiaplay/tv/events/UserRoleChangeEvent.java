package com.zentevia.asiaplay.tv.events;

/**
 * Posted when the user's role (account type or status) changed.
 */
public class UserRoleChangeEvent {
}
