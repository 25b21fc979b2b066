/*
 * Static Android helpers that query ActivityManager and PackageManager and build Intents to
 * install, uninstall, open settings, launch apps, open map apps, dial, and open the alipays
 * scheme. No method keeps state; each takes a Context and calls system services directly. Several
 * methods use isApplicationInstalled to choose a path. Many catch exceptions and return a fallback
 * such as -1, an empty string, null or false, or show a Toast, instead of throwing.
 */
package com.lanvitor.apps.destiny.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.NoSuchPropertyException;
import android.widget.Toast;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class AppUtil {
  private static final String CLASS_NAME = "com.lanvitor.apps.destiny.utils.AppUtil";

  /**
   * 检测服务是否运行
   *
   * @param cxt
   * @param classname
   * @return
   */
  public static boolean isServiceRunning(Context cxt, String classname) {
    // Matches classname against the fully qualified class name of every running service's
    // ComponentName; Integer.MAX_VALUE requests the whole list.
    boolean isRunning = false;
    ActivityManager actManager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningServiceInfo> runServiceList = actManager
        .getRunningServices(Integer.MAX_VALUE);

    for (ActivityManager.RunningServiceInfo runServiceInfo : runServiceList) {
      if (classname.equals(runServiceInfo.service.getClassName())) {
        isRunning = true;
        break;
      }
    }
    return isRunning;
  }

  public static boolean isRunningForeground(Context context) {
    ActivityManager activityManager = (ActivityManager) context
        .getSystemService(Context.ACTIVITY_SERVICE);
    // Only the top task is requested, so the result is true only when this app's package owns the
    // activity at the very top.
    List<ActivityManager.RunningTaskInfo> rtasks = activityManager
        .getRunningTasks(1);
    if (rtasks != null && !rtasks.isEmpty()) {
      ActivityManager.RunningTaskInfo runningTaskInfo = rtasks.get(0);
      ComponentName cn = runningTaskInfo.topActivity;
      if (cn != null && cn.getPackageName().equals(context.getPackageName())) {
        return true;
      }
    }
    return false;
  }

  public static String getProcessName(Context context, int pid) {
    ActivityManager manager = (ActivityManager) context
        .getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
    PackageManager packageManager = context.getPackageManager();
    // The process name is also looked up as a package name. A process whose name is not a package
    // name, such as one with a ':' suffix, throws; the exception is swallowed and the scan
    // continues, so that case ends in null.
    for (ActivityManager.RunningAppProcessInfo info : runningApps) {
      try {
        if (info.pid == pid) {
          ApplicationInfo appInfo = packageManager.getApplicationInfo(
              info.processName, PackageManager.GET_META_DATA);
          packageManager.getApplicationLabel(appInfo);
          return info.processName;
        }
      } catch (Exception e) {
      }
    }
    return null;
  }

  /**
   * 安装app
   */
  public static boolean install(Context context, File file) {
    boolean isFileRead = false;
    // True means the installer Intent was started, not that the package was installed; a missing
    // file or a directory returns false without starting anything. Exceptions from startActivity
    // are not caught.
    if (file != null && file.exists() && file.isFile()) {
      isFileRead = true;
      String type = "application/vnd.android.package-archive";
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setDataAndType(Uri.fromFile(file), type);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
    return isFileRead;
  }

  /**
   * 删除app
   */
  public static void uninstallApk(Context context, String packageName) {
    Intent intent = new Intent(Intent.ACTION_DELETE);
    // Builds a URI such as package:com.foo. No FLAG_ACTIVITY_NEW_TASK is added here, so the
    // context should be an Activity.
    intent.setData(Uri.parse("package:" + packageName));
    context.startActivity(intent);
  }

  /**
   * 跳转到系统设置页面
   */
  public static void goToInstalledAppDetails(Context context, String packageName) {
    //调用系统InstalledAppDetails页面所需的Extra名称(用于Android 2。1及以前版本)
    final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";
    //调用系统InstalledAppDetails页面所需的Extra名称(用于Android 2。2)
    final String APP_PKG_NAME_22 = "pkg";

    Intent intent = new Intent();
    final int apiLevel = Build.VERSION.SDK_INT;

    if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) { //2。3（ApiLevel 9）以上，使用SDK提供的接口
      intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      Uri uri = Uri.fromParts("package", packageName, null);
      intent.setData(uri);
    } else { //2。3以下，使用非公开的接口（查看InstalledAppDetails源码）
      //2。2和2。1中，InstalledAppDetails使用的APP_PKG_NAME不同。
      final String appPkgName = (apiLevel == Build.VERSION_CODES.FROYO ? APP_PKG_NAME_22
          : APP_PKG_NAME_21);
      intent.setAction(Intent.ACTION_VIEW);
      intent.setClassName("com.android.settings",
          "com.android.settings.InstalledAppDetails");
      intent.putExtra(appPkgName, packageName);
    }
    // FLAG_ACTIVITY_NEW_TASK lets this method be called with a non-Activity context such as the
    // Application.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * 获取App的版本号
   */
  public static int getAppVersionCode(Context context) {
    // -1 marks the case where this app's own package info could not be read.
    int versionCode = -1;
    PackageManager packageManager = context.getPackageManager();
    try {
      PackageInfo packInfo = packageManager.getPackageInfo(
          context.getPackageName(), 0);
      versionCode = packInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionCode;
  }

  /**
   * 获取App的版本名称
   */
  public static String getAppVersionName(Context context) {
    String versionName = "";
    PackageManager packageManager = context.getPackageManager();
    try {
      PackageInfo packageInfo = packageManager.getPackageInfo(
          context.getPackageName(), 0);
      versionName = packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionName;
  }

  /**
   * 获取应用的包信息
   */
  public static PackageInfo getAppPackageInfo(Context context) {
    // Any exception leaves null, so callers must check the result before use.
    PackageInfo packageInfo = null;
    PackageManager packageManager = context.getPackageManager();
    try {
      packageInfo = packageManager.getPackageInfo(
          context.getPackageName(), 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return packageInfo;
  }

  public static ApplicationInfo getApplicationInfo(Context context, String packageName) {
    ApplicationInfo applicationInfo = null;
    PackageManager packageManager = context.getPackageManager();
    try {
      // Works for any package; returns null and prints a stack trace when the package is not
      // installed.
      applicationInfo = packageManager.getApplicationInfo(packageName, 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return applicationInfo;
  }

  public static boolean startAppByPackageName(Context context, String packageName) {
    return startAppByPackageName(context, packageName, null);
  }

  public static boolean startAppByPackageName(Context context, String packageName, Map<String, String> params) {
    try {
      boolean isInstallApplication = isApplicationInstalled(context, packageName);
      if (isInstallApplication) {
        PackageManager pm = context.getPackageManager();
        // If the package has no launcher activity, the failure from starting it is caught below, a
        // Toast is shown and false is returned.
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        context.startActivity(intent);
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG).show();
    }
    return false;
  }

  // 检查应用是否安装
  public static boolean isApplicationInstalled(Context context, String packageName) {
    PackageInfo packageInfo = null;

    try {
      // A missing package raises NameNotFoundException and is reported as false; the null check
      // after it only guards an unexpected null.
      packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      // Application not found
      return false;
    }
    if (packageInfo == null) {
      return false;
    } else {
      // application exists
      return true;
    }
  }

  /**
   * 启动地图应用
   */
  public static void startMapApplication(Context context, String keyword) {
    Intent intent = new Intent();
    try {
      // The first map package checked takes priority; the second is tried only when the first is
      // absent, and a Toast is shown when neither is installed. The same Toast is shown for any
      // exception.
      if (isApplicationInstalled(context, "com.autonavi.minimap")) {
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        String params = "androidamap://poi?sourceApplication=Destiny&keywords=%2s&dev=0";
        // %2s is a minimum width of 2, not an argument index. A one-character keyword gets a
        // leading space, so "A" becomes " A"; longer keywords are unchanged.
        String data = String.format(params, keyword);
        intent.setData(Uri.parse(data));
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
      } else if (isApplicationInstalled(context, "com.baidu.BaiduMap")) {
        String data = String.format(
            "baidumap://map/place/search?query=%1s",
            keyword);
        intent.setData(Uri.parse(data));
        intent.setPackage("com.baidu.BaiduMap");
        context.startActivity(intent);
      } else {
        Toast.makeText(context, "检测到您未安装地图应用,请去应用市场下载地图应用",
            Toast.LENGTH_LONG).show();
      }
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(context, "检测到您未安装地图应用, 请去应用市场下载地图应用",
          Toast.LENGTH_LONG).show();
    }
  }

  /**
   * 启动地图应用
   *
   * @param lon 经度
   * @param lat 纬度
   */
  public static void startMapApplication(Context context, String keyword, String lon, String lat,
                                         String lon_, String lat_) {
    Intent intent = new Intent();
    // A missing coordinate in either pair blanks both values of that pair, so only a complete pair
    // selects the coordinate URI; the two pairs are used by different map packages.
    if (lat == null || lon == null) {
      lon = lat = "";
    }
    if (lat_ == null || lon_ == null) {
      lon_ = lat_ = "";
    }
    try {
      if (isApplicationInstalled(context, "com.autonavi.minimap")) {
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        String data;
        if (TextUtils.isEmpty(lon)) {
          data = String.format("androidamap://poi?sourceApplication=Destiny&keywords=%2s&dev=0", keyword);
        }
        else {
          // The width specifiers %1s, %2s and %3s consume the arguments in order: keyword, lat,
          // lon.
          data = String.format(
              "androidamap://viewMap?sourceApplication=Destiny&poiname=%1s&dev=0&lat=%2s&lon=%3s",
              keyword, lat, lon);
        }
        intent.setData(Uri.parse(data));
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
      } else if (isApplicationInstalled(context, "com.baidu.BaiduMap")) {
        String data;
        if (TextUtils.isEmpty(lon_)) {
          data = String.format(
              "baidumap://map/place/search?query=%1s",
              keyword);
        }
        else {
          // The second package takes a single location value of the form lat,lon; for example lat_
          // 39.9 and lon_ 116.4 give 39.9,116.4.
          data = String.format(
              "baidumap://map/marker?title=%1s&location=%2s",
              keyword, lat_ + "," + lon_);
        }
        intent.setData(Uri.parse(data));
        intent.setPackage("com.baidu.BaiduMap");
        context.startActivity(intent);
      } else {
        Toast.makeText(context, "检测到您未安装地图应用,请去应用市场下载地图应用",
            Toast.LENGTH_LONG).show();
      }
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(context, "检测到您未安装地图应用, 请去应用市场下载地图应用",
          Toast.LENGTH_LONG).show();
    }
  }

  /**
   * 调起拨电app
   *
   * @param phoneNumbe
   */
  public static void call(Context context, String phoneNumbe) {
    try {
      // DIAL only opens the dialer with the number filled in and places no call; a null number
      // becomes the text "null".
      Intent phoneIntent = new Intent("android.intent.action.DIAL");
      phoneIntent.setData(Uri.parse("" + phoneNumbe));
      context.startActivity(phoneIntent);
    } catch (Exception e) {
      // Any failure, such as no activity handling the Intent, is reported with a Toast instead of
      // being thrown.
      Toast.makeText(context, "您的设备不支持打电话", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * 唤起支付宝实名验证/芝麻评分授权页面
   *
   * @param context
   * @param url              format : alipays://platformapi/startapp?appId=20000067&url=
   * @param callback         支付宝未安装时回调
   */
  public static void doVerifyZhiMa(Context context, String url, OnNotFoundAliPayCallback callback) {
    boolean isInstall = isInstallAliPay(context);
    if (isInstall) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      StringBuilder builder = new StringBuilder();
      // The fixed prefix is added here, so callers pass only the inner URL, which is URL-encoded
      // before it is appended.
      builder.append("alipays://platformapi/startapp?appId=20000067&url=");
      try {
        builder.append(URLEncoder.encode(url));
      } catch (Exception e) {
        // If encoding fails, for example on a null url, the Intent carries the prefix alone.
        e.printStackTrace();
      }
      intent.setData(Uri.parse(builder.toString()));
      context.startActivity(intent);
    } else {
      if (null != callback) {
        callback.onNotFound();
      }
    }
  }

  public static boolean isInstallAliPay(Context context) {
    try {
      PackageManager packageManager = context.getPackageManager();
      Intent action = new Intent(Intent.ACTION_VIEW);
      action.setData(Uri.parse("alipays://"));
      List<ResolveInfo> list = packageManager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
      if (list != null && list.size() > 0) {
        return true;
      }
    } catch (Exception e) {
      // A query failure is treated as installed.
      return true;
    }
    return false;
  }

  public interface OnNotFoundAliPayCallback {
    void onNotFound();
  }

  public static String getConfiguration(String key, boolean required, Context context) {
    Bundle metaData;
    try {
      // Reads the meta-data entries of this app's manifest application element; a failure to find
      // its own package is rethrown unchecked.
      metaData = context.getPackageManager().getApplicationInfo(
              context.getPackageName(),
              PackageManager.GET_META_DATA
      ).metaData;

    }catch (PackageManager.NameNotFoundException e){
      throw new RuntimeException(e);
    }
    Object value = metaData.get(key);
    if(required) {
      if (value == null) {
        // A missing required key throws NoSuchPropertyException naming the key.
        throw new NoSuchPropertyException("SDK missed required meta data: " + key);
      }
      // Any stored type is converted with toString; for example, numeric meta-data 10 becomes
      // "10".
      return value.toString();
    }else {
      return value == null ? null : value.toString();
    }
  }

  public static final int APP_INSTALL_AUTO = 0;
  public static final int APP_INSTALL_INTERNAL = 1;
  public static final int APP_INSTALL_EXTERNAL = 2;
}
