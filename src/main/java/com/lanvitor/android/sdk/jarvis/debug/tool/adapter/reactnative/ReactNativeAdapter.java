/*
 * Contract the debug tool uses against a React Native container. Queries about the container (the
 * activity check, constants, version and current props) return directly. Bundle operations and the
 * history subscription answer through a ToolsLambdaCallback typed with their result model, and
 * both start methods take a bundle name, props and a context.
 */
package com.lanvitor.android.sdk.jarvis.debug.tool.adapter.reactnative;

import android.app.Activity;
import android.content.Context;

import com.lanvitor.android.sdk.jarvis.debug.tool.adapter.reactnative.model.ToolsBundleDetailModel;
import com.lanvitor.android.sdk.jarvis.debug.tool.adapter.reactnative.model.ToolsBundleModel;
import com.lanvitor.android.sdk.jarvis.debug.tool.adapter.reactnative.model.ToolsHistoryBundleResponse;
import com.lanvitor.android.sdk.jarvis.debug.tool.adapter.reactnative.model.ToolsPropsHistory;

import java.util.List;
import java.util.Map;

/**
 * What the debug tool reads from and does with a React Native container.
 */
public interface ReactNativeAdapter {

    boolean isReactNativeActivity(Activity activity);

    Map<String, Object> getReactNativeConstants();

    String getReactNativeVersion();

    void startRemoteActivity(String bundleName, Map<String, Object> props, Context context);

    void startActivity(String bundleName, Map<String, Object> props, Context context);

    void saveServer(Context context, String server);

    void resetAllAssetBundle(ToolsLambdaCallback<Void> callback);

    void requireBundleList(ToolsLambdaCallback<List<ToolsBundleModel>> callback);

    void requireBundleHistory(String assetModuleName, ToolsLambdaCallback<List<ToolsBundleDetailModel>> callback);

    /**
     * Takes a ToolsBundleDetailModel, the same type that requireBundleHistory reports, and answers
     * with a ToolsHistoryBundleResponse.
     */
    void changeBundleVersion(ToolsBundleDetailModel model, ToolsLambdaCallback<ToolsHistoryBundleResponse> callback);

    void subscribeHistoryEvent(ToolsLambdaCallback<ToolsPropsHistory> callback);

    ToolsPropsHistory getCurrentPropsHistory(Activity activity);
}
