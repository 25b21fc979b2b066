/*
 * Wraps an installed package's PackageInfo with getters for its name, label, version, icon, APK
 * path, system status and signing certificates. init stores a shared PackageManager, which the
 * static lookups find and getAll and the getAppName and getAppIcon getters all use, so init must
 * run first. Signatures are parsed as X.509 certificates and can be reduced to uppercase hex SHA-1
 * fingerprints.
 */
package com.lanvitor.android.utils.useragent;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppPackageInfo {

    /**
     * Until init runs this is null: find then returns null, while getAll and the label and icon
     * getters throw.
     */
    private static PackageManager packageManager;

    public static void init(PackageManager packageManager) {
        AppPackageInfo.packageManager = packageManager;
    }

    @Nullable
    public static AppPackageInfo find(String packageName) {
        return find(packageName, 0);
    }

    /**
     * Any failure, such as an unknown package name, returns null instead of throwing.
     */
    @Nullable
    public static AppPackageInfo find(String packageName, @PackageInfoFlags int flags) {
        try {
            return new AppPackageInfo(packageManager.getPackageInfo(packageName, flags));
        } catch (Exception e) {
            return null;
        }
    }

    @NonNull
    public static List<AppPackageInfo> getAll(@PackageInfoFlags int flags) {
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(flags);
        // With no installed packages this returns a shared immutable empty list.
        if (packageInfos == null || packageInfos.size() == 0) return Collections.emptyList();
        List<AppPackageInfo> privateAppInfoList = new ArrayList<>(packageInfos.size());
        for (PackageInfo packageInfo : packageInfos) {
            privateAppInfoList.add(new AppPackageInfo(packageInfo));
        }
        return privateAppInfoList;
    }

    /**
     * The raw signature bytes are parsed as an X.509 certificate, and CertificateException is
     * thrown if they don't parse.
     */
    @NonNull
    private static Certificate toCertificate(Signature signature) throws CertificateException {
        return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
    }

    @NonNull
    private static String sha1Hex(@NonNull Certificate cert) {
        try {
            // The certificate's encoded form is hashed, and SHA-1 gives 20 bytes, so 40 hex
            // characters; any failure is rethrown unchecked.
            return toHex(MessageDigest.getInstance("SHA1").digest(cert.getEncoded()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    private static String toHex(byte[] bytes) {
        final String HEX = "0123456789ABCDEF";
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking before the shift keeps a negative byte within 0 to 15: byte 0xA5 (-91) gives
            // high nibble 10, 'A', and low nibble 5, '5', so "A5".
            sb.append(HEX.charAt((b & 0xF0) >> 4));
            sb.append(HEX.charAt((b & 0x0F)));
        }
        return sb.toString();
    }

    private final PackageInfo packageInfo;
    public AppPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public String getPackageName() {
        return packageInfo.packageName;
    }

    public CharSequence getAppName() {
        // The label is looked up through the shared PackageManager on every call.
        return packageManager.getApplicationLabel(packageInfo.applicationInfo);
    }

    public int getAppVersionCode() {
        return packageInfo.versionCode;
    }

    public String getAppVersionName() {
        return packageInfo.versionName;
    }

    public Drawable getAppIcon() {
        return packageInfo.applicationInfo.loadIcon(packageManager);
    }

    public String getApkPath() {
        return packageInfo.applicationInfo.sourceDir;
    }

    public boolean isSystemApp() {
        // An updated system app also counts as a system app.
        int flags = packageInfo.applicationInfo.flags;
        return ((flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0 ||
                (flags & android.content.pm.ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
    }

    public List<Certificate> getCertificates() {
        Signature[] signatures = packageInfo.signatures;
        // signatures is normally filled only when the package was fetched with GET_SIGNATURES;
        // otherwise this returns an empty list.
        if (null == signatures || signatures.length == 0) return Collections.emptyList();

        List<Certificate> certificates = new ArrayList<>(signatures.length);

        for (Signature signature: signatures) {
            try {
                certificates.add(toCertificate(signature));
            } catch (CertificateException e) {
                e.printStackTrace();
            }
        }
        return certificates;
    }

    public List<String> getCertsSha1() {
        // One fingerprint is made per parsed certificate, in the same order.
        List<Certificate> certificates = getCertificates();
        List<String> certsStr = new ArrayList<>(certificates.size());
        for(Certificate certificate: certificates) {
            certsStr.add(sha1Hex(certificate));
        }
        return certsStr;
    }

    /**
     * flag=true lets lint accept bitwise ORs of these constants as flags arguments, and source
     * retention keeps the annotation out of the compiled class.
     */
    @android.support.annotation.IntDef(flag=true, value={
            android.content.pm.PackageManager.GET_ACTIVITIES,
            android.content.pm.PackageManager.GET_CONFIGURATIONS,
            android.content.pm.PackageManager.GET_GIDS,
            android.content.pm.PackageManager.GET_INSTRUMENTATION,
            android.content.pm.PackageManager.GET_INTENT_FILTERS,
            android.content.pm.PackageManager.GET_META_DATA,
            android.content.pm.PackageManager.GET_PERMISSIONS,
            android.content.pm.PackageManager.GET_PROVIDERS,
            android.content.pm.PackageManager.GET_RECEIVERS,
            android.content.pm.PackageManager.GET_SERVICES,
            android.content.pm.PackageManager.GET_SHARED_LIBRARY_FILES,
            android.content.pm.PackageManager.GET_SIGNATURES,
            android.content.pm.PackageManager.GET_URI_PERMISSION_PATTERNS,
            android.content.pm.PackageManager.GET_DISABLED_COMPONENTS,
            android.content.pm.PackageManager.GET_DISABLED_UNTIL_USED_COMPONENTS
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface PackageInfoFlags {}

}
