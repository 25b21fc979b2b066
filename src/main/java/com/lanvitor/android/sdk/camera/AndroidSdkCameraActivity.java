/*
 * Runs a camera screen driven by plugins that arrive as CameraPluginBean extras and are built
 * through CameraPluginRegistry. onCreate builds the plugins, collects their main types, wires the
 * lists and buttons and selects the first plugin, then asks for the camera permission; the preview
 * starts only once that permission is granted. selectPlugin is the single switch point: it leaves
 * the old plugin, swaps the mask, tips and action views, and enters the new one. The current
 * plugin is shared by the buttons, the tools and the preview callback. The back, skip-failure and
 * permission-denied paths all end in cancel, which answers the router id and finishes.
 */
package com.lanvitor.android.sdk.camera;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.camera.adapter.CameraPluginAdapter;
import com.lanvitor.android.sdk.camera.adapter.MainTypeAdapter;
import com.lanvitor.android.sdk.camera.adapter.ToolsPluginAdapter;
import com.lanvitor.android.sdk.camera.enums.MainType;
import com.lanvitor.android.sdk.camera.plugin.CameraPlugin;
import com.lanvitor.android.sdk.camera.plugin.CameraPluginBean;
import com.lanvitor.android.sdk.camera.plugin.ICameraPluginFactory;
import com.lanvitor.android.sdk.camera.plugin.IToolsPluginFactory;
import com.lanvitor.android.sdk.camera.plugin.ToolsPlugin;
import com.lanvitor.android.sdk.camera.views.CameraMaskView;
import com.lanvitor.takephoto.permission.CheckPermission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The plugin camera (route Kirin): the plugins that CameraPluginCenter passed, grouped by main
 * mode, each with its mask, tips, action and tools; what a plugin answers goes back to the route's
 * caller. Leaving without an answer, or without the camera permission, answers {success: false}.
 */
