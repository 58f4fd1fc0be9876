/*
 * Runs the library once end to end the way an app would: it installs a signed package, listens for
 * result broadcasts, starts Talsec with a production config, waits a fixed five seconds, then
 * prints the flag bytes in binary and the collected result messages before stopping. Nothing is
 * asserted; the output is only printed.
 */
package com.zallador.talsec_security.example;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zallador.talsec.security.ResultBroadcaster;
import com.zallador.talsec_security.security.api.Talsec;
import com.zallador.talsec_security.security.api.TalsecBridge;
import com.zallador.talsec_security.security.api.TalsecConfig;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;

/**
 * A caller of the library, with Robolectric as its Android host: it starts the checks, prints the
 * flags and the threats it heard of, and stops. Run it with {@code mvn -B test -Dtest=TalsecExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class TalsecExample {

  @Test
  public void run() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // The host installs the app signed, as a device would have it.
    Signature certificate = new Signature("308201a1300d06092a");
    PackageInfo app = Shadows.shadowOf(context.getPackageManager())
        .getInternalMutablePackageInfo(context.getPackageName());
    app.signatures = new Signature[] {certificate};
    app.signingInfo = Shadow.newInstanceOf(SigningInfo.class);
    Shadows.shadowOf(app.signingInfo).setSignatures(new Signature[] {certificate});
    // Result texts are added from the receiver as each broadcast is delivered.
    List<String> threats = new CopyOnWriteArrayList<>();
    LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context c, Intent intent) {
        threats.add(intent.getStringExtra(ResultBroadcaster.RESULT_EXTRA));
      }
    }, new IntentFilter(ResultBroadcaster.RESULT_ACTION));

    // The expected hash is a fixed literal here, whereas TalsecTestSupport derives it from the
    // certificate; com.example.store is the one allowed installer.
    TalsecConfig config = new TalsecConfig(
        context.getPackageName(),
        new String[] {"9YT3rsDIjyD3nP53dNh659O29/H6e0u1Vgn88CJ10zM="},
        "security@example.com",
        new String[] {"com.example.store"},
        true);
    Talsec.start(context, config);

    // A fixed wait rather than polling metric runs, so checks that finish later are absent from
    // the print; idling the main looper delivers the broadcasts queued so far.
    Thread.sleep(5000);
    Shadows.shadowOf(Looper.getMainLooper()).idle();

    ByteBuffer flags = TalsecBridge.getTalsecFlags();
    StringBuilder bits = new StringBuilder();
    // Relative gets walk the buffer from its position to its limit. The & 0xff keeps a negative
    // byte at eight digits instead of thirty-two, and %8s with spaces turned to zeros pads the
    // rest: 5 prints as 00000101.
    while (flags.hasRemaining()) {
      bits.append(String.format("%8s", Integer.toBinaryString(flags.get() & 0xff)).replace(' ', '0'))
          .append(' ');
    }
    System.out.println("Talsec flags: " + bits.toString().trim());
    System.out.println("Threats broadcast: " + threats.size() + " " + threats);

    // Stops the library so its scheduled checks do not outlive the run.
    Talsec.stop();
  }
}
