/*
 * Turns a string into an MD5 hex digest for use as a key.
 */
package com.lorvato.xfsapp.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要
 */
public class MD5Util {

    /**
     * 字符串的MD5，32位小写十六进制，用作缓存文件名
     */
    public static String hashKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x prints each signed byte as two unsigned hex digits, so the 16 digest bytes
                // give 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // This fallback gives a decimal hash code, possibly negative, instead of 32 hex
            // digits.
            return String.valueOf(key.hashCode());
        }
    }
}
