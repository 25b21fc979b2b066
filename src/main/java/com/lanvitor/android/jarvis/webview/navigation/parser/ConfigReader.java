/*
 * Loads navigation configuration from two JSON asset files, a built-in default and an optional
 * app-supplied one, and returns the default overlaid with the app's values. Both parsed configs
 * are cached in static fields after a successful read. The merge is redone on each getConfig call
 * through GsonUtil's non-null preference. The app config is also handed to BuriedPointHelper when
 * it is first loaded.
 */
package com.lanvitor.android.jarvis.webview.navigation.parser;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanvitor.android.jarvis.webview.navigation.parser.model.NavigationConfig;
import com.lanvitor.android.jarvis.webview.navigation.util.BuriedPointHelper;
import com.lanvitor.android.jarvis.webview.navigation.util.GsonUtil;
import com.lanvitor.android.jarvis.webview.navigation.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ConfigReader {

    /**
     * volatile so the double-checked lock in getInstance never publishes a partly built instance
     * to another thread.
     */
    private static volatile ConfigReader sReaderInstance;
    /**
     * Static caches shared by all callers; they stay null while the asset is missing or
     * unreadable, so the next call tries to read it again.
     */
    private static NavigationConfig sConfig;
    private static NavigationConfig sDefaultConfig;
    private static final String DEFAULT_CONFIG_FILE_NAME = "JarvisWebViewNavagation_config_default.json";
    private static final String CONFIG_FILE_NAME = "JarvisWebViewNavagation_config.json";

    private ConfigReader(){}

    // 单例
    public static ConfigReader getInstance(){
        if (sReaderInstance == null){
            synchronized (ConfigReader.class){
                if (sReaderInstance == null){
                    sReaderInstance = new ConfigReader();
                }
            }
        }
        return sReaderInstance;
    }

    private NavigationConfig readConfig(Context context, String configJsonFileName){

        InputStream is = null;
        // Any IOException, including a missing asset, is logged and becomes a null result instead
        // of propagating.
        try {
            is = context.getAssets().open(configJsonFileName);

            StringBuilder sb = new StringBuilder();
            String line;
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            while ((line = reader.readLine())!= null) {
                sb.append(line);
            }
            reader.close();
            return new Gson().fromJson(sb.toString(), NavigationConfig.class);
        } catch (IOException e) {
            Logger.d(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.d(e);
                }
            }
        }
        return null;
    }

    private NavigationConfig getDefaultConfig(Context context){
        if (sDefaultConfig == null){
            sDefaultConfig = readConfig(context, DEFAULT_CONFIG_FILE_NAME);
        }
        return sDefaultConfig;
    }

    public NavigationConfig getConfig(Context context){
        if (sConfig == null){
            sConfig = readConfig(context, CONFIG_FILE_NAME);
            // The app config is reported only on the call that loads it; when it is null the
            // helper returns at once.
            BuriedPointHelper.addBuriedPoint(context, sConfig);
        }
        // Without an app config this returns the cached default instance itself; otherwise a new
        // merged object is built on every call.
        return mergeConfig(getDefaultConfig(context), sConfig, false);
    }

    /**
     * 合并配置信息
     *
     * @param defaultConfig 默认的配置信息
     * @param userDefinedConfig 用户自定义的配置信息
     * @param preferUserDefinedNull 为 false 且自定义配置为空时直接返回默认配置，否则进行合并
     * @return 合并后的配置信息
     */
    @SuppressWarnings("SameParameterValue")
    public NavigationConfig mergeConfig(NavigationConfig defaultConfig, NavigationConfig userDefinedConfig, boolean preferUserDefinedNull) {
        // With preferUserDefinedNull false, a missing user config short-circuits to the default
        // unchanged.
        if (userDefinedConfig == null && !preferUserDefinedNull) {
            return defaultConfig;
        }
        Gson gson = new Gson();
        // toJsonTree builds a new tree, so merging into it leaves the cached default object
        // untouched. Gson omits null fields by default, so unset user fields are simply absent and
        // the default values survive.
        JsonObject defaultJsonObj = gson.toJsonTree(defaultConfig).getAsJsonObject();
        JsonObject userDefinedJsonObj = gson.toJsonTree(userDefinedConfig).getAsJsonObject();
        try {
            // The two-argument overload uses PREFER_NON_NULL, which never throws the conflict
            // exception. Example: default {"a":1,"b":{"c":2}} merged with user {"b":{"c":3}} gives
            // {"a":1,"b":{"c":3}}.
            GsonUtil.extendJsonObject(defaultJsonObj, userDefinedJsonObj);
        } catch (GsonUtil.JsonObjectExtensionConflictException e) {
            e.printStackTrace();
        }
        return gson.fromJson(defaultJsonObj, NavigationConfig.class);
    }
}
