/*
 * Packs a car-choice result into Intent extras or a String map under fixed keys, and reads it back
 * from an Intent. There are two shapes. The full one holds carPicUrl plus qrCodeUrl, shareUrl and
 * copy from a CarQRInfoDTO. The "New" one holds carId and carPicUrl. Each value passes through
 * StringUtil.getNoNullString before it is stored.
 */
package com.lanvitor.android.sdk.library.poster.util.carchoice;

import android.content.Intent;

import com.lanvitor.android.sdk.library.poster.model.carchoice.dto.CarQRInfoDTO;
import com.lanvitor.android.sdk.library.poster.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ResultDataUtil {
    /**
     * infoDTO is dereferenced directly, so it must not be null.
     */
    public static Intent getIntentData(String carPicUrl, CarQRInfoDTO infoDTO) {
        Intent intent = new Intent();

        intent.putExtra("carPicUrl", StringUtil.getNoNullString(carPicUrl));
        intent.putExtra("qrCodeUrl", StringUtil.getNoNullString(infoDTO.qrCodeUrl));
        intent.putExtra("shareUrl", StringUtil.getNoNullString(infoDTO.shareUrl));
        intent.putExtra("copy", StringUtil.getNoNullString(infoDTO.copy));

        return intent;
    }

    /**
     * Uses the same four keys as getIntentData, so reading that intent back with
     * getMapData(Intent) gives a map with these keys.
     */
    public static Map<String, String> getMapData(String carPicUrl, CarQRInfoDTO infoDTO) {
        Map<String, String> data = new HashMap<>();

        data.put("carPicUrl", StringUtil.getNoNullString(carPicUrl));
        data.put("qrCodeUrl", StringUtil.getNoNullString(infoDTO.qrCodeUrl));
        data.put("shareUrl", StringUtil.getNoNullString(infoDTO.shareUrl));
        data.put("copy", StringUtil.getNoNullString(infoDTO.copy));

        return data;
    }

    /**
     * Reads the four keys written by getIntentData, and carId when the intent carries it
     * (getIntentDataNew).
     */
    public static Map<String, String> getMapData(Intent intent) {
        Map<String, String> data = new HashMap<>();

        // carId is copied only when present. The four other keys are always put, so an intent from
        // getIntentDataNew yields qrCodeUrl, shareUrl and copy from absent extras, which
        // getStringExtra returns as null before getNoNullString.
        if (intent.hasExtra("carId")) {
            data.put("carId", intent.getStringExtra("carId"));
        }
        data.put("carPicUrl", StringUtil.getNoNullString(intent.getStringExtra("carPicUrl")));
        data.put("qrCodeUrl", StringUtil.getNoNullString(intent.getStringExtra("qrCodeUrl")));
        data.put("shareUrl", StringUtil.getNoNullString(intent.getStringExtra("shareUrl")));
        data.put("copy", StringUtil.getNoNullString(intent.getStringExtra("copy")));

        return data;
    }

    /**
     * Writes only carId and carPicUrl; reading it back through getMapData(Intent) still adds the
     * other three keys.
     */
    public static Intent getIntentDataNew(String carId, String carPicUrl) {
        Intent intent = new Intent();

        intent.putExtra("carId", StringUtil.getNoNullString(carId));
        intent.putExtra("carPicUrl", StringUtil.getNoNullString(carPicUrl));

        return intent;
    }

    /**
     * Map counterpart of getIntentDataNew, with exactly the two keys carId and carPicUrl.
     */
    public static Map<String, String> getMapDataNew(String carId, String carPicUrl) {
        Map<String, String> data = new HashMap<>();

        data.put("carId", StringUtil.getNoNullString(carId));
        data.put("carPicUrl", StringUtil.getNoNullString(carPicUrl));

        return data;
    }
}
