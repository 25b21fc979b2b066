/*
 * Persists the latest message-type list and a tips-closed flag in the private "imuilib_data"
 * preferences file. The list is stored as a Gson JSON array under one key and read back the same
 * way.
 */
package com.lanvitor.sysmsglib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lanvitor.sysmsglib.entity.TypeEntity;

import java.util.Arrays;
import java.util.List;

public class SPUtil {

    /**
     * 保存最近一次的消息列表
     */
    public static boolean setRecentMsgList(Context context,List<TypeEntity> list) {
        if (null == context) {
            return false;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("imuilib_data", Context.MODE_PRIVATE).edit();
        // Converting to an array first lets Gson write and read a plain TypeEntity[], so no
        // generic type token is needed.
        editor.putString("imuilib_sys_msg", new Gson().toJson(list.toArray(new TypeEntity[list.size()])));
        // commit writes synchronously and reports whether the write succeeded.
        if (editor.commit()) {
            return true;
        }
        return false;
    }

    public static List<TypeEntity> getRecentMsgList(Context context) {
        if (null == context) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences("imuilib_data", Context.MODE_PRIVATE);
        String json = preferences.getString("imuilib_sys_msg", "");
        if(json.equals("")){
            return null;
        }
        TypeEntity[] list = new Gson().fromJson(json, TypeEntity[].class);
        // The returned list is backed by the array and has a fixed size, so callers cannot add or
        // remove items.
        return Arrays.asList(list);
    }

    /* 是否已关闭提示 */
    public static boolean hasTipsClosed(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("imuilib_data", Context.MODE_PRIVATE);
        return preferences.getBoolean("tips_close",false);
    }

    public static void setCloseTips(Context context,boolean data){
        SharedPreferences.Editor editor = context.getSharedPreferences("imuilib_data", Context.MODE_PRIVATE).edit();
        editor.putBoolean("tips_close",data);
        editor.apply();
    }
}
