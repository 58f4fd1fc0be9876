/*
 * A keystore failure that carries one of the negative error codes below with its message; the
 * codes run from -7772 down to -7781 and are handed unchanged to SecurityCheckException.
 */
package com.zallador.talsec.security;

public class KeyStorageException extends SecurityCheckException {
  public KeyStorageException(int errorCode, String message) {
    super(errorCode, message);
  }

  public KeyStorageException(int errorCode, String message, Throwable throwable) {
    super(errorCode, message, throwable);
  }

  public static final int ERROR_KEY_STORE = -7772;
  public static final int ERROR_NO_SUCH_ALGORITHM = -7773;
  public static final int ERROR_FILE_DELETE = -7774;
  public static final int ERROR_CODE_7775 = -7775;
  public static final int ERROR_CODE_7776 = -7776;
  public static final int ERROR_CODE_7777 = -7777;
  public static final int ERROR_KEY_MISSING = -7778;
  /**
   * The only code that KeyInvalidationCheck treats as a detection instead of rethrowing.
   */
  public static final int ERROR_KEY_INVALIDATED = -7779;
  public static final int ERROR_CODE_7780 = -7780;
  public static final int ERROR_CODE_7781 = -7781;
}