public class AndroidSdkCameraActivity extends FragmentActivity implements CameraContext.CameraContextController,
        CheckPermission.PermissionCallback, CameraView.PreviewListener {

    /**
     * Every plugin built in onCreate; onDestroy releases all of them, not only the current one.
     */
    private final List<CameraPlugin> plugins = new ArrayList<>();
    /**
     * Distinct main types in first-appearance order. Index 0 is selected at start, and the type
     * row is shown only when there are two or more types.
     */
    private final List<MainType> mainTypes = new ArrayList<>();
    private CameraView cameraView;
    private CameraMaskView maskView;
    private ViewGroup tipsView;
    private ViewGroup actionView;
    private ViewGroup assistActionView;
    private View takePictureView;
    private RecyclerView toolsList;
    private ToolsPluginAdapter toolsAdapter;
    private CameraPluginAdapter pluginAdapter;
    private CameraContext cameraContext;
    /**
     * Volatile because onPreviewFrame, registered through setAsyncPreviewListener, reads it while
     * selectPlugin replaces it.
     */
    private volatile CameraPlugin current;
    /**
     * Set to 0 when the intent has no __RouterId__ extra; it is also used as the CameraContext
     * request code.
     */
    private int routerId;
    /**
     * Zoom level, kept between 0 and 1 by the pinch handler.
     */
    private float zoom;
    /**
     * True only between onPause and the next restart, so onResume never starts the camera before
     * the permission is granted.
     */
    private boolean cameraStopped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_sdk_camera);
        routerId = getIntent().getIntExtra("__RouterId__", 0);
        cameraView = findViewById(R.id.camera_sdk_view);
        maskView = findViewById(R.id.camera_sdk_mask);
        tipsView = findViewById(R.id.camera_sdk_tips);
        actionView = findViewById(R.id.camera_sdk_action);
        assistActionView = findViewById(R.id.camera_sdk_assist_action);
        takePictureView = findViewById(R.id.iv_take_picture);
        toolsList = findViewById(R.id.camera_sdk_tools);
        cameraContext = new CameraContext(this, cameraView.getCameraController(), maskView);
        cameraContext.setRequestCode(routerId);

        List<CameraPluginBean> beans = getIntent().getParcelableArrayListExtra("extra_camera_plugins");
        // A missing extra is treated as an empty list. Beans whose plugin id has no registered
        // factory are dropped silently.
        for (CameraPluginBean bean : beans == null ? Collections.<CameraPluginBean>emptyList() : beans) {
            ICameraPluginFactory factory = CameraPluginRegistry.getCameraPluginFactory(bean.getCameraPluginID());
            if (factory != null) {
                plugins.add(newPlugin(factory, bean));
            }
        }
        // When no plugin is left, the screen answers failure and closes before any list or
        // listener is set up.
        if (plugins.isEmpty()) {
            cancel("没有可用的相机插件");
            return;
        }
        // Example: plugins of types TYPE_SCAN, TYPE_TAKE_PICTURE and TYPE_SCAN give mainTypes
        // [TYPE_SCAN, TYPE_TAKE_PICTURE].
        for (CameraPlugin plugin : plugins) {
            if (!mainTypes.contains(plugin.getMainType())) {
                mainTypes.add(plugin.getMainType());
            }
        }
        setupLists();
        setupButtons();
        cameraView.setAsyncPreviewListener(this);
        // selectMainType picks the first plugin of that type, which is plugins.get(0). Its views
        // appear before the permission answer, while the preview itself starts in
        // onPermissionGranted.
        selectMainType(mainTypes.get(0));
        CheckPermission.with(this).permissions(Manifest.permission.CAMERA).addRequestCode(1).request();
    }

    /**
     * Sets up the new plugin fully (result protocol, code type, custom parameter and tools) before
     * createPlugin runs, so createPlugin already sees those values.
     */
    private CameraPlugin newPlugin(ICameraPluginFactory factory, CameraPluginBean bean) {
        CameraPlugin plugin = factory.newInstance(cameraContext);
        plugin.setResultProtocol(bean.getResultProtocol());
        // A null code type is stored as an empty string. A null custom parameter leaves the
        // plugin's own value untouched.
        plugin.setCodeType(bean.getCodeType() == null ? "" : bean.getCodeType());
        if (bean.getCustomParam() != null) {
            plugin.setCustomParam(bean.getCustomParam());
        }
        List<ToolsPlugin> tools = new ArrayList<>();
        // Tool ids come from the bean when its list is non-null, otherwise from the plugin's
        // defaults, otherwise none. An empty bean list therefore means no tools, and unknown ids
        // are skipped.
        for (String toolId : bean.getToolsList() != null ? bean.getToolsList() : plugin.getDefaultToolsList() != null
                ? plugin.getDefaultToolsList() : Collections.<String>emptyList()) {
            IToolsPluginFactory toolFactory = CameraPluginRegistry.getToolsPluginFactory(toolId);
            if (toolFactory != null) {
                tools.add(toolFactory.newInstance(cameraContext));
            }
        }
        plugin.setToolsPluginList(tools);
        plugin.createPlugin(cameraContext);
        return plugin;
    }

    private void setupLists() {
        RecyclerView mainTypeList = findViewById(R.id.camera_sdk_main_types);
        mainTypeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        MainTypeAdapter mainTypeAdapter = new MainTypeAdapter(mainTypes);
        mainTypeAdapter.setMainTypeSelectedListener(new MainTypeAdapter.OnMainTypeSelectedListener() {
            @Override
            public void onMainTypeSelected(MainType type, int position) {
                selectMainType(type);
            }
        });
        mainTypeList.setAdapter(mainTypeAdapter);
        // The mode row is hidden when all plugins share one main type.
        mainTypeList.setVisibility(mainTypes.size() > 1 ? View.VISIBLE : View.GONE);

        RecyclerView pluginList = findViewById(R.id.camera_sdk_plugins);
        pluginList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pluginAdapter = new CameraPluginAdapter();
        pluginAdapter.setOnPluginSelectedListener(new CameraPluginAdapter.OnPluginSelectedListener() {
            @Override
            public void onPluginSelected(CameraPlugin plugin, int position) {
                selectPlugin(plugin);
            }
        });
        pluginList.setAdapter(pluginAdapter);

        toolsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        toolsAdapter = new ToolsPluginAdapter();
        // A tool acts on whichever plugin is current at click time. The adapter is then refreshed
        // so that a changed icon, such as the flash mode, is shown.
        toolsAdapter.setOnToolsClickListener(new ToolsPluginAdapter.OnToolsClickListener() {
            @Override
            public void onToolsClick(ToolsPlugin toolsPlugin, int position) {
                toolsPlugin.onClick(cameraContext, current);
                toolsAdapter.notifyToolsChangeList();
            }
        });
        toolsList.setAdapter(toolsAdapter);
        // Lets plugins trigger the same refresh through the CameraContext.
        cameraContext.setToolsChangeListener(new CameraContext.NotifyToolsChangeListener() {
            @Override
            public void onNotifyToolsChange() {
                toolsAdapter.notifyToolsChangeList();
            }
        });
    }

    private void setupButtons() {
        findViewById(R.id.camera_sdk_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        takePictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap goes to the plugin that is current when the picture arrives, which
                // can differ from the one that was current at the tap.
                cameraView.getCameraController().takePicture(new CameraController.CameraTakePictureListener() {
                    @Override
                    public void onPictureTaken(Bitmap bitmap) {
                        current.takePicture(cameraContext, bitmap);
                    }
                });
            }
        });
        final String skip = getIntent().getStringExtra("extra_skip_protocol");
        View skipView = findViewById(R.id.camera_sdk_skip);
        // The skip button is hidden when no skip protocol was passed.
        skipView.setVisibility(TextUtils.isEmpty(skip) ? View.GONE : View.VISIBLE);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The skipped route's result is forwarded through cameraContext.invokeCallback
                    // with true. A protocol that fails to parse or call closes the screen with the
                    // exception's message.
                    Router.parse(skip).call(AndroidSdkCameraActivity.this, new Callback() {
                        @Override
                        public void onResult(Map<String, Object> result) {
                            cameraContext.invokeCallback(result, true);
                        }
                    });
                } catch (Exception e) {
                    cancel(e.getMessage());
                }
            }
        });
        final ScaleGestureDetector zoomDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The sum is clamped to 0..1. For example, zoom 0.5 with scale factor 1.2 gives
                // 0.7, while factor 0.3 gives -0.2, which is clamped to 0.
                zoom = Math.max(0f, Math.min(1f, zoom + (detector.getScaleFactor() - 1f)));
                cameraView.getCameraController().zoomCamera(zoom);
                return true;
            }
        });
        cameraView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are always consumed, but a pinch only zooms when the current plugin
                // supports it.
                if (current.isSupportZoom()) {
                    zoomDetector.onTouchEvent(event);
                }
                return true;
            }
        });
    }

    /**
     * Shows the plugins of one main type in list order and selects the first. The list is never
     * empty because the type came from a plugin, and the plugin row is hidden when it holds only
     * one plugin.
     */
    private void selectMainType(MainType type) {
        List<CameraPlugin> ofType = new ArrayList<>();
        for (CameraPlugin plugin : plugins) {
            if (plugin.getMainType() == type) {
                ofType.add(plugin);
            }
        }
        pluginAdapter.updateData(ofType);
        findViewById(R.id.camera_sdk_plugins).setVisibility(ofType.size() > 1 ? View.VISIBLE : View.GONE);
        selectPlugin(ofType.get(0));
    }

    /** Leaves the current plugin and shows this one's views and tools. */
    private void selectPlugin(CameraPlugin plugin) {
        // The old plugin is left before its views are removed from the containers.
        if (current != null) {
            current.leavePlugin(cameraContext);
        }
        maskView.removeAllViews();
        tipsView.removeAllViews();
        actionView.removeAllViews();
        assistActionView.removeAllViews();
        current = plugin;
        LayoutInflater inflater = LayoutInflater.from(this);
        // Uses the plugin's kept view if it has one. Otherwise it inflates the plugin's layout
        // when the id is non-zero, without attaching it, so the container supplies layout
        // parameters. If neither exists, nothing is shown.
        View mask = plugin.getMaskView() != null ? plugin.getMaskView()
                : plugin.getMaskViewLayoutRes() != 0 ? inflater.inflate(plugin.getMaskViewLayoutRes(), maskView, false) : null;
        if (mask != null) {
            // A view kept from an earlier selection may still have a parent, and a View with a
            // parent cannot be added again, so detach removes it first. Storing the view back in
            // the plugin makes later selections reuse the same instance.
            detach(mask);
            plugin.setMaskView(mask);
            maskView.addMaskView(mask, plugin.getBgColor());
        }
        View tips = plugin.getTipsView() != null ? plugin.getTipsView()
                : plugin.getTipsViewLayoutRes() != 0 ? inflater.inflate(plugin.getTipsViewLayoutRes(), tipsView, false) : null;
        if (tips != null) {
            detach(tips);
            plugin.setTipsView(tips);
            tipsView.addView(tips);
        }
        View action = plugin.getActionView() != null ? plugin.getActionView()
                : plugin.getActionViewLayoutRes() != 0 ? inflater.inflate(plugin.getActionViewLayoutRes(), actionView, false) : null;
        if (action != null) {
            detach(action);
            plugin.setActionView(action);
            actionView.addView(action);
            // Click handlers go through current, the plugin selected at click time.
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    current.clickAction(cameraContext);
                }
            });
        }
        View assist = plugin.getAssistActionView() != null ? plugin.getAssistActionView()
                : plugin.getmAssistActionViewLayoutRes() != 0 ? inflater.inflate(plugin.getmAssistActionViewLayoutRes(), assistActionView, false) : null;
        if (assist != null) {
            detach(assist);
            plugin.setAssistActionView(assist);
            assistActionView.addView(assist);
            assist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    current.clickAssistAction(cameraContext);
                }
            });
        }
        // The shutter is shown only for TYPE_TAKE_PICTURE. It is re-enabled because an earlier
        // plugin may have disabled it through setTokePhotoEnable.
        takePictureView.setVisibility(plugin.getMainType() == MainType.TYPE_TAKE_PICTURE ? View.VISIBLE : View.GONE);
        takePictureView.setEnabled(true);
        // INVISIBLE keeps the back icon's space in the layout, unlike GONE.
        findViewById(R.id.camera_sdk_back).setVisibility(plugin.isShowBackIcon() ? View.VISIBLE : View.INVISIBLE);
        CameraController controller = cameraContext.getCameraController();
        // The lens is toggled only when the plugin's wanted facing differs from the current one.
        if (plugin.isCameraFacingFront() != controller.isFacingFront()) {
            controller.toggleCamera();
        }
        // Tools are installed before enterPlugin and refreshed after it, so any tool state the
        // plugin changes on entry is shown.
        toolsAdapter.updateList(plugin.getToolsPluginArray());
        plugin.enterPlugin(cameraContext);
        toolsAdapter.notifyToolsChangeList();
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * A preview frame for the current plugin, with the mask's area in the frame's pixels (the
     * frame is the sensor's, turned against the screen when their orientations differ).
     */
    @Override
    public void onPreviewFrame(byte[] yuvData, int width, int height, int cameraId) {
        // current is read once, so the whole frame goes to one plugin even if a selection happens
        // in the meantime.
        CameraPlugin plugin = current;
        // A mask with zero width is not laid out yet, and frameRect would divide by that width.
        if (plugin == null || plugin.getPreviewCallback() == null || maskView.getWidth() == 0) {
            return;
        }
        PreviewData data = new PreviewData(yuvData, width, height, cameraId);
        data.setRect(frameRect(maskView.getMaskViewRect(), maskView.getWidth(), maskView.getHeight(), width, height));
        plugin.previewCallback(data, cameraContext);
    }

    /**
     * Maps the mask rectangle from view pixels to frame pixels by scaling. When one is portrait
     * and the other landscape, view y becomes frame x and mirrored view x becomes frame y. Same
     * orientation: a 1080x1920 view, a 720x1280 frame and rect (108,192,972,960) give
     * (72,128,648,640). Rotated: a 1080x1920 view, a 1920x1080 frame and rect (100,200,900,600)
     * give (200,180,600,980).
     */
    static Rect frameRect(Rect view, int viewWidth, int viewHeight, int frameWidth, int frameHeight) {
        Rect rect;
        if ((viewWidth < viewHeight) != (frameWidth < frameHeight)) {
            // Integer division truncates each scaled edge toward zero.
            rect = new Rect(view.top * frameWidth / viewHeight, (viewWidth - view.right) * frameHeight / viewWidth,
                    view.bottom * frameWidth / viewHeight, (viewWidth - view.left) * frameHeight / viewWidth);
        } else {
            rect = new Rect(view.left * frameWidth / viewWidth, view.top * frameHeight / viewHeight,
                    view.right * frameWidth / viewWidth, view.bottom * frameHeight / viewHeight);
        }
        // Clips the rect to the frame; when there is no overlap, Rect.intersect leaves the rect
        // unchanged.
        rect.intersect(0, 0, frameWidth, frameHeight);
        return rect;
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> permissionsGranted) {
        // The camera starts only here or in onResume, never before the permission is granted.
        cameraView.start();
        cameraStopped = false;
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> permissionsDenied) {
        // Denial ends the screen with a failure answer.
        cancel("没有相机权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to CheckPermission, whose callbacks this activity implements.
        CheckPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /** Answers {success: false, msg} (when nothing was answered yet) and closes. */
    private void cancel(String message) {
        Map<String, Object> result = new HashMap<>();
        result.put("success", false);
        result.put("msg", message);
        // The answer is sent before finish, under the router id taken from the intent.
        Router.invokeCallback(routerId, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, because cancel answers the caller and finishes instead.
        cancel("取消");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only after onPause stopped the camera and while the permission is still held.
        // On the first resume cameraStopped is false, so the start waits for the permission
        // callback.
        if (cameraStopped && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            cameraView.start();
            cameraStopped = false;
        }
        if (current != null) {
            current.cameraResume(cameraContext);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The plugin is paused before the camera view stops.
        if (current != null) {
            current.cameraPause(cameraContext);
        }
        cameraView.stop();
        cameraStopped = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every built plugin is released, including those that were never selected.
        for (CameraPlugin plugin : plugins) {
            plugin.releasePlugin(cameraContext);
        }
        cameraView.destroy();
    }

    @Override
    public void setTokePhotoEnable(boolean enable) {
        // Only the enabled state changes; visibility stays as selectPlugin set it.
        takePictureView.setEnabled(enable);
    }

    @Override
    public void setActionVisibility(boolean isShow) {
        actionView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setToolVisibility(boolean enable) {
        toolsList.setVisibility(enable ? View.VISIBLE : View.GONE);
    }
}
