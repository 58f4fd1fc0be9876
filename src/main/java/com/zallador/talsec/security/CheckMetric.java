/*
 * Collects the durations of a check's runs, grouped by outcome, and turns them into JSON. add is
 * the single path every entry takes, and it is synchronized together with toJson, so records added
 * from several threads do not interleave with a read.
 */
package com.zallador.talsec.security;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The runs of one check: for each outcome, the duration of every run in milliseconds
 * (null where none was measured).
 */
public class CheckMetric {
    public final Map<Outcome, List<Long>> runs = new EnumMap<>(Outcome.class);

    /**
     * A new metric always starts with one run, the one given here.
     */
    public CheckMetric(Outcome outcome, Long timeMs) {
        add(outcome, timeMs);
    }

    public void record(Outcome outcome, long timeMs) {
        add(outcome, timeMs);
    }

    public void record(Outcome outcome) {
        add(outcome, null);
    }

    /**
     * Final, so the constructor's call cannot reach a subclass override before the object is fully
     * built.
     */
    public final synchronized void add(Outcome outcome, Long timeMs) {
        List<Long> times = runs.get(outcome);
        if (times == null) {
            times = new ArrayList<>();
            // Lists are created on first use, so an outcome with no runs has no key in the map or
            // in the JSON.
            runs.put(outcome, times);
        }
        times.add(timeMs);
    }

    public synchronized JSONObject toJson() throws JSONException {
        JSONObject result = new JSONObject();
        for (Map.Entry<Outcome, List<Long>> entry : runs.entrySet()) {
            JSONArray times = new JSONArray();
            for (Long time : entry.getValue()) {
                // A null time becomes JSON null and keeps its slot; for example, DETECTED runs of
                // 12 ms and one unmeasured give {"DETECTED":[12,null]}.
                times.put(time == null ? JSONObject.NULL : time);
            }
            // Keys are the enum constant names.
            result.put(entry.getKey().name(), times);
        }
        return result;
    }

    public enum Outcome {
        DETECTED,
        NOT_DETECTED
    }
}
