/*
 * Integer codes for a box user's SSO status. Existing users take 0 to 2 and new users 3 to 5, and
 * each group runs in the same order: not activated, activated, then activated with SVOD.
 */
package com.zentevia.asiaplay.tv.utils;

/**
 * SSO states of a Foxconn GT box user: new or existing account, and whether a plan is active.
 */
public class FoxconnGTConstants {
    public static final int STATUS_EXISTING_USER_NOT_ACTIVATED = 0;
    public static final int STATUS_EXISTING_USER_ACTIVATED = 1;
    public static final int STATUS_EXISTING_USER_ACTIVATED_WITH_SVOD = 2;
    public static final int STATUS_NEW_USER_NOT_ACTIVATED = 3;
    public static final int STATUS_NEW_USER_ACTIVATED = 4;
    public static final int STATUS_NEW_USER_ACTIVATED_WITH_SVOD = 5;

    /**
     * A new user without a plan yet, who is welcomed and sets a password.
     */
    public static final int SSO_STATUS_NEW_USER = STATUS_NEW_USER_NOT_ACTIVATED;
}
