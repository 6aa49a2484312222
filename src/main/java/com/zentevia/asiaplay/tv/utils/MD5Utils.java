/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex digits. It uses one static
 * MessageDigest that is created on first use and reset before each hash.
 */
package com.zentevia.asiaplay.tv.utils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    public static MessageDigest digest;

    public static void initDigest() {
        if (digest == null) {
            try {
                digest = MessageDigest.getInstance("MD5");
            }
            catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static String md5(String s) {
        initDigest();
        digest.reset();

        try {
            byte[] data = digest.digest(s.getBytes("UTF-8"));
            String hash = toHexString(data);
            int hashLength = hash.length();
            // Sixteen digest bytes need 32 hex digits. BigInteger drops leading zeros, so a digest
            // starting with 0x0A prints as 31 digits and gets one '0' back.
            int md5Length = 32;
            md5Length -= hashLength;

            // left-pad with zeros up to 32 hex digits
            for (; md5Length > 0; --md5Length) {
                hash = "0" + hash;
            }

            return hash;
        }
        catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static String toHexString(byte[] bytes) {
        // Signum 1 reads the bytes as a non-negative number, so no minus sign appears.
        BigInteger bigInt = new BigInteger(1, bytes);
        return bigInt.toString(16).toLowerCase();
    }
}
