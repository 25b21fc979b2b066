/*
 * Requests Android runtime permissions for a host that is an Activity, a support Fragment or a
 * platform Fragment and implements PermissionCallback. A fluent instance is built with with(),
 * given the permissions and request code, and request() hands off to the static
 * requestPermissions. That method grants at once below the PermissionUtils.isOverMallow threshold
 * or when nothing is denied; otherwise it asks only for the denied permissions, sometimes after a
 * ConfirmDialog whose text comes from static fields shared by all instances. The host must forward
 * its result to the static onRequestPermissionsResult, and checkDeniedPermissionsNeverAskAgain can
 * then offer a dialog that opens the app settings.
 */
package com.lanvitor.takephoto.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lanvitor.takephoto.camera.ConfirmDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CheckPermission {
    @StringRes
    private int mPositiveButtonText = android.R.string.ok;
    @StringRes
    private int mNegativeButtonText = android.R.string.cancel;
    /**
     * Request code used when opening the app settings screen, so the host can spot the return in
     * onActivityResult.
     */
    public static final int SETTINGS_REQ_CODE = 16061;

    private String[] mPermssions;
    private String mRationale;
    private int mRequestCode;
    private Object object;
    /**
     * Static, so the dialog title and message are shared by every instance and by the static
     * requestPermissions; the last setter call wins.
     */
    private static String fristTitle = "";
    private static String sendTitle = "";

    /**
     * The host must be an Activity or a Fragment and implement PermissionCallback; this is only
     * checked once a request is made.
     */
    public CheckPermission(Object object) {
        this.object = object;
    }

    public CheckPermission setSendTitle(String sendTitle) {
        CheckPermission.sendTitle = sendTitle;
        return this;
    }


    public CheckPermission setFristTitle(String fristTitle) {
        CheckPermission.fristTitle = fristTitle;
        return this;
    }


    public static CheckPermission with(Activity activity) {
        return new CheckPermission(activity);
    }

    public static CheckPermission with(Fragment fragment) {
        return new CheckPermission(fragment);
    }

    public CheckPermission permissions(String... permissions) {
        mPermssions = permissions;
        return this;
    }

    public CheckPermission rationale(String rationale) {
        mRationale = rationale;
        return this;
    }

    public CheckPermission addRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public CheckPermission positveButtonText(@StringRes int textId) {
        mPositiveButtonText = textId;
        return this;
    }

    public CheckPermission nagativeButtonText(@StringRes int textId) {
        mNegativeButtonText = textId;
        return this;
    }

    /**
     * Permissions and request code must be set first, since they are passed on as they stand.
     */
    public void request() {
        requestPermissions(object, mPositiveButtonText, mNegativeButtonText, mRequestCode, mPermssions);
    }

    /**
     * Both checks throw IllegalArgumentException, so each entry point fails at once on a wrong
     * host.
     */
    public static void checkCallingInstenceRational(Object object) {
        if (!(object instanceof Fragment) && !(object instanceof Activity) && !(object instanceof android.app.Fragment)) {
            throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
        }
        if (!(object instanceof PermissionCallback)) {
            throw new IllegalArgumentException("Caller must implement PermissionCallback.");
        }
    }


    /**
     * Without rationale the denied permissions are requested straight away. With it, the dialog's
     * cancel button reports every requested permission as denied, not just the denied ones, while
     * confirm requests only the denied ones. Results arrive in the host's
     * onRequestPermissionsResult.
     */
    public static void requestPermissions(final Object object, @StringRes int positiveButtonText, @StringRes int nagativeButtonText,
                                          final int requestCode, final String... permissions) {
        checkCallingInstenceRational(object);
        final PermissionCallback callback = (PermissionCallback) object;
        //是否在6.0以上
        if (!PermissionUtils.isOverMallow()) {
            callback.onPermissionGranted(requestCode, Arrays.asList(permissions));
            return;
        }
        final List<String> deniedPermission = PermissionUtils.findDeniedPemissions(PermissionUtils.getActivity(object), permissions);
        //一个或者多个是否允许再次询问
        boolean rationale = false;
        for (String deniedPermissin : deniedPermission) {
            rationale = rationale || PermissionUtils.shouldShowRequestPermission(object, deniedPermissin);
        }

        if (PermissionUtils.isEmpty(deniedPermission)) {
            callback.onPermissionGranted(requestCode, Arrays.asList(permissions));
        } else {
            final String[] deniedPermissinArray = deniedPermission.toArray(new String[deniedPermission.size()]);
            //是否允许再次询问
            if (rationale) {
                final Activity activity = PermissionUtils.getActivity(object);
                // Without an Activity no dialog is shown and no callback fires.
                if (activity == null) {
                    return;
                }

                final ConfirmDialog dialog = new ConfirmDialog(activity);
                dialog.setConfirmTitle(fristTitle);
                dialog.setMessage(sendTitle)
                        .setLeftButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ((PermissionCallback) object).onPermissionDenied(requestCode, Arrays.asList(permissions));
                                dialog.dismiss();
                            }
                        })
                        .setRightButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                if (object instanceof PermissionCallback) {
                                    executePermissinsRequest(object, deniedPermissinArray, requestCode);
                                }
                            }
                        });
                dialog.show();
            } else {
                executePermissinsRequest(object, deniedPermissinArray, requestCode);
            }
        }

    }

    /**
     * Sends the request through the API that matches the host type; the Activity path uses
     * ActivityCompat.
     */
    @TargetApi(23)
    public static void executePermissinsRequest(Object object, String[] permissins, int requestCode) {
        checkCallingInstenceRational(object);
        if (object instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) object, permissins, requestCode);
        } else if (object instanceof Fragment) {
            ((Fragment) object).requestPermissions(permissins, requestCode);
        } else if (object instanceof android.app.Fragment) {
            ((android.app.Fragment) object).requestPermissions(permissins, requestCode);
        }
    }

    /**
     * Example: CAMERA and RECORD_AUDIO with results granted and denied give onPermissionDenied
     * with RECORD_AUDIO only. An empty grantResults gives onPermissionDenied with an empty list.
     */
    public static void onRequestPermissionsResult(Object object, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        //Make sure that the object implements the correct interface
        checkCallingInstenceRational(object);

        // Find the denied permission
        final PermissionCallback callback = (PermissionCallback) object;
        List<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        //Report granted permission and denied permissions
        if (grantResults.length > 0 && PermissionUtils.isEmpty(deniedPermissions)) {
            callback.onPermissionGranted(requestCode, Arrays.asList(permissions));
        } else {
            callback.onPermissionDenied(requestCode, deniedPermissions);
        }
    }

    /**
     * Stops at the first denied permission for which shouldShowRequestPermission is false and
     * shows one dialog whose confirm button opens this app's details settings page. Returns true
     * once that dialog is shown or when no Activity is found, and false if none qualifies or the
     * list is empty. Neither button fires a callback.
     */
    public static boolean checkDeniedPermissionsNeverAskAgain(final Object object, @StringRes int positiveButtonText, @StringRes int negativeButtonText,
                                                              List<String> deniedPermissions, String rationale, final String title) {
        for (String neverAskAgainPermission : deniedPermissions) {
            if (!PermissionUtils.shouldShowRequestPermission(object, neverAskAgainPermission)) {
                final Activity activity = PermissionUtils.getActivity(object);
                if (activity == null) {
                    return true;
                }

                final ConfirmDialog mDialog = new ConfirmDialog(activity);
                mDialog.setConfirmTitle(title);
                mDialog.setMessage(rationale)
                        .setLeftButton(negativeButtonText, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mDialog.dismiss();
                            }
                        })
                        .setRightButton(positiveButtonText, new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                intent.setData(uri);
                                startAppSettingsScreen(object, intent);
                                mDialog.dismiss();
                            }
                        });
                mDialog.show();
                return true;
            }
        }
        return false;
    }

    /**
     * Started for a result so the host learns of the return through SETTINGS_REQ_CODE.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void startAppSettingsScreen(Object object, Intent intent) {
        if (object instanceof Activity) {
            ((Activity) object).startActivityForResult(intent, SETTINGS_REQ_CODE);
        } else if (object instanceof Fragment) {
            ((Fragment) object).startActivityForResult(intent, SETTINGS_REQ_CODE);
        } else if (object instanceof android.app.Fragment) {
            ((android.app.Fragment) object).startActivityForResult(intent, SETTINGS_REQ_CODE);
        }
    }


    /**
     * Extends OnRequestPermissionsResultCallback, so the host already has the method that must
     * forward results to onRequestPermissionsResult here.
     */
    public interface PermissionCallback extends ActivityCompat.OnRequestPermissionsResultCallback {
        /**
         * 允许之后执行的操作
         *
         * @param requestCode        标识
         * @param permissionsGranted 授予的权限
         */
        void onPermissionGranted(int requestCode, List<String> permissionsGranted);

        /**
         * 拒绝之后执行的操作
         *
         * @param requestCode       标识
         * @param permissionsDenied 被拒绝的权限
         */
        void onPermissionDenied(int requestCode, List<String> permissionsDenied);

    }
}
