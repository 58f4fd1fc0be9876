/*
 * End-to-end tests of the public API: Talsec.start runs the checks in the background, TalsecBridge
 * exposes the flag bytes and the running engine, and Talsec.stop cancels the recheck and clears
 * the instance. Each test gets a fresh TalsecTestSupport in setUp, starts with its production
 * config and waits on recorded metric runs before reading flags, broadcasts and the event log.
 * tearDown stops the library so no scheduled task carries into the next test.
 */
package com.zallador.talsec_security.security.api;

import static com.zallador.talsec.security.TalsecTestSupport.flag;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.MotionEvent;

import com.zallador.talsec.security.FlagOffsets.FlagBit;
import com.zallador.talsec.security.FlagOffsets;
import com.zallador.talsec.security.ModuleRegistry;
import com.zallador.talsec.security.ResultBroadcaster;
import com.zallador.talsec.security.SecurityContextImpl;
import com.zallador.talsec.security.SecurityEngine;
import com.zallador.talsec.security.TalsecSecurity;
import com.zallador.talsec.security.TalsecTestSupport;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TalsecTest {
  private TalsecTestSupport app;

  @Before
  public void setUp() {
    app = new TalsecTestSupport();
  }

  @After
  public void tearDown() {
    Talsec.stop();
  }

  @Test
  public void startRunsEveryCheckAndKeepsEachOutcomeInItsOwnBit() throws Exception {
    // Making the app debuggable and the lock secure before start decides two of the flags checked
    // below.
    app.context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    shadowOf(app.context.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);

    app.startAndAwaitChecks(app.config(true));

    ModuleRegistry modules = TalsecBridge.instance.engine.checkList;
    // Only non-null slots count toward the eleven registered modules.
    assertEquals(11, modules.getModules().stream().filter(m -> m != null).count());
    assertTrue("debuggable app", flag(FlagBit.NATIVE_CHECK));
    assertTrue("secure screen lock", flag(FlagBit.reportingFlag));
    assertFalse("no tracer, no preload, no debugger", flag(FlagBit.detectionFlag));
    assertFalse("adb is only read below Android O", flag(FlagOffsets.adbBit));
    // Set because the expected hash in the config is derived from the installed certificate.
    assertTrue(flag(FlagOffsets.signatureBit));

    assertFalse(app.broadcasts.isEmpty());
    for (Intent intent : app.broadcasts) {
      assertTrue(intent.hasExtra(ResultBroadcaster.RESULT_EXTRA));
    }
    // The first metric in the log must have both a DETECTED and a NOT_DETECTED entry.
    JSONObject metrics = SecurityContextImpl.instance.getEventLog().toJson();
    JSONObject runs = metrics.getJSONObject(metrics.keys().next());
    assertTrue(runs.has("DETECTED"));
    assertTrue(runs.has("NOT_DETECTED"));
  }

  @Test
  public void startNeedsAContextAndAtFirstAConfig() throws Exception {
    // Either null argument is rejected, and neither failure leaves a bridge instance behind.
    assertThrows(IllegalArgumentException.class, () -> Talsec.start(null, app.config(true)));
    assertThrows(IllegalArgumentException.class, () -> Talsec.start(app.context, null));
    assertNull(TalsecBridge.instance);
  }

  @Test
  public void flagsAreEmptyBeforeStartAndTheStoredOnesAfter() throws Exception {
    // Before start the buffer has no bytes at all, rather than zeroed ones.
    assertEquals(0, TalsecBridge.getTalsecFlags().remaining());

    app.startAndAwaitChecks(app.config(true));

    ByteBuffer flags = TalsecBridge.getTalsecFlags();
    byte[] shown = new byte[flags.remaining()];
    flags.get(shown);
    // After start the bytes shown equal those the flag store persisted, and the buffer cannot be
    // written through.
    byte[] stored = TalsecSecurity.instance.flagStore.getFlagStore().storage.loadKey();
    assertArrayEquals(stored, shown);
    assertTrue(TalsecBridge.getTalsecFlags().isReadOnly());
  }

  @Test
  public void stopCancelsTheScheduledChecksAndReleasesTheInstance() throws Exception {
    app.startAndAwaitChecks(app.config(true));
    // Start leaves a scheduled recheck pending; stop cancels it and the flags read empty again.
    assertFalse(SecurityEngine.scheduledCheck.isCancelled());

    Talsec.stop();

    assertTrue(SecurityEngine.scheduledCheck.isCancelled());
    assertNull(TalsecBridge.instance);
    assertEquals(0, TalsecBridge.getTalsecFlags().remaining());
  }

  @Test
  public void scheduledRecheckRunsEveryThreeMinutesThroughTheRegisteredModules() throws Exception {
    app.startAndAwaitChecks(app.config(true));
    long delay = SecurityEngine.scheduledCheck.getDelay(TimeUnit.SECONDS);
    // Read just after start, the first recheck is about three minutes away; the lower bound allows
    // up to ten seconds spent waiting for the initial runs.
    assertTrue(delay > 170 && delay <= 180);
    // The app is not debuggable at start, so this flag stays clear until a recheck.
    assertFalse(flag(FlagBit.NATIVE_CHECK));
    int runs = app.metricRuns();
    int broadcasts = app.broadcasts.size();

    app.context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    // Running the task the schedule would run, directly, avoids waiting three minutes; awaitRuns
    // then needs at least three new metric runs.
    TalsecBridge.instance.engine.createTask(app.context).run();
    app.awaitRuns(runs + 3);

    assertTrue("the debugger check ran again", flag(FlagBit.NATIVE_CHECK));
    assertTrue(app.broadcasts.size() > broadcasts);
  }

  @Test
  public void inputEventsFromAnObscuredWindowAreDetected() throws Exception {
    app.startAndAwaitChecks(app.config(true));
    int runs = app.metricRuns();

    // An event with FLAG_WINDOW_IS_OBSCURED gives true and a plain one false, and each call
    // records one metric run, hence runs + 2.
    assertTrue(TalsecBridge.instance.onInputEvent(touch(MotionEvent.FLAG_WINDOW_IS_OBSCURED)));
    assertFalse(TalsecBridge.instance.onInputEvent(touch(0)));
    assertEquals(runs + 2, app.metricRuns());
  }

  /**
   * Builds a single-pointer ACTION_DOWN at time 0 whose only varied field is the last argument of
   * obtain, the event flags.
   */
  private static MotionEvent touch(int flags) {
    MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
    properties.id = 0;
    MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
    return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1,
        new MotionEvent.PointerProperties[] {properties}, new MotionEvent.PointerCoords[] {coords},
        0, 0, 1f, 1f, 0, 0, 0, flags);
  }
}
