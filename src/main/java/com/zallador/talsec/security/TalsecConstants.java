/*
 * Holds the library's compile-time settings: build type, license, framework, version and small
 * integer values. It also holds the limit values SecurityConfigImpl returns in production.
 * Primitive and String constants here are inlined into the code that uses them, so changing them
 * requires recompiling those callers.
 */
package com.zallador.talsec.security;

public final class TalsecConstants {
  public static final boolean IS_DEBUG = false;
  public static final String PACKAGE_NAME = "com.zallador.talsec_security";
  public static final String BUILD_TYPE = "release";
  public static final String LICENSE_TYPE = "basic";
  public static final String NULL_VALUE = "null";

  public static final boolean ENABLED = true;

  // Values
  public static final int VALUE_ONE = 1;
  public static final int VALUE_TWO = 2;
  public static final int VALUE_ZERO = 0;
  public static final int VALUE_THREE = 3;
  public static final boolean DEBUG_MODE = false;
  public static final boolean STRICT_MODE = false;
  public static final String FRAMEWORK_NAME = "React Native";
  public static final String VERSION = "9.1.0";

  // Limits
  public static final Integer ROOT_CHECK_LEVEL = null;
  public static final Integer DETECTION_CODE = null;
  public static final Integer BLOCKING_CODE = null;
  public static final Integer SECONDARY_CODE = null;
  public static final Integer TAMPER_CODE = null;
  public static final Integer CHECK_RESULT = null;
  public static final Integer PRIMARY_SEVERITY = null;
  public static final Integer SIGNATURE_RESULT = null;
}
