/*
 * Account snapshot whose constructor turns null strings into empty ones and a null extras map into
 * an empty map, so the string getters never return null and getExtra gives null only for a missing
 * key.
 */
package com.lanvitor.android.sdk.sdkbase;

import android.text.TextUtils;

import java.util.Collections;
import java.util.Map;

/**
 * The signed-in account as the host app hands it to the SDKs; an empty token means logged out.
 */
public class AccountInfo {

    private final String userId;
    private final String token;
    private final String shopNo;
    private final Map<String, Object> extras;

    public AccountInfo(String userId, String token, String shopNo, Map<String, Object> extras) {
        this.userId = userId == null ? "" : userId;
        this.token = token == null ? "" : token;
        this.shopNo = shopNo == null ? "" : shopNo;
        // The map is kept as given, not copied, so later changes by the caller show through
        // getExtra.
        this.extras = extras == null ? Collections.<String, Object>emptyMap() : extras;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getShopNo() {
        return shopNo;
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    public boolean isLoggedIn() {
        // Only the token decides: a user id with an empty or null token still counts as logged
        // out.
        return !TextUtils.isEmpty(token);
    }
}
