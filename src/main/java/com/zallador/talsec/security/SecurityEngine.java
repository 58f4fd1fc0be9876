/*
 * Entry point that wires a ThreatMonitor and a ModuleRegistry together and starts the checks. The
 * constructor first runs, on the calling thread, each module already reporting a detection. It
 * then schedules ScheduledCheckTask every three minutes after a three-minute delay. Finally it
 * starts a background thread that runs the other modules and ends with an installed-package scan.
 * Input events go to the overlay module.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.view.InputEvent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class SecurityEngine implements StringResolver {
    public final ModuleRegistry checkList;
    public final Context context;
    public final ThreatMonitor monitor;
    public static final int INITIAL_DELAY_SECONDS = 60 * 3;
    public static final int PERIOD_SECONDS = 60 * 3;
    public static ScheduledFuture<?> scheduledCheck;

    static {
        // Loads the native library when the class is first initialized, before any instance
        // exists.
        System.loadLibrary(StringCipher.decodeString(""));
    }

    public SecurityEngine(Context context,
                          BitFlagStore flagStorage,
                          String platformId,
                          SecurityContext securityContext,
                          SecurityConfigProvider config) {
        this.monitor = new ThreatMonitor(securityContext, new DeviceState(context), platformId, config, this);
        ResultBroadcaster broadcaster = new ResultBroadcaster(context, config.getLimits());
        this.checkList = new ModuleRegistry(
                context,
                flagStorage,
                monitor,
                securityContext,
                config,
                broadcaster
        );
        this.context = context;

        runInitialChecks(context);
        schedulePeriodicChecks(context);
        runChecks(context);
    }

    /**
     * Starts every non-null module on a new thread whatever its detection state, unlike runChecks,
     * which skips modules already detected.
     */
    public void runAllChecks() {
        new Thread(() -> {
            for (SecurityCheck r : this.checkList.getModules()) {
                if (r != null) {
                    r.start(this.context);
                }
            }
        }).start();
    }

    public final void runChecks(Context context) {
        new Thread(() -> {
            for (SecurityCheck r : this.checkList.getModules()) {
                if (r != null && !r.isDetected()) {
                    r.start(context);
                }
            }
            // The package scan runs only after every module on this thread has been started.
            monitor.scanInstalled(context);
        }).start();
    }

    /**
     * Runs synchronously, so a slow module delays the return of the constructor.
     */
    public final void runInitialChecks(Context context) {
        for (SecurityCheck r : this.checkList.getModules()) {
            if (r != null && r.isDetected()) {
                r.start(context);
            }
        }
    }

    public final Runnable createTask(Context context) {
        return new ScheduledCheckTask(this.checkList, context);
    }

    /**
     * scheduleWithFixedDelay measures the 180 seconds from the end of one run to the start of the
     * next, so a slow run pushes later runs back. The future goes into a static field, so a second
     * engine replaces the handle, and cancelChecks then cancels only the latest schedule.
     */
    public final void schedulePeriodicChecks(Context context) {
        Runnable task = createTask(context);
        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
        scheduledCheck = scheduler.scheduleWithFixedDelay(
                task,
                INITIAL_DELAY_SECONDS,
                PERIOD_SECONDS,
                TimeUnit.SECONDS
        );
    }

    public void cancelChecks() {
        if (scheduledCheck != null) {
            // cancel(true) also interrupts a run already in progress.
            scheduledCheck.cancel(true);
        }
    }

    public boolean onInputEvent(InputEvent event) {
        PackageScanner module = this.checkList.overlayModule;
        return module.onInputEvent(event);
    }

    @Override
    public String resolve(String name) {
        return null;
    }
}
