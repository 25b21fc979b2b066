/*
 * Lets share tests put packages into Robolectric's package manager so the share code finds an app.
 * Its polling helpers let main-looper and background work settle before a check.
 */
package com.lanvitor.android.sdk.shareaction;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import android.widget.TextView;

import com.lanvitor.android.sdk.widget.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

/**
 * Test helper: the share apps on the phone (installed packages), and waiting for a share's steps
 * that run off the main thread.
 */
public final class ShareApps {

    /**
     * Installs the app. WeChat is installed signed with WeChat's public certificate (the one the
     * served WeChat SDK checks, read from it), so the SDK hands requests to it.
     */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        if ("com.tencent.mm".equals(packageName)) {
            try {
                // WX_APP_SIGNATURE is static, hence get(null); a missing class or field fails the
                // test with IllegalStateException instead of installing WeChat unsigned.
                java.lang.reflect.Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
                cert.setAccessible(true);
                info.signatures = new Signature[]{new Signature((String) cert.get(null))};
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * The text of the latest toast (SCToast's own view), null when none was shown.
     */
    public static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // Reads the text through R.id.tv_toast_text in the toast's own view, so only toasts built
        // with that layout can be read.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast_text)).getText().toString();
    }

    /**
     * Runs the main looper until the supplier gives a value (at most 5 s); null if it never does.
     */
    public static <T> T await(Supplier<T> value) {
        for (int i = 0; i < 500; i++) {
            // Each round first runs whatever the main looper has queued, then tests the value,
            // then sleeps 10 ms so background threads can progress.
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null) {
                return result;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }
}
