/*
 * Device report extended with a set of package names, plus a helper that lists the packages owning
 * enabled accessibility services. The helper queries the system AccessibilityManager for every
 * feedback type and reduces each service to its package name. toJson appends the stored set to the
 * parent's JSON as an array.
 */
package com.zallador.talsec.security;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccessibilityServicesCheck extends DeviceReport {
    public static final String PREFIX = StringCipher.decodeString("");
    public final Set<String> allowedPackages;

    public AccessibilityServicesCheck(SecurityContext app, DeviceState device, MetricRegistry registry, Set<String> packages, String key, boolean flag) {
        super(app, device, registry, key, flag);
        this.allowedPackages = packages;
    }

    /**
     * Returns an empty set, never null, when the manager is unavailable or no services are
     * enabled. A package with two enabled services appears once, because the result is a set.
     */
    public static Set<String> getEnabledAccessibilityPackages(Context context) {
        String srv = StringCipher.decodeString("");
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(srv);
        if (am == null) {
            return new HashSet<>();
        }
        List<AccessibilityServiceInfo> list = am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);

        if (list == null || list.isEmpty()) {
            return new HashSet<>();
        }
        Set<String> set = new HashSet<>(list.size());
        for (AccessibilityServiceInfo info : list) {
            set.add(info.getResolveInfo().serviceInfo.applicationInfo.packageName);
        }
        return set;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        // A null set leaves the parent JSON unchanged rather than writing an empty array.
        if (allowedPackages != null) {
            JSONArray arr = new JSONArray();
            // The array order follows the set's iteration order.
            for (String pkg : allowedPackages) {
                arr.put(pkg);
            }
            String tag = StringCipher.decodeString(""
            );
            json.put(tag, arr);
        }
        return json;
    }
}
