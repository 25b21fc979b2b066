/*
 * Exposes contact-book routes: reading goes through the router's getContacts URL, and saving
 * checks WRITE_CONTACTS, asks for it through RxPermissions when the context is an Activity, then
 * adds each contact with ContactUtils. Every outcome reaches the caller through
 * Router.invokeCallback under the caller's requestCode. The map it receives is built by
 * DataUtil.generateResult with code, success, message and data. A result may arrive after the call
 * returns, because both the route and the permission request answer through callbacks.
 */
package com.lanvitor.android.sdk.morty.contact;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.morty.contact.util.DataUtil;
import com.lanvitor.android.sdk.morty.contact.util.GsonUtil;
import com.lanvitor.android.sdk.widget.permissions.RxPermissions;
import com.lanvitor.android.sdk.widget.router.contact.Contact;
import com.lanvitor.android.sdk.widget.router.contact.ContactUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录相关的路由。
 */
public class ContactRouter {

    /**
     * Any non-null "error" in the route's answer is reported as NO_PERMISSION; otherwise a String
     * "data" is parsed as a JSON array of objects and returned as SUCCESS.
     */
    public static void get(final Context context, final int requestCode) {
        Router.parse("morty://open/getContacts").call(context, new Callback() {
            @Override
            public void onResult(Map<String, Object> callbackData) {
                if (callbackData.get("error") == null) {
                    Object data = callbackData.get("data");
                    if (data instanceof String) {
                        // Each array element becomes a Map, so '[{"name":"A"}]' yields a
                        // one-element list; the list comes from Arrays.asList and so has a fixed
                        // size.
                        List list = GsonUtil.parseStringToList((String) data, Map[].class);

                        Router.invokeCallback(
                                requestCode,
                                DataUtil.generateResult(ResponseCode.SUCCESS, "成功获取通讯录", list)
                        );
                    }
                } else {
                    // The route's own answer is passed as data so the caller can see its error
                    // entry.
                    Router.invokeCallback(
                            requestCode,
                            DataUtil.generateResult(ResponseCode.NO_PERMISSION, "没有权限获取通讯录", callbackData)
                    );
                }
            }
        });
    }

    public static void save(final Context context, final int requestCode, final String contacts) {
        // A null string is rejected before any permission work; a malformed one is caught later in
        // saveContact.
        if (contacts == null) {
            Router.invokeCallback(
                    requestCode,
                    DataUtil.generateResult(ResponseCode.MISSING_PARAMETER, "缺少要存储的内容", null)
            );
            return;
        }

        // With the permission already granted, the save runs at once on the calling thread without
        // a prompt.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // RxPermissions is built from an Activity, so any other Context cannot prompt and is
            // treated as denied.
            if (context instanceof Activity) {
                RxPermissions rxPermissions = new RxPermissions((Activity) context);
                rxPermissions.request(Manifest.permission.WRITE_CONTACTS)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean granted) {
                                if (granted) {
                                    saveContact(contacts, context, requestCode);
                                } else {
                                    noPermissionSave(requestCode);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed request is reported the same way as a refusal.
                                noPermissionSave(requestCode);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {
                noPermissionSave(requestCode);
            }
        } else {
            saveContact(contacts, context, requestCode);
        }
    }

    /**
     * Parses the JSON array into Contact objects and adds each one in input order, recording the
     * int that ContactUtils.addContact returns for it. For '[{"name":"A","phone":"1"}]' the result
     * data is one map with name "A", phone "1" and that int under "saved". Duplicates in the input
     * are each passed on.
     */
    private static void saveContact(String contacts, Context context, int requestCode) {
        // Malformed JSON makes Gson throw here, and "null" or empty JSON gives a null list; both
        // are reported as a missing parameter.
        List<Contact> contactList;
        try {
            contactList = new Gson().fromJson(contacts, new TypeToken<List<Contact>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            contactList = null;
        }
        if (contactList == null) {
            Router.invokeCallback(
                    requestCode,
                    DataUtil.generateResult(ResponseCode.MISSING_PARAMETER, "缺少要存储的内容", null)
            );
            return;
        }

        List<Map<String, Object>> resultList = new ArrayList<>(contactList.size());

        for (Contact contact : contactList) {
            String name = contact.getName();
            String phone = contact.getPhone();
            int saved = ContactUtils.addContact(context, name, phone);

            Map<String, Object> map = new HashMap<>(3);
            map.put("name", name);
            map.put("phone", phone);
            map.put("saved", saved);

            resultList.add(map);
        }

        // The overall code is SUCCESS whatever each addContact returned, so callers read the
        // per-entry "saved" values.
        Router.invokeCallback(
                requestCode,
                DataUtil.generateResult(ResponseCode.SUCCESS, "存储成功", resultList)
        );
    }

    /**
     * Unlike the missing-parameter case, data here is an empty map rather than null.
     */
    private static void noPermissionSave(int requestCode) {
        Router.invokeCallback(
                requestCode,
                DataUtil.generateResult(ResponseCode.NO_PERMISSION, "没有权限保存通讯录", new HashMap<>())
        );
    }

}
