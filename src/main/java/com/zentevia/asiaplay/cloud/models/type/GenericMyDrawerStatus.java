/*
 * Two plain constants, INBOX and OUTBOX, with no attached values.
 */
package com.zentevia.asiaplay.cloud.models.type;

public enum GenericMyDrawerStatus {
    INBOX,
    OUTBOX
}
