/*
 * Serializes a named list of X509 certificates as one JSON array under its alias, using the shared
 * per-certificate conversion.
 */
package com.zallador.talsec.security;

import java.security.cert.X509Certificate;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CertificateListReport extends CertificateReport {
  public final String alias;
  public final List<X509Certificate> certificates;

  public CertificateListReport(String alias, List<X509Certificate> certificates) {
    this.alias = alias;
    this.certificates = certificates;
  }

  @Override
  public void writeJson(JSONObject json) throws JSONException {
    // A null list writes no key at all; null entries are skipped, so an empty or all-null list
    // yields an empty array.
    if (certificates != null) {
      JSONArray result = new JSONArray();
      for (X509Certificate certificate : certificates) {
        if (certificate != null) {
          result.put(certificateToJson(certificate));
        }
      }
      json.put(alias, result);
    }
  }
}
