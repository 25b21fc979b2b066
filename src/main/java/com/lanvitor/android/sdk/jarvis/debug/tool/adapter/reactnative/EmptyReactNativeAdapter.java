/*
 * Acts as the default React Native adapter. Every method writes the same error line to the Android
 * log under the JarvisDebugTool tag, then returns a neutral value or nothing. Callers get false,
 * an empty map, a fixed string or null instead of an exception. Callbacks passed to the void
 * methods are never invoked, so code waiting on them gets no answer.
 */
package com.lanvitor.android.sdk.jarvis.debug.tool.adapter.reactnative;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lanvitor.android.sdk.jarvis.debug.tool.adapter.reactnative.model.ToolsBundleDetailModel;
import com.lanvitor.android.sdk.jarvis.debug.tool.adapter.reactnative.model.ToolsBundleModel;
import com.lanvitor.android.sdk.jarvis.debug.tool.adapter.reactnative.model.ToolsHistoryBundleResponse;
import com.lanvitor.android.sdk.jarvis.debug.tool.adapter.reactnative.model.ToolsPropsHistory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmptyReactNativeAdapter implements ReactNativeAdapter {
    private void logError() {
        Log.e("JarvisDebugTool", "need register WebViewAdapter");
    }

    /**
     * Returning false means every activity is reported as not being a React Native activity.
     */
    @Override
    public boolean isReactNativeActivity(Activity activity) {
        logError();
        return false;
    }

    @Override
    public Map<String, Object> getReactNativeConstants() {
        logError();
        // A new mutable map is built on each call, so entries a caller adds never show up in later
        // results.
        return new HashMap<>();
    }

    @Override
    public String getReactNativeVersion() {
        logError();
        return "emoty";
    }

    @Override
    public void startRemoteActivity(String bundleName, Map<String, Object> props, Context context) {
        logError();
    }

    @Override
    public void startActivity(String bundleName, Map<String, Object> props, Context context) {
        logError();
    }

    @Override
    public void saveServer(Context context, String server) {
        logError();
    }

    @Override
    public void resetAllAssetBundle(ToolsLambdaCallback<Void> callback) {
        logError();
    }

    @Override
    public void requireBundleList(ToolsLambdaCallback<List<ToolsBundleModel>> callback) {
        logError();
    }

    @Override
    public void requireBundleHistory(String assetModuleName, ToolsLambdaCallback<List<ToolsBundleDetailModel>> callback) {
        logError();
    }

    @Override
    public void changeBundleVersion(ToolsBundleDetailModel model, ToolsLambdaCallback<ToolsHistoryBundleResponse> callback) {
        logError();
    }

    @Override
    public void subscribeHistoryEvent(ToolsLambdaCallback<ToolsPropsHistory> callback) {
        logError();
    }

    @Override
    public ToolsPropsHistory getCurrentPropsHistory(Activity activity) {
        logError();
        // Unlike the other getters, this one returns null, so callers must check the result before
        // using it.
        return null;
    }
}
