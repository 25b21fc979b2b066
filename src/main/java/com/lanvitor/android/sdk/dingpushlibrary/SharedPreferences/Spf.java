/*
 * Keeps each user's message list in one private SharedPreferences file, under the user id as key
 * with a JSON string as value, behind a process-wide singleton. The first context given to
 * getSpfInstance opens the file, and later calls return that instance and ignore their argument.
 */
package com.lanvitor.android.sdk.dingpushlibrary.SharedPreferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.sdk.dingpushlibrary.model.DingPushMessageModel;

import java.util.concurrent.LinkedBlockingQueue;

public class Spf{
    // 保存用户消息列表信息
    public static String SHARED_PREFERENCES_NAME = "message_list_sp";
    private SharedPreferences mSpf;
    private static Spf mSpfInstance;
    /**
     * One editor, opened in the constructor, serves every put call.
     */
    private static SharedPreferences.Editor mEditor;

    @SuppressLint("CommitPrefEdits")
    private Spf(Context context){
        this.mSpf = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        this.mEditor = this.mSpf.edit();
    }

    public static Spf getSpfInstance(Context context){
        if(mSpfInstance == null){
            synchronized(Spf.class){
                if(mSpfInstance == null) {
                    // The second null check inside the class lock stops two threads that both
                    // passed the first check from each building an instance.
                    mSpfInstance = new Spf(context);
                }
            }
        }
        return mSpfInstance;
    }

    /**
     * 根据键值对存储(应该只需要 String 类型就行了)
     * @param key
     * @param value
     */
    public void put(String key, String value){
        mEditor.putString(key, value);
        // commit writes to disk before it returns.
        mEditor.commit();
    }

    /**
     * 获取数据
     * @param key
     * @param defaultValue
     * @return
     */
    public String get(String key, String defaultValue){
        return this.mSpf.getString(key, defaultValue);
    }

    /**
     * 根据 userId 获取列表 json 数据
     * @param userId
     * @return
     */
    public LinkedBlockingQueue<DingPushMessageModel> getMessageListByUserId(String userId) {
        String messageListJson = this.get(userId, "");
        LinkedBlockingQueue<DingPushMessageModel> list = new LinkedBlockingQueue<>();
        // A missing key comes back as the "" default, so a user with nothing stored gets the empty
        // queue built above instead of a decoded one.
        if(null != messageListJson && !"".equals(messageListJson)) {
            list = new Gson().fromJson(
                    messageListJson,
                    new TypeToken<LinkedBlockingQueue<DingPushMessageModel>>() {
                    }.getType());
        }
        return list;
    }

}
