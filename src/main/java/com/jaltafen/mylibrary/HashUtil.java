/*
 * Hashes the UTF-8 bytes of a string to hex text.
 */
package com.jaltafen.mylibrary;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名用的摘要：MD5，32位小写十六进制
 */
public class HashUtil {

    public static String hash(String str) {
        try {
            // Signum 1 makes BigInteger treat the 16 digest bytes as a positive number, and %032x
            // restores leading zeros. A digest that starts with zero bytes still yields exactly 32
            // hex characters.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
