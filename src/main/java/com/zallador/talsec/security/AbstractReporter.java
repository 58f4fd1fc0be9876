package com.zallador.talsec.security;

import android.os.Looper;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Base reporter of a security check. Collects report and metric items and hands them to the
 * {@link ThreatMonitor}.
 */
public abstract class AbstractReporter implements SecurityCheck {
  public static final String TAG =
          StringCipher.decodeString("");
  public final List<JsonWritable> pendingReports = new ArrayList<JsonWritable>();
  public final List<JsonWritable> pendingMetrics = new ArrayList<JsonWritable>();
  public final ThreatMonitor handler;
  public final ResultCallback sampler;
  public final MetricRegistry metricRegistry;

  public List<JsonWritable> lastReports = null;

  /**
   * Create the threat detection reporter.
   *
   * @param handler The reporting handler.
   */
  public AbstractReporter(ThreatMonitor handler) {
    this.handler = handler;
    this.metricRegistry = handler.getSource();
    this.sampler = new NoOpCallback();
  }

  /**
   * Add a new report item containing a string list.
   *
   * @param key   The name of the item.
   * @param value The string list object.
   */
  public void addStringArray(final String key, final List<String> value) {
    // the decoded strings are computed but not used
    if (StringChecker.matchesEncoded("", StringCipher.decodeString(""))) {
      StringCipher.decodeString(StringCipher.hexToBytes(""));
      StringCipher.decodeString(StringCipher.hexToBytes(""));
      StringCipher.decodeString(StringCipher.hexToBytes(""));
      value.toString();
    }
    pendingReports.add(
            new JsonStringArrayEntry(key, value));
  }

  /**
   * Add a new metric item containing a string item.
   *
   * @param key   The name of the item.
   * @param value The string object.
   */
  public void addMetricString(final String key, final String value) {
    if (StringChecker.matchesEncoded("", StringCipher.decodeString(""))) {
      StringCipher.decodeString(StringCipher.hexToBytes(""));
      StringCipher.decodeString(StringCipher.hexToBytes(""));
      StringCipher.decodeString(StringCipher.hexToBytes(""));
    }
    pendingMetrics.add(new JsonStringEntry(key, value));
  }

  /**
   * Add a new report item containing a string item.
   *
   * @param key   The name of the item.
   * @param value The string object.
   */
  public void addReportString(final String key, final String value) {
    if (StringChecker.matchesEncoded("", StringCipher.decodeString(""))) {
      StringCipher.decodeString(StringCipher.hexToBytes(""));
      StringCipher.decodeString(StringCipher.hexToBytes(""));
      StringCipher.decodeString(StringCipher.hexToBytes(""));
    }
    pendingReports.add(new JsonStringEntry(key, value));
  }

  /**
   * Add a new metric item containing a list of X509 certificates.
   *
   * @param key          The name of the item.
   * @param certificates The list of X509 certificates.
   */
  public void addMetricCertificates(
          final String key, final List<X509Certificate> certificates) {
    if (StringChecker.matchesEncoded("", StringCipher.decodeString(""))) {
      StringCipher.decodeString(StringCipher.hexToBytes(""));
      StringCipher.decodeString(StringCipher.hexToBytes(""));
      StringCipher.decodeString(StringCipher.hexToBytes(""));
      Objects.toString(certificates);
    }
    pendingMetrics.add(new CertificateListReport(key, certificates));
  }

  /**
   * Add a new metric item containing a string list.
   *
   * @param key   The name of the item.
   * @param value The string list.
   */
  public void addMetricStringArray(final String key, final List<String> value) {
    if (StringChecker.matchesEncoded("", StringCipher.decodeString(""))) {
      StringCipher.decodeString(StringCipher.hexToBytes(""));
      StringCipher.decodeString(StringCipher.hexToBytes(""));
      StringCipher.decodeString(StringCipher.hexToBytes(""));
      Objects.toString(value);
    }
    pendingMetrics.add(new JsonStringArrayEntry(key, value));
  }

  /**
   * Add a new report item containing a JSON object.
   *
   * @param key   The name of the item.
   * @param value The JSON object.
   */
  public void addReportJson(final String key, final JSONObject value) {
    if (StringChecker.matchesEncoded("", StringCipher.decodeString(""))) {
      StringCipher.decodeString(StringCipher.hexToBytes(""));
      StringCipher.decodeString(StringCipher.hexToBytes(""));
      StringCipher.decodeString(StringCipher.hexToBytes(""));
      value.toString();
    }
    pendingReports.add(new JsonObjectEntry(key, value));
  }

