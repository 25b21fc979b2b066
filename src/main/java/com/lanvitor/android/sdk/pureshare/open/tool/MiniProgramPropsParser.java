/*
 * Turns a JSON string of mini program share settings into a MiniProgramData and always returns an
 * object. Empty input gives a default-constructed instance. Malformed JSON fails in the JSONObject
 * constructor, before any field is set, so the instance is also left as constructed.
 */
package com.lanvitor.android.sdk.pureshare.open.tool;

import android.text.TextUtils;

import com.lanvitor.android.sdk.pureshare.open.model.MiniProgramData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：小程序分享参数解析
 */
public class MiniProgramPropsParser {
    public static MiniProgramData safeParse(String miniProperties) {
        MiniProgramData data = new MiniProgramData();
        if (!TextUtils.isEmpty(miniProperties)) {
            try {
                JSONObject parser = new JSONObject(miniProperties);
                //entranceOpenFlag
                data.entranceOpenFlag = parser.optInt("entranceOpenFlag", 0);
                if (data.entranceOpenFlag == 0) {
                    data.entranceOpenFlag = parser.optBoolean("entranceOpenFlag", false) ? 1 : 0;
                }
                //miniProgramBindState
                data.miniProgramBindState = parser.optInt("miniProgramBindState", 0);
                if (data.miniProgramBindState == 0) {
                    data.miniProgramBindState = parser.optBoolean("miniProgramBindState", false) ? 1 : 0;
                }
                //miniTitle
                data.miniTitle = parser.optString("miniTitle");
                //miniDesc
                data.miniDesc = parser.optString("miniDesc");
                //miniURLString
                data.miniURLString = parser.optString("miniURLString");
                //path
                data.path = parser.optString("path");
                //userName
                data.userName = parser.optString("userName");
                //hdImageURLString
                data.hdImageURLString = parser.optString("hdImageURLString");
                //miniProgramTest
                data.miniProgramTest = parser.optBoolean("miniProgramTest", false);
            } catch (JSONException e) {
                e.printStackTrace();

            }

        }
        return data;
    }
}
