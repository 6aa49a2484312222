/*
 * Two ticket type constants, TRYME and HOTPICK, with no other members.
 */
package com.zentevia.asiaplay.cloud.model3.type;

public enum TicketType {
    TRYME,
    HOTPICK
}
