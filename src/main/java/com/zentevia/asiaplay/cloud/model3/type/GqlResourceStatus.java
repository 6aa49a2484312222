/*
 * Resource status names, kept as plain String constants in an interface rather than an enum.
 */
package com.zentevia.asiaplay.cloud.model3.type;

public interface GqlResourceStatus {
    String APPROVED = "APPROVED";
    String METADATA_READY = "METADATA_READY";
    String PUBLISHED = "PUBLISHED";
    String UNPUBLISHED = "UNPUBLISHED";
}
