/*
 * Gives each API an asset folder; its path prefixes query and fragment file reads.
 */
package com.zentevia.asiaplay.cloud.graphql;

public enum GqlEndPoint {
    PROGRAM("api/program"),
    INBOX_NOTIFICATION("api/inbox/notification"),
    INBOX_DEVICE("api/inbox/device"),
    PAYMENT("api/payment");

    GqlEndPoint(String path) {
        this.path = path;
    }

    public String path;
}
