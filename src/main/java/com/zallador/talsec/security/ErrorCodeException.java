/*
 * Security check exception that carries one of seven fixed negative codes, -8881 to -8887, with a
 * message and optional cause.
 */
package com.zallador.talsec.security;

public class ErrorCodeException extends SecurityCheckException {
    public static final int ERROR_CODE_1 = -8881;
    public static final int ERROR_CODE_2 = -8882;
    public static final int ERROR_CODE_3 = -8883;
    public static final int ERROR_DIGEST = -8884;
    public static final int ERROR_CODE_5 = -8885;
    public static final int ERROR_CODE_6 = -8886;
    public static final int ERROR_CODE_7 = -8887;

    public ErrorCodeException(int code, String message) {
        super(code, message);
    }

    public ErrorCodeException(int code, String message, Throwable cause) {
        super(code, message, cause);
    }
}
