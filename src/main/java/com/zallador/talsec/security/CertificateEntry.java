/*
 * Holds one named X.509 certificate and writes it into a JSON object under its key, using the
 * inherited certificateToJson conversion; a null certificate writes nothing.
 */
package com.zallador.talsec.security;

import java.security.cert.X509Certificate;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificateEntry extends CertificateReport {
  public CertificateEntry(String key, X509Certificate certificate) {
    this.key = key;
    this.certificate = certificate;
  }

  @Override
  public void writeJson(JSONObject jsonObject) throws JSONException {
    if (certificate != null) {
      JSONObject cert = certificateToJson(certificate);
      jsonObject.put(key, cert);
    }
  }

  public final String key;
  public final X509Certificate certificate;
}
