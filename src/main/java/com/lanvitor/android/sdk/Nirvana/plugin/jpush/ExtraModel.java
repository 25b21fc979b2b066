/*
 * Extracts the taskId field from a push message's JSON extra text, returning an empty string when
 * the field is absent and null when the text is not valid JSON.
 */
package com.lanvitor.android.sdk.Nirvana.plugin.jpush;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtraModel {
    public static final String KEY_TASK_ID = "taskId";

    public static String getExtraMsgId(String extra) {
        try {
            JSONObject josnObject = new JSONObject(extra);
            String taskId = josnObject.optString(KEY_TASK_ID);

            return taskId;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }
}
