/*
 * Shared string and int constants for the share popup. SyncChannel and Channel hold ready query
 * fragments in the form "syncChannel=value" and "sharechannel=value". In each group, PRE is the
 * bare key prefix for building other values. Bury holds event codes: FXZJ_HYH is sent by the
 * change-text row and FXZJ_QX by cancel. ShareType numbers the image and text layouts 0 to 2.
 */
package com.lanvitor.android.sdk.pureshare;

public interface ShareConst {

    interface SyncChannel {
        String PY = "syncChannel=wxpy";
        String PYQ = "syncChannel=pyq";
        String DT = "syncChannel=dt";
        String QQ = "syncChannel=qq";
        String QQKJ = "syncChannel=qqkj";
        String DD = "syncChannel=dd";
        String MT = "syncChannel=mt";
        String FZLJ = "syncChannel=fzlj";
        String PRE = "syncChannel=";
    }

    interface Channel {
        String PY = "sharechannel=wxpy";
        String WWTP = "sharechannel=WWTP";
        String PYQ = "sharechannel=pyq";
        String DT = "sharechannel=dt";
        String QQ = "sharechannel=qq";
        String QQKJ = "sharechannel=qqkj";
        String DD = "sharechannel=dd";
        String MT = "sharechannel=mt";
        String FZLJ = "sharechannel=fzlj";
        String PRE = "sharechannel=";
    }

    interface Bury {
        /**
         * "更换"
         */
        String FXZJ_HYH = "FXZJ_HYH";

        String FXZJ_QX = "FXZJ_QX";
        String FXZJ_ZDY = "FXZJ_ZDY";
        String FXZJ_ICON = "FXZJ_ICON";
    }

    interface ShareType {
        int IMG_TEXT    = 0;
        int SINGLE_IMG  = 1;
        int MULTI_IMG   = 2;
    }
}
