/*
 * Unit tests for the pieces the checks are built from, each run under Robolectric against the
 * fresh library state that TalsecTestSupport sets up. They cover the limit codes that a
 * development or production config yields, which result codes ResultBroadcaster lets through, how
 * BitFlagStore packs flags into bytes and reloads them, the screen-lock and invalidated-key checks
 * writing a flag and broadcasting, and whether emulator profile matching gives the same result
 * twice. Flag state is read straight from the store's byte array with isSet, not through the
 * public bridge.
 */
package com.zallador.talsec.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.os.Looper;

import com.zallador.talsec_security.security.api.TalsecConfig;

import java.security.Key;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChecksRulesTest {
  /**
   * JUnit makes a new instance for each test method, so this is built once per test; its
   * constructor stops the library, clears the singletons and starts collecting broadcasts into
   * app.broadcasts.
   */
  private final TalsecTestSupport app = new TalsecTestSupport();

  /**
   * Only isProd varies between calls, so any difference in the returned limits comes from it
   * alone.
   */
  private static SecurityConfigProvider.LimitsConfig limits(boolean isProd) {
    return new SecurityConfigImpl(new TalsecConfig("app", new String[0], null, null, isProd)).getLimits();
  }

  /**
   * A flag lives in byte bit.offset at bit position bit.bit; for offset 1 and bit 3 the mask is 1
   * << 3 = 8, so the flag reads as set when bits[1] & 8 is non-zero.
   */
  private static boolean isSet(BitFlagStore store, FlagOffsets.FlagBit bit) {
    return (store.bits[bit.offset] & (1 << bit.bit)) != 0;
  }

  @Test
  public void developmentSilencesOnlyTheChecksThatDevelopmentTrips() {
    SecurityConfigProvider.LimitsConfig dev = limits(false);
    SecurityConfigProvider.LimitsConfig prod = limits(true);
    // Three codes match in both modes: report and primary at 1, flag result at 0.
    for (SecurityConfigProvider.LimitsConfig limits : new SecurityConfigProvider.LimitsConfig[] {dev, prod}) {
      assertEquals(Integer.valueOf(1), limits.reportCode());
      assertEquals(Integer.valueOf(1), limits.primaryCode());
      assertEquals(Integer.valueOf(0), limits.getFlagResult());
    }
    Integer[] devTripped = {dev.getSignatureResult(), dev.getPrimarySeverity(), dev.tamperCode(), dev.blockingCode()};
    Integer[] prodTripped = {prod.getSignatureResult(), prod.getPrimarySeverity(), prod.tamperCode(), prod.blockingCode()};
    // The other four codes must be 0 in development and null in production, index by index.
    for (int i = 0; i < devTripped.length; i++) {
      assertEquals(Integer.valueOf(0), devTripped[i]);
      assertNull(prodTripped[i]);
    }
  }

  @Test
  public void broadcasterSendsForNoLimitAndOneOnly() {
    ResultBroadcaster broadcaster = new ResultBroadcaster(app.context, limits(true));
    // Under production limits the codes null and 1 get a broadcast while 0 and 2 do not, so only
    // "a" and "b" arrive, in the order sent.
    broadcaster.onResultWithMessage(null, "a");
    broadcaster.onResultWithMessage(1, "b");
    broadcaster.onResultWithMessage(0, "c");
    broadcaster.onResultWithMessage(2, "d");
    // Broadcasts are delivered through the main looper, so it must be idled before they can be
    // counted.
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(2, app.broadcasts.size());
    assertEquals("a", app.broadcasts.get(0).getStringExtra(ResultBroadcaster.RESULT_EXTRA));
    assertEquals("b", app.broadcasts.get(1).getStringExtra(ResultBroadcaster.RESULT_EXTRA));
  }

  @Test
  public void flagStoreKeepsEachFlagInItsOwnBitAndPersistsIt() {
    PersistentStorage storage = new PersistentStorage(app.context);
    BitFlagStore store = new BitFlagStore(storage);
    FlagOffsets.FlagBit[] bits = {
        FlagOffsets.signatureBit, FlagOffsets.adbBit, FlagOffsets.rootBit,
        FlagOffsets.FlagBit.detectionFlag, FlagOffsets.FlagBit.reportingFlag,
        FlagOffsets.FlagBit.blockingFlag, FlagOffsets.FlagBit.primaryFlag,
        FlagOffsets.FlagBit.secondaryFlag, FlagOffsets.FlagBit.tamperFlag,
        FlagOffsets.FlagBit.NATIVE_CHECK};
    Set<Integer> positions = new HashSet<>();
    // Each flag is written true, false, true; after each write the whole array must equal the old
    // array with just that one bit changed, which shows setFlag both sets and clears without
    // touching any other bit.
    for (FlagOffsets.FlagBit bit : bits) {
      // Bit index across the whole array, byte offset times 8 plus bit: offset 2, bit 5 gives 21.
      positions.add(bit.offset * 8 + bit.bit);
      for (boolean value : new boolean[] {true, false, true}) {
        byte[] before = store.bits.clone();
        store.setFlag(bit, value);
        before[bit.offset] = (byte) (value
            ? before[bit.offset] | (1 << bit.bit)
            : before[bit.offset] & ~(1 << bit.bit));
        assertEquals(java.util.Arrays.toString(before), java.util.Arrays.toString(store.bits));
      }
    }
    // Ten distinct indices for ten flags means no two flags share a bit.
    assertEquals(bits.length, positions.size());
    // A second store over the same storage must load the bytes the first wrote, here with every
    // tested flag left set.
    assertEquals(java.util.Arrays.toString(store.bits),
        java.util.Arrays.toString(new BitFlagStore(storage).bits));
  }

  @Test
  public void screenLockIsKeptAsAFlagAndItsAbsenceBroadcast() {
    BitFlagStore store = new BitFlagStore(new PersistentStorage(app.context));
    ResultBroadcaster broadcaster = new ResultBroadcaster(app.context, limits(true));
    KeyguardManager keyguard = app.context.getSystemService(KeyguardManager.class);

    // With the device secure the check sets reportingFlag and sends nothing.
    shadowOf(keyguard).setIsDeviceSecure(true);
    new ScreenLockCheck(app.context, store, broadcaster).start(app.context);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(isSet(store, FlagOffsets.FlagBit.reportingFlag));
    assertTrue(app.broadcasts.isEmpty());

    shadowOf(keyguard).setIsDeviceSecure(false);
    shadowOf(keyguard).setIsKeyguardSecure(true);
    // A keyguard that is secure while the device is not reads as SECURE_ALT.
    assertEquals(DeviceSensors.LockState.SECURE_ALT, new DeviceSensors(app.context).getLockState());
    shadowOf(keyguard).setIsKeyguardSecure(false);
    // With neither secure, the same flag is cleared and one broadcast is sent.
    new ScreenLockCheck(app.context, store, broadcaster).start(app.context);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(isSet(store, FlagOffsets.FlagBit.reportingFlag));
    assertEquals(1, app.broadcasts.size());
  }

  @Test
  public void keystoreCheckFlagsAnInvalidatedKeyOnlyOnASecureDeviceAndReplacesIt() {
    BitFlagStore store = new BitFlagStore(new PersistentStorage(app.context));
    ResultBroadcaster broadcaster = new ResultBroadcaster(app.context, limits(true));
    KeyguardManager keyguard = app.context.getSystemService(KeyguardManager.class);
    KeyInvalidationCheck task = new KeyInvalidationCheck(new LockScreenDetector(keyguard), store, broadcaster);
    FlagOffsets.FlagBit primary = FlagOffsets.FlagBit.primaryFlag;

    // On a device without a secure lock an invalidated key leaves primaryFlag clear.
    shadowOf(keyguard).setIsDeviceSecure(false);
    task.performCheck(new InvalidatedKey());
    assertFalse(isSet(store, primary));

    shadowOf(keyguard).setIsDeviceSecure(true);
    InvalidatedKey key = new InvalidatedKey();
    // On a secure device the check sets the flag, broadcasts once, and deletes the key before
    // generating a new one.
    task.performCheck(key);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(isSet(store, primary));
    assertEquals(1, app.broadcasts.size());
    assertEquals(java.util.Arrays.asList("delete", "generate"), key.calls);
  }

  @Test
  public void emulatorProfilesMatchTheSameWayEachTime() {
    DeviceProfiles profiles = new DeviceProfiles();
    List<DeviceProfiles.DeviceProfile> first = profiles.findMatches();
    // Two calls on the same instance must return equal lists.
    assertEquals(first, profiles.findMatches());
  }

  /** A key store entry whose key was invalidated, as when the screen lock changed. */
  private static final class InvalidatedKey implements SecureKeyHolder {
    /**
     * Records generateKey and deleteKey calls in order, so the test can see how the key was
     * replaced.
     */
    final List<String> calls = new ArrayList<>();
    /**
     * Returned by isKeyValid; deleteKey clears it and generateKey sets it again.
     */
    boolean present = true;

    @Override
    public void generateKey() {
      calls.add("generate");
      present = true;
    }

    @Override
    public boolean isKeyValid() {
      return present;
    }

    @Override
    public boolean isKeyAvailable() {
      // Always false, whatever calls came before.
      return false;
    }

    @Override
    public void deleteKey() {
      calls.add("delete");
      present = false;
    }

    @Override
    public Key getKey() throws KeyStorageException {
      // Every read fails with the invalidated-key error code and no cause.
      throw new KeyStorageException(KeyStorageException.ERROR_KEY_INVALIDATED, null);
    }
  }
}
