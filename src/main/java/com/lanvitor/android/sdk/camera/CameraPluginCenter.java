/*
 * Turns a parameter map into camera plugin descriptors and launches one of two camera activities.
 * startCamera reads the plugin IDs listed under "plug" and builds one CameraPluginBean per ID,
 * filled from that ID's own sub-map. It splits the beans by whether the factory registered in
 * CameraPluginRegistry for the ID is a landscape factory. The "orientation" value then picks which
 * activity starts and which list it receives. openPresent only delegates to startCamera.
 */
package com.lanvitor.android.sdk.camera;

import android.content.Context;
import android.content.Intent;

import com.lanvitor.android.sdk.camera.plugin.CameraPluginBean;
import com.lanvitor.android.sdk.camera.plugin.ICameraPluginFactory;
import com.lanvitor.android.sdk.camera.plugin.ILandScapePluginFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraPluginCenter {

    public static void openPresent(Context context, int routerId, Map<String, Object> params) {
        CameraPluginCenter.startCamera(context, routerId, params);
    }

    public static void startCamera(Context context, int routerId, Map<String, Object> params) {
        // The "plug" entry must be a List of plugin IDs; if it is absent the loop below throws
        // NullPointerException.
        List<String> cameraPlugins = (List<String>) params.get("plug");
        ArrayList<CameraPluginBean> beans = new ArrayList<>();
        ArrayList<CameraPluginBean> landScapeBeans = new ArrayList<>();
        for (String plugin : cameraPlugins) {
            CameraPluginBean bean = new CameraPluginBean();
            bean.setCameraPluginID(plugin);
            // Each plugin's settings are looked up under its own ID, so a plugin with no entry
            // keeps a bean with only its ID set.
            HashMap pluginParam = (HashMap) params.get(plugin);
            if (pluginParam != null) {
                List<String> tools = (List<String>) pluginParam.get("tools");
                String codeType = (String) pluginParam.get("codeType");
                String resultProtocol = (String) pluginParam.get("resultProtocol");
                bean.setToolsList(tools);
                bean.setCodeType(codeType);
                bean.setResultProtocol(resultProtocol);
                bean.setCustomParam(pluginParam);
            }

            ICameraPluginFactory factory = CameraPluginRegistry.getCameraPluginFactory(bean.getCameraPluginID());
            // An ID with no registered factory gives null, which fails instanceof, so unregistered
            // plugins land in the portrait list.
            if (factory instanceof ILandScapePluginFactory) {
                landScapeBeans.add(bean);
            } else {
                beans.add(bean);
            }
        }

        String skipProtocol = (String) params.get("skip");
        Object orientationParam = params.get("orientation");
        Integer orientation = null;
        if(orientationParam != null){
            try{
                // Parsing toString() accepts both an Integer 1 and a String "1"; a value such as
                // "land" fails to parse and ends up as 0.
                orientation = Integer.parseInt(orientationParam.toString());
            }catch (NumberFormatException ignore){

            }
        }

        if (orientation == null)
            orientation = 0;

        // Only the list matching the chosen orientation is sent; beans in the other list are
        // dropped for this launch.
        if (orientation == 1) {
            Intent intent = new Intent(context, AndroidSdkCameraLandScapeActivity.class);
            intent.putParcelableArrayListExtra("extra_camera_plugins", landScapeBeans);
            intent.putExtra("extra_skip_protocol", skipProtocol);
            intent.putExtra("__RouterId__", routerId);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, AndroidSdkCameraActivity.class);
            intent.putParcelableArrayListExtra("extra_camera_plugins", beans);
            intent.putExtra("extra_skip_protocol", skipProtocol);
            intent.putExtra("__RouterId__", routerId);
            context.startActivity(intent);
        }
    }
}
