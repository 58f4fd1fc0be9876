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

  public final PackageInfo2 deviceInfo;
  public final DeviceInfo2 appInfo;
  public final MetricRegistry metrics;
  public final String packageName;

  public DeviceReport(PackageInfo2 deviceInfo, DeviceInfo2 appInfo,
                      MetricRegistry metrics, String packageName, boolean isOnAppStore) {
    super(deviceInfo, isOnAppStore);
    this.deviceInfo = deviceInfo;
    this.appInfo = appInfo;
    this.metrics = metrics;
    this.packageName = packageName;
  }

  @Override
  public JSONObject toJson() throws JSONException {
    JSONObject result = super.toJson();
    result.put(APP_INFO_KEY, new AppInfoSerializer().toJson(deviceInfo));
    result.put(DEVICE_INFO_KEY, new DeviceInfoSerializer().toJson(appInfo));
    result.put(METRICS_KEY, metrics.toJson());
    result.put(REPORT_ID_KEY, deviceInfo.getReportId());
    result.put(FIXED_VALUE_KEY, StringCipher.decodeString(StringCipher.hexToBytes("")));
    if (deviceInfo.getPackageDetails().getPrimaryCertificate() != null) {
      result.put(EXTRA_INFO_KEY, deviceInfo.getPackageDetails().getPrimaryCertificate());
    }
    if (deviceInfo.getOptionalInfo() != null) {
      result.put(OPTIONAL_INFO_KEY, deviceInfo.getOptionalInfo());
    }
    if (StringChecker.matchesEncoded("", StringCipher.decodeString(StringCipher.hexToBytes(""))) && StringCipher.decodeString(StringCipher.hexToBytes("")) != null) {
      result.put(CONDITIONAL_VALUE_KEY, StringCipher.decodeString(StringCipher.hexToBytes("")));
    }
    if (StringChecker.matchesEncoded("", StringCipher.decodeString(StringCipher.hexToBytes(""))) && packageName != null) {
      result.put(PACKAGE_NAME_KEY, packageName);
    }
    return result;
  }

}
