package com.calroto.utils;

import static com.calroto.TextDecoder.decode;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    public static final String ALGORITHM = decode("BSFZ");

    /**
     * 根据字符串生成摘要的十六进制字符串
     */
    public static String hashString(String source) {
        try {
            MessageDigest md = MessageDigest.getInstance(ALGORITHM);
            md.update(source.getBytes());
            return toHexString(md.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String toHexString(byte[] bytes) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int digit = bytes[i] & 0xFF;
            if (digit < 0x10) {
                hexString.append('0');
            }
            hexString.append(Integer.toHexString(digit));

        }
        return hexString.toString();
    }
}
