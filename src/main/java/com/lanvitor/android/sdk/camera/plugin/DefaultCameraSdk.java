/*
 * Fills CameraPluginRegistry with the camera's built-in factories: plugin factories under plugin
 * ids and tool factories under tool ids. init has to run before a camera screen builds its
 * plugins, since AndroidSdkCameraActivity drops any id without a registered factory. Each tool
 * factory returns a fresh instance, so every plugin gets its own tool state. The nested classes
 * hold the flash and torch state and supply the slots for the multi-photo plugin.
 */
package com.lanvitor.android.sdk.camera.plugin;

import android.hardware.Camera;

import com.lanvitor.android.sdk.camera.CameraConfig;
import com.lanvitor.android.sdk.camera.CameraContext;
import com.lanvitor.android.sdk.camera.CameraPluginRegistry;
import com.lanvitor.android.sdk.camera.plugin.common.scan.QRCodeCameraPluginFactory;
import com.lanvitor.android.sdk.camera.plugin.common.takepic.TakePicCameraPluginFactory;
import com.lanvitor.android.sdk.camera.plugin.multiphoto.MultiPhotoCameraPluginFactory;
import com.lanvitor.android.sdk.camera.plugin.multiphoto.PhotoItem;
import com.lanvitor.android.sdk.camera.plugin.result.DefaultCameraResultRouter;
import com.lanvitor.android.sdk.media.SCPicker;
import com.lanvitor.android.sdk.media.core.listener.OnPickerListener;
import com.lanvitor.android.sdk.media.core.model.MediaEntity;
import com.lanvitor.android.sdk.media.core.model.MimeType;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's own plugins and tools, registered at app start: QR code scanning, plain and
 * car-template pictures, the two licences (landscape), and the flash, torch, lens and album tools.
 */
public final class DefaultCameraSdk {

    /**
     * CarPhotosPluginFactory.getPluginName returns the same value, so the registry id and the
     * plugin's own name agree.
     */
    public static final String PLUGIN_MULTI_PHOTO = "multiPhoto";

    private DefaultCameraSdk() {
    }

    /** The scheme of the app's own route protocols. */
    public static String getScheme() {
        // Read from the host info on every call, without caching.
        return Sdk.getHostInfo().getScheme();
    }

    public static void init() {
        CameraPluginRegistry.register(QRCodeCameraPluginFactory.PLUGIN_QRCODE, new QRCodeCameraPluginFactory());
        CameraPluginRegistry.register(TakePicCameraPluginFactory.PLUGIN_TAKEPIC, new TakePicCameraPluginFactory());
        CameraPluginRegistry.register(PLUGIN_MULTI_PHOTO, new CarPhotosPluginFactory());
        // Both licence entries share one factory class and differ by the plugin id, a display
        // label and a result name.
        CameraPluginRegistry.register(DefaultCameraResultRouter.DriverLicenseResult.PLUGIN,
                new DefaultCameraResultRouter.LicensePluginFactory(DefaultCameraResultRouter.DriverLicenseResult.PLUGIN, "驾驶证", "kiriDriverLicenseResult"));
        CameraPluginRegistry.register(DefaultCameraResultRouter.DrivingLicenseResult.PLUGIN,
                new DefaultCameraResultRouter.LicensePluginFactory(DefaultCameraResultRouter.DrivingLicenseResult.PLUGIN, "行驶证", "kiriDrivingLicenseResult"));
        CameraPluginRegistry.register("flash", new IToolsPluginFactory() {
            @Override
            public ToolsPlugin newInstance(CameraContext context) {
                return new FlashTool();
            }
        });
        CameraPluginRegistry.register("torch", new IToolsPluginFactory() {
            @Override
            public ToolsPlugin newInstance(CameraContext context) {
                return new TorchTool();
            }
        });
        CameraPluginRegistry.register("cameraToggle", new IToolsPluginFactory() {
            @Override
            public ToolsPlugin newInstance(CameraContext context) {
                return new ToolsPlugin(R.drawable.camera_tool_toggle) {
                    @Override
                    public void onClick(CameraContext context, CameraPlugin plugin) {
                        // After toggling, the plugin is told so its tools can show or hide for the
                        // new lens, as FlashTool does.
                        context.getCameraController().toggleCamera();
                        plugin.notifyCameraConfigChange(context);
                    }
                };
            }
        });
        CameraPluginRegistry.register("album", new IToolsPluginFactory() {
            @Override
            public ToolsPlugin newInstance(CameraContext context) {
                return new ToolsPlugin(R.drawable.camera_tool_album) {
                    @Override
                    public void onClick(final CameraContext context, final CameraPlugin plugin) {
                        // The picker allows one image from the album, with no upload, no
                        // compression and no in-picker camera.
                        SCPicker.with().fileType(MimeType.ofImage()).enableUpload(false).enableCompress(false)
                                .maxPictureNumber(1).enableCamera(false)
                                .onPickerListener(new OnPickerListener() {
                                    @Override
                                    public void onPickSuccess(List<MediaEntity> mediaList) {
                                        // Only the first entry's local path is passed on; an empty
                                        // list and a failed pick are both ignored.
                                        if (!mediaList.isEmpty()) {
                                            plugin.receiveImagePath(context, mediaList.get(0).getLocalPath());
                                        }
                                    }

                                    @Override
                                    public void onPickFailed(String error) {
                                    }
                                })
                                .start(context.getActivity(), SCPicker.TYPE_ALBUM);
                    }
                };
            }
        });
    }

