/*
 * Checks the installed app's identity in several ways and folds the outcomes into one CheckResult.
 * runCheck runs buildResult inside runTimed. buildResult records the ADB and signature bits, then
 * combines four groups of checks: the signing certificate, the package name, native checks from
 * AppSignatureChecks plus a label from SecurityConfigProvider, and a version-dependent check of
 * the whole signer set. Certificates are compared as Base64 digests against the hashes from
 * AppSignatureInfo. Each mismatch adds report or metric entries carrying the offending hashes or
 * certificates.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Pair;

import com.zallador.talsec_security.security.api.MemoryRewrite;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

public final class SignatureVerifier extends SignatureCheckBase {
    /**
     * Supplies the expected package names and known certificate hashes; hashStore supplies the
     * label read by checkStoredKey.
     */
    public final AppSignatureInfo signingStore;
    public final SecurityConfigProvider hashStore;

    public SignatureVerifier(ThreatMonitor monitor, BitFlagStore flags, ResultListener storage, AppSignatureInfo signatureStore, SecurityConfigProvider hashStore) {
        super(monitor, flags, storage);
        this.signingStore = signatureStore;
        this.hashStore = hashStore;
    }

    @Override
    public void start(Context context) {
        runCheck(context);
    }

    /**
     * The CheckResult holds negated values. The first is true only when the single signature is
     * known and the package name is expected. The second is true only when the native and
     * stored-label checks all pass. The third is the Boolean from checkSignatureVersioned.
     */
    private CheckResult buildResult(Context context) {
        boolean adb = isPreOreoAdb(context);
        this.setAdbFlag(adb);
        Signature[] signatures = getSignaturesOrEmpty(context);
        boolean badSignatures = this.checkSignatureArray(signatures);
        this.setSignatureFlag(badSignatures);
        // Merged after setSignatureFlag, so a package-name mismatch affects the CheckResult but
        // not the signature bit.
        badSignatures |= checkPackageName(context, context.getPackageName());
        // The non-short-circuit | runs all three checks, so each one adds its report entry even
        // after an earlier one fails.
        boolean flag = checkPackageNameNatively(context) | checkSignatureNatively(context) | checkStoredKey();
        Boolean packageMismatch = checkSignatureVersioned(context);
        return new CheckResult(!badSignatures, !flag, packageMismatch);
    }

    /**
     * A NameNotFoundException yields an empty array, which checkSignatureArray then reports as a
     * failure.
     */
    public final Signature[] getSignaturesOrEmpty(Context context) {
        try {
            return getSignatures(context);
        } catch (PackageManager.NameNotFoundException ignored) {
            return new Signature[0];
        }
    }

    public void runCheck(Context context) {
        timeCheck(runTimed(() -> buildResult(context)));
    }

    public final Signature[] getSignatures(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = getPackageInfo(context, PackageManager.GET_SIGNATURES);
        return packageInfo.signatures;
    }

    public final boolean hasUnknownSignatures(Context context) {
        return checkSignatureArray(getSignaturesOrEmpty(context));
    }

    /**
     * On API 28 and later this reads SigningInfo; otherwise it reads the legacy signatures array.
     * When the package is missing, it records a metric and returns FALSE.
     */
    public final Boolean checkSignatureVersioned(Context context) {
        try {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? checkSigningInfo(context) : checkSignatures(context);
        } catch (PackageManager.NameNotFoundException e) {
            addMetricString(StringCipher.decodeString(""), e.getMessage());
        }

        return Boolean.FALSE;
    }

    /**
     * Parses the signature bytes with a CertificateFactory of a decoded type; a parse failure
     * throws CertificateException.
     */
    public static X509Certificate toX509Certificate(Signature signature) throws CertificateException {
        CertificateFactory certFactory = CertificateFactory.getInstance(StringCipher.decodeString(""));
        ByteArrayInputStream stream = new ByteArrayInputStream(signature.toByteArray());
        return (X509Certificate)certFactory.generateCertificate(stream);
    }

    public final boolean isPackageValid(Context context) {
        String packageName = context.getPackageName();
        return checkPackageName(context, packageName);
    }

    /**
     * Returns false at the first expected name equal to packageName. Otherwise it reports the
     * Context's own package name, not the argument, and returns true. An empty expected list
     * therefore always fails.
     */
    public final boolean checkPackageName(Context context, String packageName) {
        String[] expectedPackages = signingStore.getExpectedPackageNames();
        for (String expectedPackage : expectedPackages) {
            if (expectedPackage.equals(packageName)) {
                return false;
            }
        }

        addReportString(StringCipher.decodeString(""), context.getPackageName());
        return true;
    }

    /**
     * Any non-null name returned by the native check counts as a failure and is reported.
     */
    public final boolean checkPackageNameNatively(Context context) {
        String unexpectedPackageName = AppSignatureChecks.getUnexpectedPackageName(context, signingStore.getExpectedPackageNames());
        if (unexpectedPackageName != null) {
            addReportString(StringCipher.decodeString(""), unexpectedPackageName);
            return true;
        }

        return false;
    }

    /**
     * A non-null pair fails even when its first element is null; only a non-null first element is
     * reported.
     */
    public final boolean checkSignatureNatively(Context context) {
        Pair<String, String> unexpectedSignature = AppSignatureChecks.getUnexpectedSignature(context, signingStore.getHashes());
        if (unexpectedSignature != null) {
            if (unexpectedSignature.first != null) {
                addReportString(StringCipher.decodeString(""), unexpectedSignature.first);
            }

            return true;
        }

        return false;
    }

    /**
     * Any non-null label counts as a failure and is reported; null passes.
     */
    public final boolean checkStoredKey() {
        String digest = hashStore.getLabel();
        if (digest != null) {
            addReportString(StringCipher.decodeString(""), digest);
            return true;
        }

        return false;
    }

    /**
     * The && means the setting is read only below API 26, so from API 26 on the ADB bit is always
     * false.
     */
    public final boolean isPreOreoAdb(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O && isAdbEnabled(context);
    }

    public final boolean isAdbEnabled(Context context) {
        return getAdbSetting(context) == 1;
    }

    /**
     * Defaults to 0 when the global setting is absent, so a missing setting counts as disabled;
     * isAdbEnabled needs exactly 1.
     */
    public final int getAdbSetting(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), StringCipher.decodeString(""), 0);
    }

    /**
     * An empty array or one with more than one signature fails with a fixed report message. A
     * single signature fails only if its digest is not known; then the digest and the certificate
     * are reported, or the exception message if one throws. For example, a two-element array
     * returns true without hashing either entry.
     */
    public final boolean checkSignatureArray(Signature[] signatures) {
        if (signatures.length == 0) {
            this.addReportString(StringCipher.decodeString(""), StringCipher.xorDecode(StringCipher.hexToBytes("")));
            return true;
        } else if (signatures.length != 1) {
            this.addReportString(StringCipher.decodeString(""), StringCipher.xorDecode(StringCipher.hexToBytes("")));
            return true;
        } else {
            if (!this.isKnownSignature(signatures[0])) {
                try {
                    this.addReportString(StringCipher.decodeString(""), this.hashSignature(signatures[0]));
                    this.addReportCertificate(StringCipher.xorDecode(StringCipher.hexToBytes("")), toX509Certificate(signatures[0]));
                } catch (Exception e) {
                    this.addReportString(StringCipher.decodeString(""), e.getMessage());
                }

                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Legacy path: passes only when every signature's hash is known. A null or empty array, a
     * digest failure, or an unknown hash each record a metric and return false.
     */
    public final boolean checkSignatures(Context context) throws PackageManager.NameNotFoundException {
        Signature[] sign = getPackageInfo(context, PackageManager.GET_SIGNATURES).signatures;
        if (sign != null && sign.length != 0) {
            try {
                List hashes = this.hashSignatures(sign);
                if (!allKnown(hashes)) {
                    this.reportMismatch(sign, hashes);
                    return false;
                } else {
                    return true;
                }
            } catch (ErrorCodeException e) {
                this.addMetricString(StringCipher.decodeString(""), e.getMessage());
                return false;
            }
        } else {
            this.addMetricString(StringCipher.decodeString(""), StringCipher.xorDecode(StringCipher.hexToBytes("")));
            return false;
        }
    }

    /**
     * With multiple signers, every current signer must be known (allKnown). With one signer, the
     * rotation history passes if any entry is known (containsKnownHash). For example, a history of
     * an old and a new certificate where only the old hash is listed returns true.
     */
    public final boolean checkSigningInfo(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = getPackageInfo(context, PackageManager.GET_SIGNING_CERTIFICATES);
        SigningInfo signingInfo = packageInfo.signingInfo;
        if (signingInfo.hasMultipleSigners()) {
            Signature[] signatures = signingInfo.getApkContentsSigners();
            if (signatures != null && signatures.length != 0) {
                try {
                    List hashes = this.hashSignatures(signatures);
                    if (!allKnown(hashes)) {
                        this.reportMismatch(signatures, hashes);
                        return false;
                    } else {
                        return true;
                    }
                } catch (ErrorCodeException e) {
                    this.addMetricString(StringCipher.decodeString(""), e.getMessage());
                    return false;
                }
            } else {
                this.addMetricString(StringCipher.decodeString(""), StringCipher.xorDecode(StringCipher.hexToBytes("")));
                return false;
            }
        } else {
            Signature[] signatures = signingInfo.getSigningCertificateHistory();
            if (signatures != null && signatures.length != 0) {
                try {
                    List hashes = this.hashSignatures(signatures);
                    if (!this.containsKnownHash(hashes)) {
                        this.reportMismatch(signatures, hashes);
                        return false;
                    } else {
                        return true;
                    }
                } catch (ErrorCodeException e) {
                    this.addMetricString(StringCipher.decodeString(""), e.getMessage());
                    return false;
                }
            } else {
                this.addMetricString(StringCipher.decodeString(""), StringCipher.xorDecode(StringCipher.hexToBytes("")));
                return false;
            }
        }
    }

    /**
     * A digest failure is reported and becomes false, so checkSignatureArray treats it like an
     * unknown signature.
     */
    public final boolean isKnownSignature(Signature cert) {
        try {
            return this.matchesKnownHash(cert);
        } catch (ErrorCodeException e) {
            this.addReportString(StringCipher.decodeString(""), e.getMessage());
            return false;
        }
    }

    /**
     * Exact string match of the Base64 digest against each configured hash; an empty configured
     * list returns false.
     */
    public final boolean matchesKnownHash(Signature cert) throws ErrorCodeException {
        String certHash = this.hashSignature(cert);
        String[] knownHashes = signingStore.getHashes();
        for (String certData : knownHashes) {
            if (certData.equals(certHash)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True once any computed hash is listed; an empty hashes list returns false. getHashes is
     * fetched again for each computed hash.
     */
    public final boolean containsKnownHash(List<String> hashes) {
        for (String hash : hashes) {
            String[] knownHashes = signingStore.getHashes();

            for (String certData : knownHashes) {
                if (hash.equals(certData)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True only when every computed hash is listed. For example, with hashes k and u where only k
     * is known, the method returns false at u. An empty list returns true, but both callers reject
     * empty arrays before hashing.
     */
    public final boolean allKnown(List<String> hashes) {
        for (String hash : hashes) {
            boolean isKnown = false;
            String[] knownHashes = signingStore.getHashes();

            for (String certData : knownHashes) {
                if (hash.equals(certData)) {
                    isKnown = true;
                    break;
                }
            }

            if (!isKnown) {
                return false;
            }
        }

        return true;
    }

    /**
     * Records the hashes, then the parsed certificates. If a certificate fails to parse, the
     * certificate metric is replaced by the exception message, while the hash metric already added
     * stays.
     */
    public final void reportMismatch(Signature[] signatures, List<String> hashes) {
        try {
            this.addMetricStringArray(StringCipher.decodeString(""), hashes);
            ArrayList<X509Certificate> certs = new ArrayList<>();

            for (Signature sign : signatures) {
                certs.add(toX509Certificate(sign));
            }

            this.addMetricCertificates(StringCipher.xorDecode(StringCipher.hexToBytes("")), certs);
        } catch (Exception e) {
            this.addMetricString(StringCipher.decodeString(""), e.getMessage());
        }

    }

    /**
     * The digest is encoded before the raw bytes are overwritten; swapping these steps would
     * encode random data.
     */
    public final String hashSignature(Signature sign) throws ErrorCodeException {
        byte[] rawHashBytes = digest(sign.toByteArray());
        String encoded = Base64.encodeToString(rawHashBytes, Base64.NO_WRAP);

        // Overwrite the raw digest bytes in memory once they are encoded.
        MemoryRewrite.rewriteWithRandomness(rawHashBytes);

        return encoded;
    }

    /**
     * Wraps NoSuchAlgorithmException as ErrorCodeException with ERROR_DIGEST, so callers catch a
     * single exception type.
     */
    public static byte[] digest(byte[] data) throws ErrorCodeException {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringCipher.decodeString(""));
            return messageDigest.digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new ErrorCodeException(ErrorCodeException.ERROR_DIGEST, StringCipher.decodeString(""), e);
        }
    }

    /**
     * Keeps the order of the signatures; the first digest failure aborts and propagates.
     */
    public final List<String> hashSignatures(Signature[] signatures) throws ErrorCodeException {
        ArrayList<String> certResult = new ArrayList<>();

        for (Signature certData : signatures) {
            certResult.add(this.hashSignature(certData));
        }

        return certResult;
    }

    /**
     * Always queries the app's own package; NameNotFoundException propagates to the caller.
     */
    public final PackageInfo getPackageInfo(Context context, int flags) throws PackageManager.NameNotFoundException {
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        return pm.getPackageInfo(packageName, flags);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
