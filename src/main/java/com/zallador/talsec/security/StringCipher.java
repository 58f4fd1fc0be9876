/*
 * Turns hex text into bytes and XORs those bytes with the repeating KEY array to produce strings.
 */
package com.zallador.talsec.security;

public class StringCipher {
    public static byte[] KEY = {};

    /**
     * Byte i is XORed with key byte i modulo the key length, so the key repeats over longer data;
     * the bytes become a String in the platform default charset.
     */
    public static String xorDecode(byte[] data) {
        byte[] key = KEY;
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            byte b = (byte) (data[i] ^ key[i % key.length]);
            result[i] = b;
        }
        return new String(result);
    }

    /**
     * Each pair of hex digits becomes one byte; for example "4a0f" yields 0x4A and 0x0F, so the
     * input needs an even length.
     */
    public static byte[] hexToBytes(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    public static String decodeString(String hex) {
        return StringCipher.xorDecode(StringCipher.hexToBytes(hex));
    }

    public static String decodeString(byte[] data) {
        return StringCipher.xorDecode(data);
    }
}
