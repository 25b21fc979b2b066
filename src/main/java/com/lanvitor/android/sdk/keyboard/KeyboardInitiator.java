package com.lanvitor.android.sdk.keyboard;

import android.content.Context;
import android.text.TextUtils;

/**
 * Static entry points that forward to the KeyboardHelper singleton.
 */
public class KeyboardInitiator {

    /**
     * open
     * @param context context
     * @param requestCode router jump requestCode
     * @param type keyboard type
     */
    public static void openKeyboard(Context context,final int requestCode,String type){
        // Fails fast with a RuntimeException on a null context.
        if(context == null){
            throw new RuntimeException("context is null");
        }
        // Null or empty type is ignored silently and no keyboard is shown.
        if(!TextUtils.isEmpty(type)){
            KeyboardHelper.getInstance().show(requestCode, type,context);
        }
    }

    /**
     * close
     * @param context context
     */
    public static void openKeyboard(Context context){
        if(context == null){
            throw new RuntimeException("context is null");
        }
        KeyboardHelper.getInstance().hide(context,true);
    }


}
