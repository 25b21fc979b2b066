/*
 * Static lookup tables that map plugin ID strings to camera factories and to tools factories, kept
 * in two separate maps so one ID may appear in both. The overloaded register picks the map by the
 * factory's static type. Registering an ID again replaces the earlier factory, and unknown IDs
 * return null.
 */
package com.lanvitor.android.sdk.camera;

import com.lanvitor.android.sdk.camera.plugin.ICameraPluginFactory;
import com.lanvitor.android.sdk.camera.plugin.IToolsPluginFactory;

import java.util.HashMap;
import java.util.Map;

public class CameraPluginRegistry {

    private static Map<String, ICameraPluginFactory> sCameraFactoryMap;
    private static Map<String, IToolsPluginFactory> sToolsFactoryMap;

    static {
        sCameraFactoryMap = new HashMap<>();
        sToolsFactoryMap = new HashMap<>();
    }

    private CameraPluginRegistry() {
    }

    public static void register(String cameraPluginID, ICameraPluginFactory factory) {
        sCameraFactoryMap.put(cameraPluginID, factory);
    }

    public static void register(String toolsPluginID, IToolsPluginFactory factory) {
        sToolsFactoryMap.put(toolsPluginID, factory);
    }

    public static ICameraPluginFactory getCameraPluginFactory(String cameraPluginID) {
        return sCameraFactoryMap.get(cameraPluginID);
    }

    public static IToolsPluginFactory getToolsPluginFactory(String toolsPluginID) {
        return sToolsFactoryMap.get(toolsPluginID);
    }
}
