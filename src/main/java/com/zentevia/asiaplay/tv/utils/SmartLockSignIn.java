/*
 * Holds the two string keys used for the account and password extras.
 */
package com.zentevia.asiaplay.tv.utils;

public class SmartLockSignIn {

    public static String extraAccountKey = "EXTRA_RC_ACCOUNT";

    public static String extraPasswordKey = "EXTRA_RC_PASSWORD";
}
