package com.zallador.talsec.security;

public class SecurityCheckException extends Exception {

  public static final int ERROR_CODE_4441 = -4441;
  public static final int ERROR_CODE_4443 = -4443;
  public final int errorCode;

  public SecurityCheckException(int errorCode, String message) {
    super(message);
    this.errorCode = errorCode;
  }

  public SecurityCheckException(int errorCode, String message, Throwable cause) {
    super(message, cause);
    this.errorCode = errorCode;
  }

  /**
   * Get the error code of the exception.
   *
   * @return The error code of the exception.
   */
  public int getErrorCode() {
    return errorCode;
  }
}
