/*
 * MD5 of the UTF-8 bytes of text, as 32 lowercase hex digits.
 */
package com.torrelix.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5
 */
public final class Md5Utils {
    private Md5Utils() {
    }

    /**
     * 32 位小写十六进制
     */
    public static String md5(String text) {
        try {
            // String.valueOf turns a null argument into the text "null", which is then hashed
            // instead of failing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Formatter prints a negative byte as unsigned, so each byte yields exactly two
                // digits.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
