/*
 * Extends the DeviceReport JSON with a threat section holding a label and two lists of checks.
 * toJson builds the parent JSON, validates its own fields, then nests the output of
 * buildChecksJson under a decoded key.
 */
package com.zallador.talsec.security;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ThreatReport extends DeviceReport {
	public final String label;
	public final List<JsonWritable> primaryChecks;
	public final List<JsonWritable> secondaryChecks;

	public final static String NAME_KEY_REPORT = StringCipher.decodeString("");
	public final static String KEY_PRIMARY_CHECKS = StringCipher.decodeString(StringCipher.hexToBytes(""));
	public final static String KEY_SECONDARY_CHECKS = StringCipher.decodeString(StringCipher.hexToBytes(""));
	public final static String KEY_LABEL = StringCipher.decodeString(StringCipher.hexToBytes(""));

	public ThreatReport(
		SecurityContext securityContext,
		DeviceState deviceInfo,
		String label,
		List<JsonWritable> primaryChecks,
		List<JsonWritable> secondaryChecks,
		MetricRegistry metricRegistry,
		String monitorMode,
		boolean signingCertVerified) {
		super(
			securityContext,
			deviceInfo,
			metricRegistry,
			monitorMode,
			signingCertVerified);
		this.label = label;
		this.primaryChecks = primaryChecks;
		this.secondaryChecks = secondaryChecks;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject object = super.toJson();
		// && binds tighter than ||, so this throws when the label is null or when both check lists
		// are null or empty; one non-empty list is enough. The parent JSON has already been built
		// by this point and is dropped when this throws.
		if (this.label == null || (this.primaryChecks == null || this.primaryChecks.isEmpty()) &&
			(this.secondaryChecks == null || this.secondaryChecks.isEmpty())) {
			throw new JSONException(StringCipher.decodeString(""));
		}

		JSONObject threatReport = buildChecksJson();
		object.put(StringCipher.decodeString(""), threatReport);

		return object;
	}

	/**
	 * Each non-empty list gets its own object, and every check in that list writes into it through
	 * writeJson. Empty lists are left out, and the label is always put last. This method does no
	 * validation itself. For example, an empty primary list, one secondary check and label "x"
	 * yield only the secondary object and the label.
	 */
	public final JSONObject buildChecksJson() throws JSONException {
		JSONObject checksObject = new JSONObject();

		if (this.primaryChecks != null && !this.primaryChecks.isEmpty()) {
			JSONObject primaryObject = new JSONObject();
			for (JsonWritable check : this.primaryChecks) {
				check.writeJson(primaryObject);
			}
			checksObject.put(StringCipher.decodeString(""), primaryObject);
		}

		if (this.secondaryChecks != null && !this.secondaryChecks.isEmpty()) {
			JSONObject secondaryObject = new JSONObject();
			for (JsonWritable check : this.secondaryChecks) {
				check.writeJson(secondaryObject);
			}
			checksObject.put(StringCipher.decodeString(""), secondaryObject);
		}

		checksObject.put(StringCipher.decodeString(""), this.label);
		return checksObject;
	}
}