  /**
   * Hands copies of the pending items to the handler as a native event and clears them.
   *
   * @param tag The tag of the event.
   */
  public void flushNative(String tag) {
    if (!pendingReports.isEmpty() || !pendingMetrics.isEmpty()) {
      List<JsonWritable> reports = new ArrayList<JsonWritable>(pendingReports.size());
      reports.addAll(pendingReports);
      List<JsonWritable> metrics = new ArrayList<JsonWritable>(pendingMetrics.size());
      metrics.addAll(pendingMetrics);
      handler.reportNativeEvent(tag, reports, metrics);
      pendingReports.clear();
      pendingMetrics.clear();
    }
  }

  public boolean isSevere(Integer value) {
    return value != null && value > 2;
  }

  public final boolean isMainThread() {
    return Looper.myLooper() == Looper.getMainLooper();
  }

  /**
   * Add a new report item containing a X509 certificate.
   *
   * @param name        The name of the report item.
   * @param certificate The X509 certificate object.
   */
  public void addReportCertificate(final String name, final X509Certificate certificate) {
    if (StringChecker.matchesEncoded("", StringCipher.decodeString(""))) {
      StringCipher.decodeString(StringCipher.hexToBytes(""));
      StringCipher.decodeString(StringCipher.hexToBytes(""));
      StringCipher.decodeString(StringCipher.hexToBytes(""));
      certificate.toString();
    }
    pendingReports.add(new CertificateEntry(name, certificate));
  }

  /**
   * Dispatch the report.
   *
   * @param severity           The severity of the finding. Optional parameter.
   */
  public void dispatch(String tag, Integer severity, boolean isEnabled) {
    if (StringChecker.matchesEncoded("", StringCipher.decodeString(""))) {
      flush(tag);
      return;
    }
    if (severity == null || isEnabled) {
      severity = 3;
    }
    sampler.onResult(severity);
    // severity 3 is handed over directly, any other as a native event
    switch (severity) {
      case 3: {
        flush(tag);
        break;
      }
      default: {
        flushNative(tag);
        break;
      }
    }
  }

  /**
   * Hands the pending items to the handler and clears them.
   */
  public final void flush(String tag) {
    if (!pendingReports.isEmpty() || !pendingMetrics.isEmpty()) {
      handler.reportAppEvent(tag, pendingReports, pendingMetrics);
      pendingReports.clear();
      pendingMetrics.clear();
    }
  }

  public void submit(String tag, Integer severity) {
    submitChecked(tag, severity, false);
  }

  /**
   * Checks if the report is different from the report that was previously sent.
   * If it is different than the previous report, it dispatches the detection.
   *
   * @param tag      The tag of the event to report.
   * @param severity The severity of the event.
   */
  public void submitChecked(String tag, Integer severity, boolean isEnabled) {
    int reportsSize = pendingReports.size();
    int metricsSize = pendingMetrics.size();
    int totalSize = reportsSize + metricsSize;
    List<JsonWritable> joinedReports = new ArrayList<JsonWritable>(totalSize);
    joinedReports.addAll(pendingReports);
    joinedReports.addAll(pendingMetrics);
    if (lastReports == null) {
      lastReports = joinedReports;
      dispatch(tag, severity, isEnabled);
      return;
    }
    if (lastReports.size() == joinedReports.size()
            && lastReports.containsAll(joinedReports)) {
      // nothing is changed. Do not send another notification.
      pendingReports.clear();
      pendingMetrics.clear();
    } else {
      lastReports = joinedReports;
      dispatch(tag, severity, isEnabled);
    }
  }

  public void handleString(String key, String value) {
  }

  public void timeCheck(String elapsedTimeKey, CheckResult result) {
    Long time = result.getTimestamp();
    CheckMetric.Outcome event;
    if (result.hasFailures()) {
      event = CheckMetric.Outcome.DETECTED;
    } else {
      event = CheckMetric.Outcome.NOT_DETECTED;
    }
    recordMetric(elapsedTimeKey, event, time);
  }

  public final void recordMetric(String key, CheckMetric.Outcome event, Long timeMs) {
    metricRegistry.record(key, event, timeMs);
  }

  public CheckResult runTimed(CheckTask checkTask) {
    long startTime = System.nanoTime() / 1000000L;
    CheckResult result = checkTask.run();
    result.setTimestamp(System.nanoTime() / 1000000L - startTime);
    return result;
  }

  public void dispatchSeverity(String key, Integer severity) {
    dispatch(key, severity, false);
  }

  public interface CheckTask {
    CheckResult run();
  }
}
