/*
 * Keeps one CheckMetric per tag and folds each new outcome into it, then serializes all of them as
 * a JSON object keyed by tag.
 */
package com.zallador.talsec.security;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MetricRegistry {
    public final Map<String, CheckMetric> metrics;

    public MetricRegistry() {
        metrics = new HashMap<String, CheckMetric>(10);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject result = new JSONObject();
        for (Map.Entry<String, CheckMetric> entry : metrics.entrySet()) {
            result.put(entry.getKey(), entry.getValue().toJson());
        }
        return result;
    }

    /**
     * The first outcome for a tag constructs the metric with it; later ones go through
     * applyMetric, which uses the timed record only when a time is given.
     */
    public void record(String tag, CheckMetric.Outcome startEvent, Long startTime) {
        CheckMetric metric = metrics.get(tag);
        if (metric != null) {
            applyMetric(metric, startEvent, startTime);
        } else {
            metric = new CheckMetric(startEvent, startTime);
            metrics.put(tag, metric);
        }
    }

    public final void applyMetric(CheckMetric metric, CheckMetric.Outcome event, Long time) {
        if (time != null) {
            metric.record(event, time.longValue());
        } else {
            metric.record(event);
        }
    }
}
