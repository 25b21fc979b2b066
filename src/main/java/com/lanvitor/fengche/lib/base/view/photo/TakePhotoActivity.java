/*
 * Runs a camera screen that takes photos into a CameraPreview and returns their paths under
 * "takeList". A UIState field drives the three buttons: in PREVIEW the shutter takes a photo and
 * moves to TAKED, or to ONETAKED when only one photo is allowed; from TAKED "complete" opens a
 * PaintViewSimple editor (EDIT) whose result is handed back to the preview, and cancel retakes. An
 * accelerometer listener registered in onResume and removed in onPause keeps the x-axis reading
 * that takePhoto uses to refuse sideways shots or pick the rotation. takenCount starts from the
 * caller's currentIndex so the limit covers photos taken earlier.
 */
package com.lanvitor.fengche.lib.base.view.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.fengche.lib.base.FCBaseActivity;
import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.util.DisplayUtils;
import com.lanvitor.fengche.lib.base.widget.CameraPreview;
import com.lanvitor.fengche.lib.base.widget.PaintViewSimple;

import java.util.ArrayList;

/**
 * 拍照
 */
public class TakePhotoActivity extends FCBaseActivity implements View.OnClickListener {
    /**
     * 最多可拍照片数
     */
    public int maxPicture = 50;


    private ImageView lastPhotoView;
    private TextView leftButtonText;
    private TextView completeButton;
    private View takeButtonLayout;
    private CameraPreview cameraPreview;
    private FrameLayout previewContainer;

    private int takenCount = 0;

    /**
     * Latest accelerometer x-axis value; near zero when the phone is upright, large in magnitude
     * when it is held sideways.
     */
    private float sensorValue;
    private View focusView;
    private TextView nextButton;
    private FrameLayout rootFrame;
    private SensorManager sensorManager;

    private PaintViewSimple editView;
    /**
     * 是否忽略重力感应
     */
    private boolean ignoreOrientation = false;
    /**
     * 是否限制只能拍一张
     */
    private boolean limitSize;
    private SensorEventListener listener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            int type = sensorEvent.sensor.getType();
            // Ignores events from any sensor other than the accelerometer.
            if (Sensor.TYPE_ACCELEROMETER != type) return;
            float[] values = sensorEvent.values;
            sensorValue = values[0];
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    private UIState state = UIState.PREVIEW;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNoTitle();
        setContentView(R.layout.baselib_activity_take_photo);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        ignoreOrientation = getIntent().getBooleanExtra("IGNORE_ORIENTATION", false);

