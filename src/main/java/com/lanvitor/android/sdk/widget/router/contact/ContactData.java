/*
 * Reads the device contacts and reports them through Router.invokeCallback under requestCode. If
 * READ_CONTACTS is already granted, the list is read and reported at once. Otherwise an Activity
 * context starts an RxPermissions request, and its outcome fills the map, which is reported in
 * onComplete. Any other context reports the error straight away. The map carries either "data",
 * the Gson JSON array of Contact, or "error", a fixed JSON object with errorCode 500.
 */
package com.lanvitor.android.sdk.widget.router.contact;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.widget.permissions.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactData {
    public static void getContacts(final Context context, final int requestCode) {
        // Declared final so the anonymous Observer can fill the same map that onComplete later
        // hands over.
        final Map<String, String> resultMap = new HashMap<>();
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            try {
                // listAllContact throws SecurityException when its query cursor is null, and that
                // is reported with the same error as a refusal.
                List<Contact> contacts = ContactUtils.listAllContact(context);
                String jsonData = new Gson().toJson(contacts);
                resultMap.put("data", jsonData);
            } catch (SecurityException e) {
                resultMap.put("error", "{\n" +
                        "        \"errorCode\":500,\n" +
                        "        \"errorDomain\":\"通讯录不允许访问\",\n" +
                        "        \"errorUserInfo\":{}\n" +
                        "    }");
            }
            Router.invokeCallback(requestCode, resultMap);
        } else {
            // RxPermissions is built from an Activity, so other contexts cannot ask the user and
            // get the error entry directly.
            if (context instanceof Activity) {
                RxPermissions rxPermissions = new RxPermissions((Activity) context);
                rxPermissions.request(android.Manifest.permission.READ_CONTACTS)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean value) {
                                // value is the grant result for READ_CONTACTS; false produces the
                                // error entry.
                                if (value) {
                                    try {
                                        List<Contact> contacts = ContactUtils.listAllContact(context);
                                        String jsonData = new Gson().toJson(contacts);
                                        resultMap.put("data", jsonData);
                                    } catch (SecurityException e) {
                                        resultMap.put("error", "{\n" +
                                                "        \"errorCode\":500,\n" +
                                                "        \"errorDomain\":\"通讯录不允许访问\",\n" +
                                                "        \"errorUserInfo\":{}\n" +
                                                "    }");
                                    }
                                } else {
                                    resultMap.put("error", "{\n" +
                                            "        \"errorCode\":500,\n" +
                                            "        \"errorDomain\":\"通讯录不允许访问\",\n" +
                                            "        \"errorUserInfo\":{}\n" +
                                            "    }");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The error is logged and stored in the map; the callback is
                                // invoked only from onComplete.
                                Log.e("getContacts", e.toString());
                                resultMap.put("error", "{\n" +
                                        "        \"errorCode\":500,\n" +
                                        "        \"errorDomain\":\"通讯录不允许访问\",\n" +
                                        "        \"errorUserInfo\":{}\n" +
                                        "    }");
                            }

                            @Override
                            public void onComplete() {
                                // The one report on the request path; it sends whatever onNext or
                                // onError put in the map.
                                Router.invokeCallback(requestCode, resultMap);
                            }
                        });
            } else {
                resultMap.put("error", "{\n" +
                        "        \"errorCode\":500,\n" +
                        "        \"errorDomain\":\"通讯录不允许访问\",\n" +
                        "        \"errorUserInfo\":{}\n" +
                        "    }");
                Router.invokeCallback(requestCode, resultMap);
            }
        }
    }
}
