/*
 * Two notification status constants, READ and UNREAD, and nothing else.
 */
package com.zentevia.asiaplay.cloud.model3.type;

public enum GqlNotificationStatus {
    READ, UNREAD
}
