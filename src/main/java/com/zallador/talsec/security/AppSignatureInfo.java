package com.zallador.talsec.security;

public class AppSignatureInfo {
	public final String[] signatureHashes;
	public final String primaryCertificate;
	public final String label;
	public final String[] certificates;
	public final String[] extras;
	public final String version;
	public final String packageName;

	public AppSignatureInfo(String packageName, SecurityConfigProvider.AppIdentityConfig identity, String label,
				String version) {
		this.packageName = packageName;
		this.signatureHashes = identity.getExpectedHashes();
		this.label = label;
		this.certificates = identity.getPackageNames();
		this.extras = identity.getAlternativeStores() == null ? new String[]{} : identity
			.getAlternativeStores();
		this.version = version;
		this.primaryCertificate = certificates.length > 0 ? certificates[0] : null;
	}

	public String[] getHashes() {
		return signatureHashes;
	}

	public String[] getCertificates() {
		return certificates;
	}

	public String[] getExtras() {
		return extras;
	}

	public String getVersion() {
		return version;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPrimaryCertificate() {
		return primaryCertificate;
	}

	public String getLabel() {
		return label;
	}
}
