/*
 * Builds threat reports from the shared security context, device state and event log. Each report
 * is either sent at once on the calling thread or queued for a background sender. Each
 * EventDispatcher starts its own scheduled thread that drains the queue every five seconds.
 * dispatch serialises a report to JSON and, when the security flags allow reporting, posts it
 * through SecureRequestSender, optionally with a digest built from a hash of that JSON. enqueue
 * and poll are synchronized against each other.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public final class ThreatMonitor {

    public final DeviceState deviceState;
    /**
     * Only whether a token was given is kept here; the token itself goes to the dispatcher as
     * appId.
     */
    public final boolean hasToken;
    public final SecurityContext securityContext;
    public final SecurityConfigProvider settings;
    public final EventDispatcher dispatcher;

    public ThreatMonitor(
        SecurityContext securityContext,
        DeviceState deviceState,
        String token,
        SecurityConfigProvider settings,
        StringResolver hashResolver
    ) {
        this.securityContext = securityContext;
        this.hasToken = token != null;
        this.deviceState = deviceState;

        this.settings = settings;
        this.dispatcher = new EventDispatcher(settings, token, hashResolver);
    }

    /**
     * App events are dispatched synchronously on the caller's thread, while native events below
     * are queued for the background drain.
     */
    public void reportAppEvent(
        String tag,
        List<JsonWritable> details,
        List<JsonWritable> errors
    ) {
        final ThreatReport event = new ThreatReport(
            securityContext,
            deviceState,
            tag,
            details,
            errors,
            securityContext.getEventLog(),
            settings.getTimeInfo().getTimestamp(),
            hasToken
        );
        dispatchEvent(event);
    }

    public void reportNativeEvent(
        String tag,
        List<JsonWritable> details,
        List<JsonWritable> errors
    ) {
        final ThreatReport event = new ThreatReport(
            securityContext,
            deviceState,
            tag,
            details,
            errors,
            securityContext.getEventLog(),
            settings.getTimeInfo().getTimestamp(),
            hasToken
        );
        enqueueEvent(event);
    }

    /**
     * With monitoring disabled the report is still queued, but with a null package list, so no
     * enabled accessibility packages are collected.
     */
    public void scanInstalled(final Context context) {
        if (isMonitoringEnabled()) {
            final AccessibilityServicesCheck asc = new AccessibilityServicesCheck(
                securityContext,
                deviceState,
                securityContext.getEventLog(),
                AccessibilityServicesCheck.getEnabledAccessibilityPackages(context),
                settings.getTimeInfo().getTimestamp(),
                hasToken
            );
            enqueueEvent(asc);
        } else {
            final AccessibilityServicesCheck asc = new AccessibilityServicesCheck(
                securityContext,
                deviceState,
                securityContext.getEventLog(),
                null,
                settings.getTimeInfo().getTimestamp(),
                hasToken
            );
            enqueueEvent(asc);
        }
    }

    public boolean isMonitoringEnabled() {
        return settings.getSecurityFlags().isMonitoringEnabled();
    }

    public final void enqueueEvent(DeviceReport report) {
        dispatcher.enqueue(report);
    }

    public final void dispatchEvent(DeviceReport report) {
        dispatcher.dispatch(report);
    }

    public MetricRegistry getSource() {
        return this.securityContext.getEventLog();
    }

    public static class EventDispatcher {

        public final StringResolver digester;
        public final String appId;
        public final SecurityConfigProvider settings;
        /**
         * Guarded by the synchronized enqueue and poll; drain's isEmpty check reads it without the
         * lock, which is why poll may still return null.
         */
        public final LinkedList<DeviceReport> queue = new LinkedList<>();

        static {
            // Runs once when the class is first initialised, before any dispatcher is built; a
            // missing library throws UnsatisfiedLinkError at that point.
            System.loadLibrary(StringCipher.decodeString(""));
        }

        public EventDispatcher(
            SecurityConfigProvider settings,
            String appId,
            StringResolver digester
        ) {
            this.appId = appId;
            this.digester = digester;
            this.settings = settings;

            // The first drain runs after 1 second and then every 5 seconds; an exception escaping
            // drain would stop later runs, since scheduleAtFixedRate suppresses subsequent
            // executions.
            Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(
                this::drain,
                1,
                5,
                TimeUnit.SECONDS
            );
        }

        /**
         * Removes and returns the oldest report, or null when the queue is empty.
         */
        public final synchronized DeviceReport poll() {
            if (queue.isEmpty()) {
                return null;
            }

            DeviceReport report = queue.remove(0);
            return report;
        }

        public final void drain() {
            // Reports leave in insertion order and are sent one at a time on the scheduler thread
            // until the queue is empty.
            while (!queue.isEmpty()) {
                DeviceReport report = poll();
                if (report != null) {
                    dispatch(report);
                }
            }
        }

        public final synchronized void enqueue(DeviceReport report) {
            queue.add(report);
        }

        public static void report(
            String report, String path,
            String port, String digest, String appId
        ) {
            SecureRequestSender.sendRequest(report, path, port, digest, appId);
        }

        /**
         * A JSONException while serialising drops the report silently; nothing is queued again.
         */
        public final void dispatch(final DeviceReport report) {
            try {
                final SecurityConfigProvider.SecurityFlags securityFlags = settings.getSecurityFlags();

                String jsonString = report.toJson().toString();

                // Sending happens only when these two decoded values differ; otherwise the report
                // is dropped.
                if (!StringCipher.decodeString("").equals(StringCipher.xorDecode(StringCipher.hexToBytes("")))) {
                    if (securityFlags.isReportingEnabled()) {
                        String digest = null;
                        if (securityFlags.isDigestEnabled()) {
                            // The digest is a decoded prefix followed by hashString of the exact
                            // JSON body that is sent.
                            digest = StringCipher.xorDecode(StringCipher.hexToBytes("")) + hashString(jsonString);
                        }
                        SecureRequestSender.sendRequest(jsonString,
                            securityFlags.getPath(),
                            securityFlags.getPort(),
                            digest,
                            appId);
                    }
                } else {
                    StringCipher.xorDecode(StringCipher.hexToBytes(""));
                }

            } catch (JSONException ignored) {
            }
        }

        /**
         * Hashes the UTF-8 bytes, Base64-encodes the digest without line breaks and passes the
         * result through the StringResolver; a null digest returns null straight away.
         */
        public final String hashString(String str) {
            String digest = digestBase64(str.getBytes(StandardCharsets.UTF_8));
            if (digest == null) {
                return null;
            }

            return this.digester.resolve(digest);
        }

        public final String digestBase64(final byte[] data) {
            if (data == null) {
                return null;
            }

            try {
                byte[] digest = MessageDigest.getInstance(StringCipher.decodeString("")).digest(data);
                return Base64.encodeToString(digest, Base64.NO_WRAP);
            } catch (Exception ignored) {
                StringCipher.decodeString("");
                StringCipher.xorDecode(StringCipher.hexToBytes(""));
            }
            return null;
        }


    }

}
