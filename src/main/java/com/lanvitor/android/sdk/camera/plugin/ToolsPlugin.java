/*
 * Base of a tool-bar button: subclasses set the icon, act on taps for the current CameraPlugin,
 * and may override reset and notifyCameraConfigChange.
 */
package com.lanvitor.android.sdk.camera.plugin;

import com.lanvitor.android.sdk.camera.CameraConfig;
import com.lanvitor.android.sdk.camera.CameraContext;

/**
 * A button of the camera's tool bar: its icon, whether it shows for the camera in use, and what a
 * tap does for the current plugin.
 */
public abstract class ToolsPlugin {

    protected int iconRes;
    /**
     * Visible until a subclass clears it; iconRes and showing are protected, so a subclass can
     * change them and then return true from notifyCameraConfigChange.
     */
    protected boolean showing = true;

    protected ToolsPlugin(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isShowing() {
        return showing;
    }

    public abstract void onClick(CameraContext context, CameraPlugin plugin);

    /** Back to how it was before the plugin was entered. */
    public void reset() {
    }

    /** Whether the tool changed (its icon or showing) for the camera now in use. */
    public boolean notifyCameraConfigChange(CameraContext context, CameraConfig config) {
        return false;
    }
}