    /** Flash off, on, automatic in turn; the front lens has none. */
    static class FlashTool extends ToolsPlugin {
        /**
         * MODES and ICONS are parallel arrays: index i holds one flash mode and its icon.
         */
        private static final String[] MODES = {Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_AUTO};
        private static final int[] ICONS = {R.drawable.camera_tool_flash_off, R.drawable.camera_tool_flash_on, R.drawable.camera_tool_flash_auto};
        /**
         * Index into MODES: 0 (off) at start and after reset.
         */
        private int mode;
        private CameraContext context;

        FlashTool() {
            super(ICONS[0]);
        }

        @Override
        public void onClick(CameraContext context, CameraPlugin plugin) {
            // The context is kept so reset can turn the flash off later. Before any click, reset
            // only restores the icon.
            this.context = context;
            // Cycles 0, 1, 2 and back to 0, that is off, on, auto, off.
            mode = (mode + 1) % MODES.length;
            iconRes = ICONS[mode];
            context.getCameraController().setFlashMode(MODES[mode]);
        }

        @Override
        public void reset() {
            mode = 0;
            iconRes = ICONS[0];
            if (context != null) {
                context.getCameraController().setFlashMode(MODES[0]);
            }
        }

        @Override
        public boolean notifyCameraConfigChange(CameraContext context, CameraConfig config) {
            // Visible only on the back lens, and returns true only when visibility changed. For
            // example, switching from back to front sets showing to false and returns true.
            boolean back = config.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_BACK;
            boolean changed = back != showing;
            showing = back;
            return changed;
        }
    }

    /** The torch on and off, for scanning in the dark. */
    static class TorchTool extends FlashTool {
        /**
         * Drives the icon through getIconRes instead of the inherited iconRes, and inherits
         * notifyCameraConfigChange, so the torch is hidden on the front lens just like the flash.
         */
        private boolean on;
        /**
         * Shadows FlashTool's context field; the two fields are separate.
         */
        private CameraContext context;

        @Override
        public int getIconRes() {
            return on ? R.drawable.camera_tool_torch_on : R.drawable.camera_tool_torch_off;
        }

        @Override
        public void onClick(CameraContext context, CameraPlugin plugin) {
            this.context = context;
            on = !on;
            context.getCameraController().setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        }

        @Override
        public void reset() {
            // Turns the flash off only when the torch was on and a context is known; the on state
            // is cleared either way.
            if (on && context != null) {
                context.getCameraController().setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            on = false;
        }
    }

    /** A car photographed from the twelve sides that the car templates show, one slot each. */
    static class CarPhotosPluginFactory extends MultiPhotoCameraPluginFactory {
        /**
         * Labels in slot order; each one becomes one PhotoItem.
         */
        private static final String[] SIDES = {"左前45°", "正左侧", "前排座椅", "仪表盘", "后排座椅", "中控台",
                "正后方", "后备箱", "右后45°", "发动机舱", "铭牌", "行驶证"};

        @Override
        public List<PhotoItem> getModelItemList() {
            // Builds a new list on every call, with all slots sharing one mask drawable.
            List<PhotoItem> items = new ArrayList<>();
            for (String side : SIDES) {
                items.add(new PhotoItem(side, R.drawable.camera_plugin_mask_car));
            }
            return items;
        }

        @Override
        public String getPluginName() {
            return PLUGIN_MULTI_PHOTO;
        }
    }
}
