/*
 * Completes the device report JSON: on top of what DeviceReportBuilder produces it adds serialized
 * app info, device state, the metric registry, a platform id and a constant, plus entries that
 * appear only when their value or a string check allows.
 */
package com.zallador.talsec.security;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeviceReport extends DeviceReportBuilder {
  
  public static final String APP_INFO_KEY = 
          StringCipher.decodeString("");
  
  public static final String DEVICE_INFO_KEY = 
          StringCipher.decodeString(StringCipher.hexToBytes(""));

  public static final String METRICS_KEY =
          StringCipher.decodeString(StringCipher.hexToBytes(""));

  public static final String REPORT_ID_KEY =
          StringCipher.decodeString(StringCipher.hexToBytes(""));

  public static final String FIXED_VALUE_KEY =
          StringCipher.decodeString(StringCipher.hexToBytes(""));

  public static final String EXTRA_INFO_KEY =
          StringCipher.decodeString(StringCipher.hexToBytes(""));

  public static final String OPTIONAL_INFO_KEY =
          StringCipher.decodeString(StringCipher.hexToBytes(""));

  public static final String CONDITIONAL_VALUE_KEY =
          StringCipher.decodeString(StringCipher.hexToBytes(""));

  public static final String PACKAGE_NAME_KEY =
          StringCipher.decodeString(StringCipher.hexToBytes(""));

  public final SecurityContext securityContext;
  public final DeviceState deviceInfo;
  public final MetricRegistry metrics;
  public final String packageName;

  /**
   * Only securityContext and isOnAppStore reach the superclass; the other arguments are kept here
   * for toJson.
   */
  public DeviceReport(SecurityContext securityContext, DeviceState deviceInfo,
                      MetricRegistry metrics, String packageName, boolean isOnAppStore) {
    super(securityContext, isOnAppStore);
    this.securityContext = securityContext;
    this.deviceInfo = deviceInfo;
    this.metrics = metrics;
    this.packageName = packageName;
  }

  @Override
  public JSONObject toJson() throws JSONException {
    // Starting from the superclass object means keys written here replace any same-named keys it
    // set.
    JSONObject result = super.toJson();
    result.put(APP_INFO_KEY, new AppInfoSerializer().toJson(securityContext));
    result.put(DEVICE_INFO_KEY, new DeviceInfoSerializer().toJson(deviceInfo));
    // Metrics are serialized at call time, so the report reflects whatever the registry has
    // recorded up to this call.
    result.put(METRICS_KEY, metrics.toJson());
    result.put(REPORT_ID_KEY, securityContext.getPlatformId());
    result.put(FIXED_VALUE_KEY, StringCipher.decodeString(StringCipher.hexToBytes("")));
    // Expected package name and device key are optional; a null value leaves the key out instead
    // of writing null.
    if (securityContext.getAppInfo().getExpectedPackageName() != null) {
      result.put(EXTRA_INFO_KEY, securityContext.getAppInfo().getExpectedPackageName());
    }
    if (securityContext.getDeviceKey() != null) {
      result.put(OPTIONAL_INFO_KEY, securityContext.getDeviceKey());
    }
    // Both remaining entries depend on the StringChecker.matchesEncoded test; the package name
    // additionally requires a non-null value.
    if (StringChecker.matchesEncoded("", StringCipher.decodeString(StringCipher.hexToBytes(""))) && StringCipher.decodeString(StringCipher.hexToBytes("")) != null) {
      result.put(CONDITIONAL_VALUE_KEY, StringCipher.decodeString(StringCipher.hexToBytes("")));
    }
    if (StringChecker.matchesEncoded("", StringCipher.decodeString(StringCipher.hexToBytes(""))) && packageName != null) {
      result.put(PACKAGE_NAME_KEY, packageName);
    }
    return result;
  }

}
