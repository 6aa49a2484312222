/*
 * Converts between bytes and uppercase hex text, and decrypts or encrypts strings with AES in CBC
 * mode with PKCS5 padding. The key and IV are the bytes of the given strings, and ciphertext is
 * carried as Base64 text. decryptAes and encryptAes hand their input back unchanged on any
 * failure. decryptAesWithKey returns an empty string for a missing or wrongly sized key and null
 * when decoding or decryption fails.
 */
package com.zentevia.asiaplay.tv.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESTool {

    public final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHexString(byte[] buf) {
        if (buf == null)
            return null;

        char[] chars = new char[2 * buf.length];
        for (int i = 0; i < buf.length; ++i) {
            // Each byte gives two characters, high nibble first: 0xA5 yields 'A' from (0xA5 &
            // 0xF0) >>> 4 = 10 and '5' from 0xA5 & 0x0F = 5. Masking first keeps the sign of
            // negative bytes out of the index.
            chars[2 * i] = HEX_DIGITS[(buf[i] & 0xF0) >>> 4];
            chars[2 * i + 1] = HEX_DIGITS[buf[i] & 0x0F];
        }
        return new String(chars);
    }

    public static String decryptAes(String aesIV, String aesKey, String encrypted) {
        try {
            // The IV must come to 16 UTF-8 bytes and the key to 16, 24 or 32, otherwise init
            // throws and the catch returns the Base64 input unchanged.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(aesIV.getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);

            byte[] original = cipher.doFinal(Base64.decode(encrypted.getBytes("UTF-8"), Base64.DEFAULT));

            return new String(original, "UTF-8");
        } catch (Exception exception) {
            return encrypted;
        }
    }

    public static String decryptAesWithKey(String aesIV, String aesKey, String encrypted) {

        try {
            if (aesKey == null) {
                CPLog.verboseWithValue("FoxconnGT_AES", "Key is empty.");
                return "";
            } else if (aesKey.length() != 16) {
                return "";
            } else {
                byte[] keyBytes = aesKey.getBytes("ASCII");

                SecretKeySpec skey = new SecretKeySpec(keyBytes, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, skey, new IvParameterSpec(aesIV.getBytes()));
                byte[] decodeBase64 = Base64.decode(encrypted, Base64.DEFAULT);
                try {
                    byte[] decoded = cipher.doFinal(decodeBase64);
                    return new String(decoded);
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return null;
    }

    public static String encryptAes(String aesIV, String aesKey, String original) {

        if (original == null) {
            return original;
        }

        try {
            IvParameterSpec ivParameterSpec = new IvParameterSpec(aesIV.getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);

            byte[] encrypted = cipher.doFinal(original.getBytes("UTF-8"));

            // Base64.DEFAULT wraps long output with line breaks and ends it with a newline;
            // decryptAes decodes with the same flag and accepts that form.
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception exception) {
            return original;
        }
    }

    public static byte[] hexToBytes(String hex){
        char[] hexArray = hex.toCharArray();
        // A trailing odd character is dropped. "7F80" gives 0x7F = 127 and 0x80 = 128, which the
        // step below turns into -128 before the cast.
        int length = hexArray.length / 2;
        byte[] rawData = new byte[length];
        for (int i = 0; i < length; i++) {
            int high = Character.digit(hexArray[i * 2], 16);
            int low = Character.digit(hexArray[i * 2 + 1], 16);
            int value = (high << 4) | low;
            if (value > 127){
                value -= 256;
            }
            rawData[i] = (byte) value;
        }
        return rawData;
    }

}
