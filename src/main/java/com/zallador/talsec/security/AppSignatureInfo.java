/*
 * Immutable holder of the app's actual package name, installer and version, together with the
 * expected hashes, package names and alternative stores taken from an AppIdentityConfig. The
 * getters return the stored arrays themselves.
 */
package com.zallador.talsec.security;

public class AppSignatureInfo {
	public final String[] signatureHashes;
	public final String expectedPackageName;
	public final String installerPackageName;
	public final String[] expectedPackageNames;
	public final String[] alternativeStores;
	public final String version;
	public final String packageName;

	public AppSignatureInfo(String packageName, SecurityConfigProvider.AppIdentityConfig identity, String installerPackageName,
				String version) {
		this.packageName = packageName;
		this.signatureHashes = identity.getExpectedHashes();
		this.installerPackageName = installerPackageName;
		this.expectedPackageNames = identity.getPackageNames();
		// A null store list from the config becomes an empty array, so getAlternativeStores never
		// returns null.
		this.alternativeStores = identity.getAlternativeStores() == null ? new String[]{} : identity
			.getAlternativeStores();
		this.version = version;
		// getPackageNames() must not return null, since its length is read here. An empty array
		// gives a null expectedPackageName; otherwise its first entry is used.
		this.expectedPackageName = expectedPackageNames.length > 0 ? expectedPackageNames[0] : null;
	}

	public String[] getHashes() {
		return signatureHashes;
	}

	public String[] getExpectedPackageNames() {
		return expectedPackageNames;
	}

	public String[] getAlternativeStores() {
		return alternativeStores;
	}

	public String getVersion() {
		return version;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getExpectedPackageName() {
		return expectedPackageName;
	}

	public String getInstallerPackageName() {
		return installerPackageName;
	}
}
