/*
 * Installs the WeChat package, initialises AppPackageInfo with the package manager, and compares
 * what find returns against the raw signature bytes from PackageManager. The first certificate's
 * encoding must equal those bytes, and the SHA-1 list must hold only their digest.
 */
package com.lanvitor.android.utils.useragent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.pm.PackageManager;

import com.lanvitor.android.sdk.shareaction.ShareApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;

/** A-misc: an installed app's signing certificates and their SHA-1 fingerprints, as UserAgentUtil's AppPackageInfo reads them. */
@RunWith(RobolectricTestRunner.class)
public class AppPackageInfoTest {

    @Test
    public void aSignedAppGivesItsCertificateAndItsFingerprint() throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        ShareApps.install("com.tencent.mm");
        // Called after the install, so the package is present when AppPackageInfo reads through
        // this package manager.
        AppPackageInfo.init(packageManager);
        byte[] signature = packageManager.getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES).signatures[0].toByteArray();

        AppPackageInfo wechat = AppPackageInfo.find("com.tencent.mm", PackageManager.GET_SIGNATURES);
        assertArrayEquals(signature, wechat.getCertificates().get(0).getEncoded());
        // Builds the expected fingerprint as 40 uppercase hex digits. BigInteger with signum 1
        // reads the 20 digest bytes as a positive number, and %040X pads leading zeros back, so a
        // digest that starts with 0x0A still prints as "0A".
        String sha1 = String.format("%040X", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(signature)));
        assertEquals(Collections.singletonList(sha1), wechat.getCertsSha1());
    }
}
