/*
 * Compares str, which must not be null, with the hex-and-XOR decoded value.
 */
package com.zallador.talsec.security;

public final class StringChecker {

    public static boolean matchesEncoded(final String encoded, final String str) {
        return str.equals(StringCipher.xorDecode(StringCipher.hexToBytes(encoded)));
    }

}
