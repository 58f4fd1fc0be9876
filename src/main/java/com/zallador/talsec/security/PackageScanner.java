/*
 * Watches input events for touches delivered while the window is fully or partially covered, and
 * collects the installed packages that hold a granted permission named by a decoded string. The
 * outcome of each event is timed through timeCheck and flushed when the CheckResult has failures.
 * With monitoring enabled, the package list is refreshed at most once per THROTTLE_MS and added to
 * the report only when it changes. With monitoring disabled, only the first covered touch is
 * recorded, without package names.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.InputEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PackageScanner extends AbstractReporter {

	public final static String LOOKUP_KEY = StringCipher.decodeString("");
	public final static String EVENT_KEY = StringCipher.xorDecode(StringCipher.hexToBytes(""));
	public final static long THROTTLE_MS = 5000;
	public final Context context;
	public final boolean monitoringEnabled;
	/**
	 * Last package set reported; a new list is added only when the current set differs from it,
	 * regardless of order.
	 */
	public Set<String> reportedPackages = new HashSet<>();
	/**
	 * Zero makes the first shouldScan call scan at once, since any current time minus 0 exceeds
	 * 5000.
	 */
	public long lastScanTime = 0;
	public List<String> installedPackages = new ArrayList<>();
	public boolean firstEvent = true;

	public PackageScanner(final ThreatMonitor threatMonitor, final Context context) {
		super(threatMonitor);
		this.context = context;
		this.monitoringEnabled = threatMonitor.isMonitoringEnabled();
	}

	@Override
	public void start(Context context) {

	}

	public boolean onInputEvent(InputEvent event) {

		boolean detected = false;
		if (event instanceof MotionEvent) {
			detected = handleMotion((MotionEvent) event);
		} else {
			StringCipher.decodeString("");
			StringCipher.xorDecode(StringCipher.hexToBytes(""));
		}
		// The second flag records whether no covered touch was seen.
		final CheckResult checkResult = new CheckResult(true, !detected, true);

		timeCheck(StringCipher.decodeString(""), checkResult);

		if (checkResult.hasFailures()) {
			flush(StringCipher.xorDecode(StringCipher.hexToBytes("")));
		}
		return detected;
	}

	public final boolean hasFlag(final int flags, final int flagToCheck) {
		// True only when every bit of flagToCheck is set: flags 0b11 checked against 0b10 gives
		// true, while flags 0b01 gives false.
		return (flags & flagToCheck) == flagToCheck;
	}

	public final List<String> getInstalledPackageNames(final Context context) {
		final PackageManager packageManager = context.getPackageManager();
		final List<PackageInfo> packageInfos = packageManager.getInstalledPackages(
				PackageManager.GET_PERMISSIONS
		);
		return findPermissionHolders(packageInfos);
	}

	public final boolean shouldScan() {
		final long now = System.currentTimeMillis();
		// The test is strictly greater: with lastScanTime 10000, a call at 15000 returns false,
		// and a call at 15001 scans and moves the mark.
		if (now - lastScanTime > THROTTLE_MS) {
			lastScanTime = now;
			return true;
		} else {
			return false;
		}
	}

	public final boolean handleMotion(final MotionEvent event) {
		if (!hasFlag(event.getFlags(), MotionEvent.FLAG_WINDOW_IS_OBSCURED)
				&& !hasFlag(event.getFlags(), MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED)) {
			return false;
		}
		if (monitoringEnabled) {
			if (shouldScan()) {
				installedPackages = getInstalledPackageNames(context);
			}
			final Set<String> packagesToReport = new HashSet<>(installedPackages);
			if (!samePackages(packagesToReport)) {
				reportedPackages = packagesToReport;
				addReportString(StringCipher.decodeString(""), flagsToString(event.getFlags()));
				addStringArray(StringCipher.xorDecode(StringCipher.hexToBytes("")), this.installedPackages);
			}
		} else {
			if (firstEvent) {
				this.firstEvent = false;
				addReportString(StringCipher.decodeString(""), flagsToString(event.getFlags()));
			}
		}
		return true;
	}

	public final String flagsToString(final int flags) {
		// Bit 1 is MotionEvent.FLAG_WINDOW_IS_OBSCURED, so a full cover picks the first label even
		// when the partial flag is also set.
		if (hasFlag(flags, 1)) {
			return StringCipher.decodeString("");
		} else {
			return StringCipher.decodeString("");
		}
	}

	public final List<String> findPermissionHolders(final List<PackageInfo> packageInfos) {
		final List<String> packagesWithPermission = new ArrayList<>(
				30);
		for (final PackageInfo packageInfo : packageInfos) {
			if (packageInfo.requestedPermissions == null
					|| packageInfo.requestedPermissions.length <= 0) {
				continue;
			}
			// requestedPermissions and requestedPermissionsFlags are parallel arrays; the loop
			// stops at the first match, so only that entry's granted bit counts.
			for (int permissionIndex = 0; permissionIndex <
					packageInfo.requestedPermissions.length; ++permissionIndex) {
				if (packageInfo.requestedPermissions[permissionIndex].equals(StringCipher.decodeString(""))) {
					if ((packageInfo.requestedPermissionsFlags[permissionIndex] &
							PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
						packagesWithPermission.add(packageInfo.packageName);
					}
					break;
				}
			}
		}
		return packagesWithPermission;
	}

	public final boolean samePackages(final Set<String> packagesToReport) {
		return reportedPackages.equals(packagesToReport);
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public boolean isDetected() {
		return false;
	}
}
