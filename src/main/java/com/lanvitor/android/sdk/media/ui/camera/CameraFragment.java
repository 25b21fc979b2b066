/*
 * Runs the in-app camera screen. onViewCreated reads the limits and options, requests the camera
 * permission and draws the first state; the camera starts only once permission is granted, and it
 * is stopped and restarted on pause and resume. Each shot is saved to a file whose path is
 * appended to photos, and showState then redraws the count, template and edit bar. Rotate and blur
 * open editing fragments on the last photo, and their result replaces that entry; subclasses can
 * follow shots and edits through onPhotoTaken and onPhotoEdited.
 */
package com.lanvitor.android.sdk.media.ui.camera;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaActionSound;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lanvitor.android.sdk.camera.CameraController;
import com.lanvitor.android.sdk.camera.CameraView;
import com.lanvitor.android.sdk.media.R;
import com.lanvitor.android.sdk.media.ui.camera.paint.BlurFragment;
import com.lanvitor.android.sdk.media.ui.camera.rotate.RotateFragment;
import com.lanvitor.android.sdk.media.util.ImageUtils;
import com.lanvitor.takephoto.ConfigManager;
import com.lanvitor.takephoto.permission.CheckPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's camera: takes up to "takephoto_max_num" pictures less those the caller holds
 * (ConfigManager's picture index), with a car template laid over each shot when asked, and offers
 * to turn or blur the last one. Options come from the host activity's intent (the EXTRA_* keys).
 */
public class CameraFragment extends Fragment implements View.OnClickListener, CameraController.CameraTakePictureListener,
        CheckPermission.PermissionCallback {

    public static final String TAG = "SCMediaCamera";
    public static final String EXTRA_REVERSE = "camera_reverse";
    public static final String EXTRA_SOUND = "camera_sound";
    public static final String EXTRA_ROTATE = "camera_rotate";
    /** The templates' picture URLs, one a shot, from EXTRA_TEMPLATE_INDEX on. */
    public static final String EXTRA_TEMPLATES = "camera_templates";
    public static final String EXTRA_TEMPLATE_INDEX = "camera_template_index";

    /**
     * Saved file paths in shooting order; edits replace entries in place, and the last entry is
     * the one that editing works on.
     */
    protected final List<String> photos = new ArrayList<>();
    private CameraView cameraView;
    private ImageView templateView;
    private TextView countView;
    private View editBar;
    /**
     * Shots still allowed; Integer.MAX_VALUE means no limit.
     */
    private int maxCount;
    private String[] templates;
    private int templateIndex;
    private MediaActionSound sound;
    /**
     * True from onPause until the next start, so onResume restarts only a camera that was actually
     * stopped.
     */
    private boolean cameraStopped;

    public static CameraFragment newInstance() {
        return new CameraFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_media_camera, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle extras = getActivity().getIntent().getExtras() != null ? getActivity().getIntent().getExtras() : new Bundle();
        // A missing argument or a negative value means no limit; otherwise the pictures the caller
        // already holds are subtracted, e.g. max 9 with picture index 3 leaves 6 shots.
        int max = getArguments() != null ? getArguments().getInt("takephoto_max_num", -1) : -1;
        maxCount = max < 0 ? Integer.MAX_VALUE : max - ConfigManager.getInstence().getPicIndex();
        // Templates are used only when ConfigManager shows the car guide, and the start index
        // defaults to 0 when the extra is absent.
        templates = ConfigManager.getInstence().isShowCarGuide() ? extras.getStringArray(EXTRA_TEMPLATES) : null;
        templateIndex = extras.getInt(EXTRA_TEMPLATE_INDEX);
        if (extras.getBoolean(EXTRA_SOUND)) {
            // The sound exists only when asked for, so later uses check it for null.
            sound = new MediaActionSound();
        }
        cameraView = view.findViewById(R.id.camera_view);
        templateView = view.findViewById(R.id.iv_template);
        countView = view.findViewById(R.id.tv_count);
        editBar = view.findViewById(R.id.ll_edit);
        view.findViewById(R.id.iv_shutter).setOnClickListener(this);
        view.findViewById(R.id.tv_done).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_rotate).setOnClickListener(this);
        view.findViewById(R.id.tv_blur).setOnClickListener(this);
        View switchView = view.findViewById(R.id.iv_switch);
        switchView.setOnClickListener(this);
        switchView.setVisibility(extras.getBoolean(EXTRA_REVERSE) ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_rotate).setVisibility(extras.getBoolean(EXTRA_ROTATE) ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_blur).setVisibility(ConfigManager.getInstence().isNeedShowBlurBtn() ? View.VISIBLE : View.GONE);
        // Drawn before the camera starts, so the count and first template show while permission is
        // pending.
        showState();
        // The answer reaches onPermissionGranted or onPermissionDenied through
        // onRequestPermissionsResult below.
        CheckPermission.with(this).permissions(Manifest.permission.CAMERA).addRequestCode(1).request();
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> permissionsGranted) {
        cameraView.start();
        cameraStopped = false;
    }

    /** Without the camera there is nothing to do here: the screen says why and closes. */
    @Override
    public void onPermissionDenied(int requestCode, List<String> permissionsDenied) {
        Toast.makeText(getActivity(), ConfigManager.getInstence().getAlertTipString(), Toast.LENGTH_LONG).show();
        getActivity().finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CheckPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only if onPause stopped the camera and permission is still held; the first
        // start comes from onPermissionGranted instead.
        if (cameraStopped && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            cameraView.start();
            cameraStopped = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraView.stop();
        cameraStopped = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cameraView.destroy();
        if (sound != null) {
            sound.release();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_shutter) {
            // Presses past the limit are ignored without a message.
            if (photos.size() < maxCount) {
                cameraView.getCameraController().takePicture(this);
            }
        } else if (id == R.id.iv_switch) {
            cameraView.getCameraController().toggleCamera();
        } else if (id == R.id.tv_done) {
            finishShooting();
        } else if (id == R.id.iv_close) {
            getActivity().finish();
        } else if (id == R.id.tv_rotate) {
            RotateFragment fragment = RotateFragment.newInstance();
            fragment.setOnPictureEditListener(editListener);
            openEdit(fragment);
        } else if (id == R.id.tv_blur) {
            openBlur(lastPhoto());
        }
    }

    @Override
    public void onPictureTaken(Bitmap bitmap) {
        if (sound != null) {
            sound.play(MediaActionSound.SHUTTER_CLICK);
        }
        Uri uri = ImageUtils.savePicture(getActivity(), bitmap, false);
        // If saving fails, the shot is dropped: it is not counted and the template does not
        // advance.
        if (uri == null) {
            return;
        }
        photos.add(uri.getPath());
        onPhotoTaken(uri.getPath());
        // Each saved shot moves to the next template, e.g. with 3 templates starting at index 1
        // the overlays go 1, then 2, then hidden after the second shot.
        templateIndex++;
        showState();
        // Reaching the limit closes the screen on its own only while the edit bar is hidden; when
        // rotate or blur is offered, the user can still edit the last shot and must press done.
        if (photos.size() >= maxCount && editBar.getVisibility() != View.VISIBLE) {
            finishShooting();
        }
    }

    /** What was shot so far; the count, the template of the next shot and the edit bar for the last one. */
    private void showState() {
        countView.setText(maxCount == Integer.MAX_VALUE ? String.valueOf(photos.size()) : photos.size() + "/" + maxCount);
        // The edit bar needs a photo to work on and at least one edit button shown.
        boolean editable = !photos.isEmpty() && (getView().findViewById(R.id.tv_rotate).getVisibility() == View.VISIBLE
                || getView().findViewById(R.id.tv_blur).getVisibility() == View.VISIBLE);
        editBar.setVisibility(editable ? View.VISIBLE : View.GONE);
        if (templates != null && templateIndex >= 0 && templateIndex < templates.length) {
            templateView.setVisibility(View.VISIBLE);
            Glide.with(this).load(templates[templateIndex]).into(templateView);
        } else {
            templateView.setVisibility(View.GONE);
        }
    }

    protected String lastPhoto() {
        // Needs at least one photo; on an empty list this throws.
        return photos.get(photos.size() - 1);
    }

    /** Shows an editing step of the last picture over the camera. */
    protected void openEdit(Fragment fragment) {
        Bundle args = new Bundle();
        args.putString("KEY_FILE_IN_PATH", lastPhoto());
        args.putString("file_path", lastPhoto());
        fragment.setArguments(args);
        // Added over the whole content area and put on the back stack, so popping the editor shows
        // the live camera again.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).addToBackStack(null).commit();
    }

    protected void openBlur(String path) {
        BlurFragment fragment = BlurFragment.newInstance();
        fragment.setOnPictureEditListener(editListener);
        openEdit(fragment);
    }

    protected final OnPictureEditListener editListener = new OnPictureEditListener() {
        @Override
        public void onEditSucess(String path) {
            // The hook runs before the entry is replaced, so photos still holds the old path at
            // that index while it runs; an edit always applies to the last photo.
            onPhotoEdited(photos.size() - 1, path);
            photos.set(photos.size() - 1, path);
        }
    };

    /** A picture was taken and saved at path. */
    protected void onPhotoTaken(String path) {
    }

    /** The picture at index was edited into path. */
    protected void onPhotoEdited(int index, String path) {
    }

    /** Hands what was shot to the one who asked (ConfigManager's listener) and closes. */
    protected void finishShooting() {
        // Nothing is handed over when no photo was taken or no listener is set, yet the activity
        // closes in every case; the listener gets a copy of the list.
        if (!photos.isEmpty() && ConfigManager.getInstence().getOperaterCompleteInf() != null) {
            ConfigManager.getInstence().getOperaterCompleteInf().operateSucess(new ArrayList<>(photos));
        }
        getActivity().finish();
    }
}
