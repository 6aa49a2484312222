package com.zentevia.asiaplay.tv.events;

/**
 * Posted when the member's account was upgraded (a plan became active).
 */
public class AccountUpgradeEvent {
}
