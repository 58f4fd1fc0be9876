/*
 * Test fixture that puts the library and the Robolectric app into a known state: its constructor
 * stops any running instance, clears four static singletons, gives the package a fixed signing
 * certificate and registers a local receiver that collects every result broadcast. Tests then
 * start the library with config, whose expected hash is computed from that same certificate, and
 * wait with awaitRuns, which polls the event log's metric count until enough checks have recorded
 * a run. flag reads a single bit from the buffer the bridge exposes.
 */
package com.zallador.talsec.security;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zallador.talsec_security.security.api.Talsec;
import com.zallador.talsec_security.security.api.TalsecBridge;
import com.zallador.talsec_security.security.api.TalsecConfig;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

/** Sets the app up as a device would have it, starts the library afresh and watches it. */
public final class TalsecTestSupport {
  public static final Signature SIGNATURE = new Signature("308201a1300d06092a");

  public final Context context = RuntimeEnvironment.getApplication();
  public final List<Intent> broadcasts = new CopyOnWriteArrayList<>();

  public TalsecTestSupport() {
    // Stopping first and nulling the instances keeps state from an earlier test out of this one.
    Talsec.stop();
    TalsecSecurity.instance = null;
    SecurityConfigImpl.instance = null;
    SecurityContextImpl.instance = null;
    PackageInfo info = shadowOf(context.getPackageManager())
        .getInternalMutablePackageInfo(context.getPackageName());
    // The certificate goes into both signatures and signingInfo, so a lookup through either field
    // finds the same one.
    info.signatures = new Signature[] {SIGNATURE};
    SigningInfo signingInfo = Shadow.newInstanceOf(SigningInfo.class);
    shadowOf(signingInfo).setSignatures(new Signature[] {SIGNATURE});
    info.signingInfo = signingInfo;
    LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context c, Intent intent) {
        broadcasts.add(intent);
      }
    }, new IntentFilter(ResultBroadcaster.RESULT_ACTION));
  }

  public static String signatureHash() throws Exception {
    // SHA-256 of the certificate bytes, Base64 without line breaks; config lists exactly this as
    // the expected hash.
    return Base64.encodeToString(
        MessageDigest.getInstance("SHA-256").digest(SIGNATURE.toByteArray()), Base64.NO_WRAP);
  }

  public TalsecConfig config(boolean isProd) throws Exception {
    return new TalsecConfig(context.getPackageName(), new String[] {signatureHash()},
        "security@example.com", null, isProd);
  }

  /** Starts the library and waits until every check that records a metric has run. */
  public void startAndAwaitChecks(TalsecConfig config) throws Exception {
    Talsec.start(context, config);
    awaitRuns(8);
  }

  public int metricRuns() throws Exception {
    int runs = 0;
    // Adds one for every recorded time, across every metric and every outcome list.
    for (CheckMetric metric : SecurityContextImpl.instance.getEventLog().metrics.values()) {
      for (List<Long> times : metric.runs.values()) {
        runs += times.size();
      }
    }
    return runs;
  }

  public void awaitRuns(int runs) throws Exception {
    // Polls every 50 ms for up to 30 seconds, failing with the count reached.
    long deadline = System.currentTimeMillis() + 30_000;
    while (metricRuns() < runs) {
      if (System.currentTimeMillis() > deadline) {
        throw new AssertionError("only " + metricRuns() + " check runs");
      }
      Thread.sleep(50);
    }
    // A short sleep and idling the main looper let broadcasts posted by the last checks arrive
    // before the test reads them.
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
  }

  public static boolean flag(FlagOffsets.FlagBit bit) {
    ByteBuffer flags = TalsecBridge.getTalsecFlags();
    // An absolute get, so the buffer's position is left as it was; offset 0, bit 2 tests mask 4 of
    // the first byte.
    return (flags.get(bit.offset) & (1 << bit.bit)) != 0;
  }
}
