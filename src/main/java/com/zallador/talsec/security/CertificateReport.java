/*
 * Shared conversion of an X509 certificate into a JSONObject of issuer and subject names,
 * alternative names, unique IDs and serial number, for reports that write certificates; the keys
 * are decoded once at class load.
 */
package com.zallador.talsec.security;

import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CertificateReport implements JsonWritable {

  public static final String ISSUER_DN =
          StringCipher.decodeString("");

  public static final String ISSUER_ALT_NAMES =
          StringCipher.decodeString(StringCipher.hexToBytes(""));
 
  public static final String ISSUER_UNIQUE_ID =
          StringCipher.decodeString(StringCipher.hexToBytes(""));
  
  public static final String SERIAL_NUMBER =
          StringCipher.decodeString(StringCipher.hexToBytes(""));
  
  public static final String SUBJECT_DN =
          StringCipher.decodeString(StringCipher.hexToBytes(""));

  public static final String SUBJECT_ALT_NAMES =
          StringCipher.decodeString(StringCipher.hexToBytes(""));

  public static final String SUBJECT_UNIQUE_ID =
          StringCipher.decodeString(StringCipher.hexToBytes(""));

  /**
   * Builds a fresh object per call; a unique ID the certificate lacks becomes null, which org.json
   * put treats as removing the key, so that entry is simply absent.
   */
  public JSONObject certificateToJson(X509Certificate certificate) throws JSONException {
    JSONObject result = new JSONObject();
    result.put(ISSUER_DN, certificate.getIssuerDN().getName());
    result.put(ISSUER_ALT_NAMES, issuerAlternativeNames(certificate));
    result.put(ISSUER_UNIQUE_ID, booleanArrayToString(certificate.getIssuerUniqueID()));
    result.put(SERIAL_NUMBER, certificate.getSerialNumber());
    result.put(SUBJECT_DN, certificate.getSubjectDN().getName());
    result.put(SUBJECT_ALT_NAMES, subjectAlternativeNames(certificate));
    result.put(SUBJECT_UNIQUE_ID, booleanArrayToString(certificate.getSubjectUniqueID()));
    return result;
  }

  /**
   * Any exception while reading the extension, such as a malformed alternative name, yields an
   * empty array instead of failing the whole report.
   */
  public final JSONArray issuerAlternativeNames(X509Certificate certificate) {
    try {
      return listToJsonArray(certificate.getIssuerAlternativeNames());
    } catch (Exception e) {
      return new JSONArray();
    }
  }

  public final JSONArray subjectAlternativeNames(X509Certificate certificate) {
    try {
      return listToJsonArray(certificate.getSubjectAlternativeNames());
    } catch (Exception e) {
      return new JSONArray();
    }
  }

  /**
   * Renders each bit of a unique ID as one of two decoded strings, true and false mapping to
   * different ones; a null array stays null.
   */
  public final String booleanArrayToString(boolean[] value) {
    if (value == null) {
      return null;
    }
    StringBuilder stringBuilder = new StringBuilder();
    for (boolean item : value) {
      if (item) {
        stringBuilder.append(StringCipher.decodeString(""));
      } else {
        stringBuilder.append(StringCipher.decodeString(""));
      }
    }
    return stringBuilder.toString();
  }

  /**
   * Each element is a type and value pair as returned by the X509 alternative-name getters, stored
   * via its toString; a null collection, returned when the extension is absent, gives an empty
   * array.
   */
  public final JSONArray listToJsonArray(Collection<List<?>> list) {
    JSONArray result = new JSONArray();
    if (list == null) {
      return result;
    }
    for (List<?> item : list) {
      result.put(item.toString());
    }
    return result;
  }
}
