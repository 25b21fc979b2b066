/*
 * Static entry points that turn loosely typed maps into ItemBean settings for ShakeCenter, and
 * that pass a shake-stop event to ShakeCenter's registered listener. configShakeCenter reads the
 * keys "text", "color", "fontSize" and "bold" from each map. It wraps the results with the item
 * JSON strings into a ShakeCenterConfig, then hands that, along with the scheme and two flags, to
 * ShakeCenter.setConfig.
 */
package com.lanvitor.android.library.shake;

import android.content.Context;

import com.lanvitor.android.library.ShakeCenter;

import java.util.List;
import java.util.Map;

public final class ShakeProtocol{

    public static void openShakeProtocol(Context context) {
        ShakeCenter.getInstance().getOnShakeListener().onShakeStop();
    }

    public static void configShakeCenter(Context context, Map<String, Object> titleConfig, Map<String, Object> contentConfig, List<String> itemjsons, Boolean isDebug, String scheme, Boolean isSandBox) {
        ItemBean title = null;
        ItemBean content = null;
        // A null or empty map leaves title null. The casts throw ClassCastException when a value
        // has another type, for example a fontSize stored as Integer 16 instead of Float. A
        // missing "bold" key means not bold.
        if (titleConfig != null && !titleConfig.isEmpty()) {
            String text = (String) titleConfig.get("text");
            String color = (String) titleConfig.get("color");
            Float fontSize = (Float) titleConfig.get("fontSize");
            Boolean isBold = (Boolean) titleConfig.get("bold");
            title = new ItemBean(text, fontSize, color, isBold == null ? false : isBold);
        }

        if (contentConfig != null && !contentConfig.isEmpty()) {
            String text = (String) contentConfig.get("text");
            String color = (String) contentConfig.get("color");
            Float fontSize = (Float) contentConfig.get("fontSize");
            Boolean isBold = (Boolean) contentConfig.get("bold");
            content = new ItemBean(text, fontSize, color, isBold == null ? false : isBold);
        }

        ShakeCenterConfig config = new ShakeCenterConfig.Builder()
                .setTitleConfig(title)
                .setMsgConfig(content)
                .setItemjsons(itemjsons)
                .build();

        // A null isDebug or isSandBox counts as false.
        ShakeCenter.getInstance().setConfig(config,scheme,isDebug == null ? false : isDebug,isSandBox == null ? false : isSandBox);
    }

}