        // getExtras() must be non-null; "limit" is the overall cap and "currentIndex" counts
        // photos the caller already holds.
        maxPicture = getIntent().getExtras().getInt("limit");
        takenCount = getIntent().getExtras().getInt("currentIndex");
        // When true one shot moves to ONETAKED and the limit check in takePhoto is skipped.
        limitSize = getIntent().getExtras().getBoolean("isLimitSize",false);
        bindViews();
        initCamera();

    }

    private void bindViews() {
        focusView = findViewById(R.id.view_Focus);
        rootFrame = (FrameLayout) findViewById(R.id.frameLayout);

        takeButtonLayout = findViewById(R.id.take_photo_ll);
        lastPhotoView = (ImageView) findViewById(R.id.take_photo_iv);
        leftButtonText = (TextView) findViewById(R.id.cancle_tv);
        nextButton = (TextView) findViewById(R.id.take_next_tv);
        completeButton = (TextView) findViewById(R.id.complete_tv);
        previewContainer = (FrameLayout) findViewById(R.id.camera_preview);

        takeButtonLayout.setOnClickListener(this);
        leftButtonText.setOnClickListener(this);
        completeButton.setOnClickListener(this);
    }

    private void initCamera() {
        cameraPreview = new CameraPreview(this);
        cameraPreview.setViewFocus(focusView);

        cameraPreview.setFocusable(true);
        cameraPreview.setFocusableInTouchMode(true);
        cameraPreview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch focus only works in PREVIEW and when the camera supports auto focus;
                // otherwise the touch is not consumed.
                if (!cameraPreview.isSupportedFocusModeAuto()||state != UIState.PREVIEW) {
                    return false;
                }
                try {
                    if (cameraPreview.isTouchAble()) {
                        // The flag is cleared before focusing, so further touches are ignored
                        // while it stays false.
                        cameraPreview.setTouchAble(false);
                        cameraPreview.focusOnTouch(event);
                        showFocusView(focusView,event);
                    }
                } catch (Exception e) {
                    return false;
                }
                return true;
            }
        });
        previewContainer.addView(cameraPreview);
    }

    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(listener);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.take_photo_ll) {
            onShutterClicked();
        } else if (id == R.id.cancle_tv) {
            onCancelClicked();
        } else if (id == R.id.complete_tv) {
            onCompleteClicked();
        }
    }

    private void onShutterClicked() {
        // EDIT and ONETAKED do nothing here; in both the shutter layout is hidden.
        switch (state) {
            case PREVIEW:
                takePhoto();

                break;

            case TAKED:
                resumePreview();
                break;
        }
    }

    private void onCancelClicked() {

        // The label reads 重拍 only right after takePhoto, so undoing the shot gives its slot back;
        // in EDIT the label is 恢复 and the count is kept.
        if(TextUtils.equals("重拍",leftButtonText.getText())){
            takenCount--;
        }

        switch (state) {
            case PREVIEW:
                finish();
                break;

            case TAKED:
            case ONETAKED:
                cameraPreview.reTake();
                resumePreview();
                break;

            case EDIT:
                resetEdit();
                break;

        }

    }

    private void onCompleteClicked() {

        switch (state) {
            // Returns all stored paths; in ONETAKED the single photo goes back without an edit
            // step.
            case PREVIEW:
            case ONETAKED:
                if (cameraPreview.getPicPaths().size() == 0 || cameraPreview.getPicPaths() == null) {
                    Toast.makeText(TakePhotoActivity.this, "您未拍照!", Toast.LENGTH_SHORT).show();
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    return;
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra("takeList", cameraPreview.getPicPaths());
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;

            case TAKED:
                startEdit();
                break;

            case EDIT:
                applyEdit();

                break;
        }

    }

    /**
     * Leaves the state unchanged until CameraPreview reports the JPEG has come back, so a quick
     * tap only shows a wait message.
     */
    private void resumePreview() {
        if (cameraPreview.isJepgReturned()) {
            takeButtonLayout.setVisibility(View.VISIBLE);
            cameraPreview.startPreview();
            leftButtonText.setText("取消");
            completeButton.setText("完成");
            lastPhotoView.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
            state = UIState.PREVIEW;
        } else {
            Toast.makeText(TakePhotoActivity.this, "照片处理中请稍候", Toast.LENGTH_SHORT).show();
        }
    }

    private void takePhoto() {

        // With |x| above 3.0 the phone is tilted toward landscape, e.g. x = 5.2 is refused unless
        // IGNORE_ORIENTATION was passed.
        if (!ignoreOrientation && Math.abs(sensorValue) > 3.0f) {
            Toast.makeText(TakePhotoActivity.this, "请保持竖屏拍摄", Toast.LENGTH_SHORT).show();
            return;
        }
        // With limit 9 and currentIndex 9, takenCount 9 blocks another shot.
        if (takenCount >= maxPicture&&!limitSize) {
            Toast.makeText(this, String.format("最多上传%d张，请返回", maxPicture), Toast.LENGTH_SHORT).show();
            return;
        }

        lastPhotoView.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
        // Only reached sideways when orientation is ignored; such shots get rotation 0, upright
        // ones 90.
        if (Math.abs(sensorValue) > 3.0f) {
            // 拍横屏
            cameraPreview.setRotate(0);
        } else {
            // 拍摄竖屏
            cameraPreview.setRotate(90);
        }

        cameraPreview.takePhoto();
        takenCount++;
        leftButtonText.setText("重拍");
        completeButton.setText("涂抹");
        state = UIState.TAKED;
        if(limitSize){
            state = UIState.ONETAKED;
            takeButtonLayout.setVisibility(View.INVISIBLE);
            completeButton.setText("完成");
        }


    }

    /**
     * An untouched edit passes no bitmap, so the stored photo stays as taken; the editor is then
     * freed, removed and cleared before preview resumes.
     */
    private void applyEdit() {

        if (editView.isEdited()) {
            Bitmap bitmap = editView.getEditBitmap();
            cameraPreview.onEditComplete(bitmap);
        }
        editView.recycle();
        previewContainer.removeView(editView);
        editView = null;
        resumePreview();
    }

    /**
     * Bound to the 恢复 label in EDIT, undoing the strokes drawn so far.
     */
    private void resetEdit() {

        editView.reset();
    }

    private void startEdit() {
        // Editing waits for the JPEG; before that the tap does nothing.
        if(cameraPreview.isJepgReturned()){
            completeButton.setText("完成");
            leftButtonText.setText("恢复");
            takeButtonLayout.setVisibility(View.GONE);
            state = UIState.EDIT;

            showEditView();
        }
    }

    private void showEditView() {
        editView = new PaintViewSimple(this);

        ArrayList<String> picPaths = cameraPreview.getPicPaths();
        int size = picPaths.size();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Edits the most recent photo, so at least one path must exist; the editor is attached
        // only when that path is non-empty.
        String path = picPaths.get(size - 1);
        if(TextUtils.isEmpty(path)) return;
        editView.setSrcBitmap(path);
        previewContainer.addView(editView, layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);

    }

    /**
     * Moves the focus square only on ACTION_DOWN: a side of one fifth of screen width centred on
     * the touch and clamped at the top and left edges, e.g. width 1080 gives 216 and a touch at x
     * 50 gives left -58, clamped to 0.
     */
    public void showFocusView(View focusView, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                int y = (int) event.getY();
                FrameLayout.LayoutParams params;
                focusView.setBackgroundResource(R.drawable.baselib_border_shape_white_bg);
                int width = DisplayUtils.getScreenWidthPixels(this) / 5;
                int height = width;
                params = new FrameLayout.LayoutParams(width, height);
                int left = x - width / 2;
                int top = y - height / 2;
                if (top <= 0) {
                    top = 0;
                }
                if (left <= 0) {
                    left = 0;
                }
                params.leftMargin = left;
                params.topMargin = top;
                rootFrame.updateViewLayout(focusView, params);
                break;
        }
    }

    public enum UIState {
        PREVIEW, TAKED, EDIT,ONETAKED;
    }

}
