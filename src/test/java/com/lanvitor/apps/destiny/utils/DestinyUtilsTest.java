/*
 * Calls static helpers of CheckUtil, EncryptUtils, AppUtil and ImageCompressor directly against
 * the Robolectric application and an activity. It checks their return values, the toasts they show
 * and the intents they start. Map packages are made present by installing bare PackageInfo entries
 * through the shadow package manager, so the helper's choice of app can be driven step by step.
 * Installed packages stay for the rest of the test.
 */
package com.lanvitor.apps.destiny.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.NoSuchPropertyException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import unnamed.ImageCompressor;

/** A-destiny: the app's utility SDK, which nothing in the app calls yet: its checks, encoding, map apps, settings and installs. */
@RunWith(RobolectricTestRunner.class)
public class DestinyUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mobileNumbersAndBase64() {
        // Surrounding spaces are trimmed before the check, while ten digits or only spaces fail.
        assertTrue(CheckUtil.isMobileNum(" 13800000000 "));
        assertFalse(CheckUtil.isMobileNum("1380000000"));
        assertFalse(CheckUtil.isMobileNum("   "));
        assertEquals("Y2FyIDc=", EncryptUtils.base64encode("car 7"));
        assertEquals("car 7", EncryptUtils.base64decode("Y2FyIDc="));
    }

    @Test
    public void theMapOpensInAmapElseInBaiduElseTheUserIsTold() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // With no map package installed, the helper shows a toast instead of opening a map.
        AppUtil.startMapApplication(page, "北京南站", "116.37", "39.86", "116.38", "39.87");
        assertEquals("检测到您未安装地图应用,请去应用市场下载地图应用", ShadowToast.getTextOfLatestToast());

        install("com.baidu.BaiduMap");
        AppUtil.startMapApplication(page, "北京南站", "116.37", "39.86", "116.38", "39.87");
        Intent baidu = shadowOf(page).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        // The second coordinate pair, 116.38 and 39.87, is written latitude first as 39.87,116.38.
        assertEquals("baidumap://map/marker?title=北京南站&location=39.87,116.38", baidu.getDataString());

        // Once both packages are installed, the one added here is preferred. Its URI uses the
        // first pair, giving lat 39.86 and lon 116.37.
        install("com.autonavi.minimap");
        AppUtil.startMapApplication(page, "北京南站", "116.37", "39.86", "116.38", "39.87");
        assertEquals("androidamap://viewMap?sourceApplication=Destiny&poiname=北京南站&dev=0&lat=39.86&lon=116.37",
                shadowOf(page).getNextStartedActivity().getDataString());
        // Given only a name, the helper builds a keyword search URI instead of a coordinate view.
        AppUtil.startMapApplication(page, "北京南站");
        assertEquals("androidamap://poi?sourceApplication=Destiny&keywords=北京南站&dev=0",
                shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void manifestSettingsAndApkInstall() throws Exception {
        // The boolean argument decides what a missing key does: false returns null and true throws
        // NoSuchPropertyException.
        assertEquals("wx0000000000000000", AppUtil.getConfiguration("WECHAT_APPID", true, app));
        assertNull(AppUtil.getConfiguration("RHINO_NONE", false, app));
        assertThrows(NoSuchPropertyException.class, () -> AppUtil.getConfiguration("RHINO_NONE", true, app));

        File apk = new File(app.getCacheDir(), "rhino-2.3.0.apk");
        // The file only needs to exist for install to return true and start a package-archive VIEW
        // intent, while a missing file returns false.
        Files.write(apk.toPath(), new byte[]{'P', 'K'});
        assertTrue(AppUtil.install(app, apk));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        assertFalse(AppUtil.install(app, new File(app.getCacheDir(), "missing.apk")));
    }

    @Test
    public void aCompressedImageThatCannotBeWrittenGivesNoFile() throws Exception {
        File photo = new File(app.getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{1});
        // the destination folder can't be made below a plain file
        assertNull(ImageCompressor.compressToFile(app, Uri.fromFile(photo), 100, 100,
                Bitmap.CompressFormat.JPEG, 80, new File(photo, "out").getPath()));
    }

    /**
     * Registers a bare PackageInfo so that package-manager lookups see the package as installed.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
