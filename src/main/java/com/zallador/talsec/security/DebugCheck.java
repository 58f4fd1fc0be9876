/*
 * Runs debugging-related probes on the app and packs them into one CheckResult for the inherited
 * timeCheck. A connected debugger, the debuggable flag or the emulator probe fails the first
 * outcome. A positive numeric field read from a text file fails the second, and the third always
 * passes. Each probe that fires records a report string before returning.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class DebugCheck extends EventReporter {

    public DebugCheck(ThreatMonitor parent, BitFlagStore flagStorage, ResultListener result) {
        super(parent, flagStorage, result);
    }

    @Override
    public void start(Context context) {
        runCheck(context);
    }

    /**
     * All four probes run before the result is built, even after one fires, so every applicable
     * report string is recorded. Example: a debuggable build with no debugger and a zero file
     * value yields CheckResult(false, true, true).
     */
    public void runCheck(final Context context) {
        super.timeCheck(runTimed(() -> {
            boolean debugger = isDebuggerAttached();
            boolean debuggable = isDebuggable(context);
            boolean emulator = isEmulatorDetected();
            boolean statusMatch = checkSuspiciousFile();
            boolean a = !(debugger || debuggable || emulator);
            boolean b = !statusMatch;
            return new CheckResult(a, b, true);
        }));
    }

    public final boolean isEmulatorDetected() {
        return false;
    }

    public final boolean isDebuggerAttached() {
        boolean flag = Debug.isDebuggerConnected();
        if (flag) {
            reportString(StringCipher.decodeString(""));
        }
        return flag;
    }

    public final boolean isDebuggable(Context context) {
        // Reads FLAG_DEBUGGABLE from the app's own ApplicationInfo, so it reflects how the
        // installed package was built.
        final boolean flag = 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        if (flag) {
            reportString(StringCipher.decodeString(""));
        }
        return flag;
    }

    /**
     * Looks for a line that starts with the key, ignoring case. It skips one character after the
     * key and parses the trimmed remainder with Integer.decode, so decimal, 0x hex and
     * leading-zero octal forms are accepted. A missing file, a read error or an unparsable number
     * ends in the catch and yields false.
     */
    public final boolean checkSuspiciousFile() {
        String key = StringCipher.decodeString("");
        String path = StringCipher.xorDecode(StringCipher.hexToBytes(""));
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path)), 1000)) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() > key.length() && line.substring(0, key.length()).equalsIgnoreCase(key)) {
                    int value = Integer.decode(line.substring(key.length() + 1).trim());
                    if (value > 0) {
                        reportString(StringCipher.xorDecode(
                                StringCipher.hexToBytes("")));
                        return true;
                    }
                    // Only the first matching line is evaluated
                    break;
                }
            }
        } catch (Exception ex) {
            // DO nothing
        }
        return false;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
