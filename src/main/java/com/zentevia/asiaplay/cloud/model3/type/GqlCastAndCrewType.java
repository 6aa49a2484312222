/*
 * Four credit roles, matching the person lists kept in GenericCastAndCrewModel.
 */
package com.zentevia.asiaplay.cloud.model3.type;

public enum GqlCastAndCrewType {
    DIRECTOR,
    SCREENWRITER,
    PRODUCER,
    CAST
}
