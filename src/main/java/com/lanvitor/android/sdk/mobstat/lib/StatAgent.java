/*
 * Lists the calls a statistics agent receives: user, shop, tag and platform identity, page start
 * and end by id and type, events with string attributes, and a request to upload.
 */
package com.lanvitor.android.sdk.mobstat.lib;

import java.util.Map;

/**
 * What MobStat hands its calls to.
 */
interface StatAgent {

    void setUserId(String userId);

    void setShopCode(String shopCode);

    void setUserTag(String userTag);

    void setPlatform(String platform);

    void onPageStart(String pageId, int pageType);

    void onPageEnd(String pageId, int pageType);

    void onEvent(String eventId, Map<String, String> attributes);

    void uploadData();
}
