/*
 * Builds one set of picker options through chained setters, then start opens the album, the camera
 * or the browser and routes the result back to the caller's listener. Album and camera are
 * configured through the shared ConfigManager singleton, whose completion callback calls deliver.
 * The browser instead reads its options through current, the static that start sets just before
 * the screen opens. deliver runs on a new thread: each path becomes a MediaEntity, pictures pass
 * through process and drawWaterMark, uploads run when enabled, and the whole list is posted to the
 * main thread. start copies the limits and switches into ConfigManager and the Intent at that
 * moment, so it must come after the setters.
 */
package com.lanvitor.android.sdk.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanvitor.android.sdk.media.core.listener.OnPickerListener;
import com.lanvitor.android.sdk.media.core.model.CarModel;
import com.lanvitor.android.sdk.media.core.model.MediaEntity;
import com.lanvitor.android.sdk.media.core.model.MimeType;
import com.lanvitor.android.sdk.media.ui.camera.CameraFragment;
import com.lanvitor.android.sdk.media.ui.picker.PictureBrowserActivity;
import com.lanvitor.android.sdk.media.upload.internal.MediaUploader;
import com.lanvitor.android.sdk.media.util.BitmapUtils;
import com.lanvitor.android.sdk.media.util.ImageUtils;
import com.lanvitor.takephoto.ConfigManager;
import com.lanvitor.takephoto.IVideoAndPhotoOperation;
import com.lanvitor.takephoto.OperaterCompleteInf;
import com.lanvitor.takephoto.camera.CameraActivity;
import com.lanvitor.takephoto.imagepicker.ImageItem;
import com.lanvitor.takephoto.imagepicker.ImagePickerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The media picker: collects its options, then {@link #start(Context, int)} opens the album
 * ({@link #TYPE_ALBUM}), the camera ({@link #TYPE_CAMERA}) or the browser ({@link #TYPE_BROWSE}).
 * Picked files are compressed and watermarked and uploaded as asked, then handed to the listener.
 */
public class SCPicker {

    /**
     * The type argument of start; any value other than TYPE_BROWSE and TYPE_CAMERA opens the
     * album.
     */
    public static final int TYPE_ALBUM = 1;
    public static final int TYPE_CAMERA = 2;
    public static final int TYPE_BROWSE = 3;

    /** Longest side of a compressed picture, in pixels. */
    static final int COMPRESS_SIZE = 1280;

    /** The options of the screen that is open now (a listener can't travel in an Intent). */
    private static SCPicker current;

    /**
     * One of the MimeType kinds. The album maps ofImage to pictures only and ofVideo to videos
     * only; anything else, the default ofAll included, maps to 0. ofVideo also raises the default
     * video limit to one.
     */
    private int fileType = MimeType.ofAll();
    /**
     * Read by deliver when the result arrives, not by start.
     */
    private boolean enableUpload;
    /**
     * On by default; it also picks the JPEG quality, 80 rather than 100.
     */
    private boolean enableCompress = true;
    private boolean enableCamera = true;
    private boolean enableDelete;
    private boolean enableDownload;
    private boolean enableIntroduce;
    private boolean enableGif;
    private boolean enablePictureBlur;
    private boolean enablePictureRotate;
    private boolean enableCameraReverse;
    private boolean openClickSound;
    private boolean landscape;
    /**
     * Read only through getMaxPictureNumber, which turns 0 or a negative value into 9.
     */
    private int maxPictureNumber;
    private int startPictureIndex;
    private int maxVideoNumber;
    private long videoMaxDuration;
    /**
     * The page the browser opens at; it is not checked against mediaList here.
     */
    private int currentIndex;
    private String waterMarkText;
    private String waterMarkImage;
    /**
     * Never null: enableCameraModel swaps a null or disabled request for an empty list, and start
     * relies on that when it calls isEmpty and size.
     */
    private List<CarModel> carModels = Collections.emptyList();
    private int carModelIndex;
    /**
     * A copy of what the caller passed, so changes made through getMediaList don't reach the
     * caller's list.
     */
    private List<MediaEntity> mediaList = new ArrayList<>();
    /**
     * Filled only by the album's onSelect callback. deliver matches paths against it to copy
     * duration and add time, so when it is empty those stay 0.
     */
    private List<ImageItem> albumItems = Collections.emptyList();
    private OnPickerListener onPickerListener;

    /**
     * A fresh instance with the defaults above; nothing is shared until start stores it in
     * current.
     */
    public static SCPicker with() {
        return new SCPicker();
    }

    /** The options of the open picker, camera or browser. */
    public static SCPicker current() {
        // Null until some instance has called start.
        return current;
    }

    /** One look for every host app: the theme name is accepted and not used. */
    public SCPicker theme(String theme) {
        return this;
    }

    public SCPicker fileType(int fileType) {
        this.fileType = fileType;
        return this;
    }

    public SCPicker enableUpload(boolean enableUpload) {
        this.enableUpload = enableUpload;
        return this;
    }

    public SCPicker enableCompress(boolean enableCompress) {
        this.enableCompress = enableCompress;
        return this;
    }

    /** Whether the album offers a camera button. */
    public SCPicker enableCamera(boolean enableCamera) {
        this.enableCamera = enableCamera;
        return this;
    }

    public SCPicker enableDelete(boolean enableDelete) {
        this.enableDelete = enableDelete;
        return this;
    }

    public SCPicker enableDownload(boolean enableDownload) {
        this.enableDownload = enableDownload;
        return this;
    }

    /** Whether the browser lets pictures get a caption. */
    public SCPicker enableIntroduce(boolean enableIntroduce) {
        this.enableIntroduce = enableIntroduce;
        return this;
    }

    /** Whether the browser plays GIFs (else it shows their first frame). */
    public SCPicker enableGif(boolean enableGif) {
        this.enableGif = enableGif;
        return this;
    }

    public SCPicker enablePictureBlur(boolean enablePictureBlur) {
        this.enablePictureBlur = enablePictureBlur;
        return this;
    }

    /** Marks are the watermark text and image, which are set on their own: nothing to switch. */
    public SCPicker enablePictureMark(boolean enablePictureMark) {
        return this;
    }

    public SCPicker enablePictureRotate(boolean enablePictureRotate) {
        this.enablePictureRotate = enablePictureRotate;
        return this;
    }

    /** Whether the camera may switch to the front lens. */
    public SCPicker enableCameraReverse(boolean enableCameraReverse) {
        this.enableCameraReverse = enableCameraReverse;
        return this;
    }

    /** Car templates laid over the camera, one a shot, from startIndex on. */
    public SCPicker enableCameraModel(boolean enable, List<CarModel> carModels, int startIndex) {
        // A null list is handled like enable false; startIndex is kept as given and passed to the
        // camera unchecked.
        this.carModels = enable && carModels != null ? carModels : Collections.<CarModel>emptyList();
        this.carModelIndex = startIndex;
        return this;
    }

    public SCPicker openClickSound(boolean openClickSound) {
        this.openClickSound = openClickSound;
        return this;
    }

    /** Whether the browser shows its pages in landscape. */
    public SCPicker landscape(boolean landscape) {
        this.landscape = landscape;
        return this;
    }

    /** How many pictures may be picked in all (0: nine). */
    public SCPicker maxPictureNumber(int maxPictureNumber) {
        this.maxPictureNumber = maxPictureNumber;
        return this;
    }

    /** How many of them the caller holds already. */
    public SCPicker startPictureIndex(int startPictureIndex) {
        this.startPictureIndex = startPictureIndex;
        return this;
    }

    /** How many videos may be picked (0: none unless only videos are asked for, then one). */
    public SCPicker maxVideoNumber(int maxVideoNumber) {
        this.maxVideoNumber = maxVideoNumber;
        return this;
    }

    /** The longest video that may be picked, in seconds (0: any). */
    public SCPicker videoMaxDuration(long videoMaxDuration) {
        this.videoMaxDuration = videoMaxDuration;
        return this;
    }

    public SCPicker currentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        return this;
    }

    public SCPicker waterMarkText(String waterMarkText) {
        this.waterMarkText = waterMarkText;
        return this;
    }

    /** A picture (local path or URL) drawn in the corner of each picked picture. */
    public SCPicker waterMarkImage(String waterMarkImage) {
        this.waterMarkImage = waterMarkImage;
        return this;
    }

    /** What the browser shows. */
    public SCPicker mediaList(List<MediaEntity> mediaList) {
        // Copies the list, so passing null throws a NullPointerException here.
        this.mediaList = new ArrayList<>(mediaList);
        return this;
    }

    public SCPicker onPickerListener(OnPickerListener onPickerListener) {
        this.onPickerListener = onPickerListener;
        return this;
    }

    public void start(Context context, int type) {
        // Set first so the screen about to open, which finds its options through current(), sees
        // this instance; a later start on another instance replaces it.
        current = this;
        Intent intent;
        if (type == TYPE_BROWSE) {
            intent = new Intent(context, PictureBrowserActivity.class);
        } else {
            // ConfigManager is one shared object, so each album or camera start overwrites the
            // completion callback and limits of any earlier one.
            ConfigManager config = ConfigManager.getInstence();
            config.setOperaterCompleteInf(new OperaterCompleteInf() {
                @Override
                public void operateSucess(List<String> paths) {
                    deliver(paths);
                }
            });
            // Example: maxPictureNumber 0 and startPictureIndex 3 give the picker a limit of 9 and
            // an index of 3.
            config.setMaxPhotoNum(getMaxPictureNumber());
            config.setPicIndex(startPictureIndex);
            config.setNeedShowBlurBtn(enablePictureBlur);
            // The guide flag is set whenever car models were given, for album starts too.
            config.setShowCarGuide(!carModels.isEmpty());
            if (type == TYPE_CAMERA) {
                // Only the vertical resource of each model is passed; with no models the array is
                // empty and carModelIndex is still sent unchanged.
                String[] templates = new String[carModels.size()];
                for (int i = 0; i < templates.length; i++) {
                    templates[i] = carModels.get(i).getVerticalResource();
                }
                intent = new Intent(context, CameraActivity.class);
                // The same limit is also given to ConfigManager above.
                intent.putExtra("takephoto_max_num", getMaxPictureNumber());
                intent.putExtra(CameraFragment.EXTRA_REVERSE, enableCameraReverse);
                intent.putExtra(CameraFragment.EXTRA_SOUND, openClickSound);
                intent.putExtra(CameraFragment.EXTRA_ROTATE, enablePictureRotate);
                intent.putExtra(CameraFragment.EXTRA_TEMPLATES, templates);
                intent.putExtra(CameraFragment.EXTRA_TEMPLATE_INDEX, carModelIndex);
            } else {
                // Only album starts install onSelect, so only the album refreshes albumItems.
                config.setIVideoAndPhotoOperation(new IVideoAndPhotoOperation() {
                    @Override
                    public void onSelect(List<ImageItem> items) {
                        albumItems = items;
                    }
                });
                intent = new Intent(context, ImagePickerActivity.class);
                // Trace: ofImage gives FILE_TYPE_IMAGE, ofVideo gives FILE_TYPE_VIDEO, and ofAll
                // or ofAudio give 0.
                intent.putExtra(ImagePickerActivity.EXTRA_MEDIA_TYPE, fileType == MimeType.ofImage() ? ImageItem.FILE_TYPE_IMAGE
                        : fileType == MimeType.ofVideo() ? ImageItem.FILE_TYPE_VIDEO : 0);
                // If no limit was set, this passes 1 when fileType is ofVideo and 0 when it is
                // ofAll.
                intent.putExtra(ImagePickerActivity.EXTRA_MAX_VIDEO, getMaxVideoNumber());
                intent.putExtra(ImagePickerActivity.EXTRA_VIDEO_MAX_DURATION, videoMaxDuration);
                intent.putExtra(ImagePickerActivity.EXTRA_CAMERA, enableCamera);
                intent.putExtra(ImagePickerActivity.EXTRA_ROTATE, enablePictureRotate);
            }
        }
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that isn't an
        // activity, such as the application.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The album's or camera's picked files: made into entities (with the album's length and time),
     * processed on a worker thread and handed to the listener on the main thread. A file that
     * fails to upload is handed back without an online path.
     */
    void deliver(final List<String> paths) {
        // Sampling, drawing, JPEG writing and uploading happen here on a new thread per delivery,
        // not on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MediaEntity> picked = new ArrayList<>();
                for (String path : paths) {
                    String mime = URLConnection.guessContentTypeFromName(path);
                    MediaEntity entity = MediaEntity.newBuilder().localPath(path)
                            .fileType(mime != null && mime.startsWith("video") ? MimeType.ofVideo() : MimeType.ofImage())
                            .build();
                    entity.setMimeType(mime);
                    // A linear scan per path; if several items share the path, the last one's
                    // values win.
                    for (ImageItem item : albumItems) {
                        if (path.equals(item.localPath)) {
                            entity.setDuration(item.videoDuration);
                            entity.setCreateTime(item.addTime);
                        }
                    }
                    // Videos skip compression and watermarks and keep their original file.
                    if (!entity.isVideo()) {
                        process(entity);
                    }
                    // Runs after process, so the entity already carries any final path; a failed
                    // upload doesn't keep the entity out of the list.
                    if (enableUpload) {
                        try {
                            MediaUploader.uploadMedia(entity, null, null, null);
                        } catch (IOException e) {
                            entity.setOnlinePath(null);
                        }
                    }
                    picked.add(entity);
                }
                // The listener gets the whole list at once, on the main thread, even when every
                // upload failed; with a null listener the result is dropped.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (onPickerListener != null) {
                            onPickerListener.onPickSuccess(picked);
                        }
                    }
                });
            }
        }).start();
    }

    /** Compression and watermarks, into a new file that becomes the entity's final path. */
    private void process(MediaEntity entity) {
        // Nothing to do when compression is off and both watermarks are empty; the entity's final
        // path stays its local file.
        if (!enableCompress && TextUtils.isEmpty(waterMarkText) && TextUtils.isEmpty(waterMarkImage)) {
            return;
        }
        // With compression the file is decoded subsampled toward 1280 x 1280, and without it at
        // full size; a file that can't be decoded leaves the entity unchanged.
        Bitmap bitmap = enableCompress
                ? BitmapUtils.getSampledBitmap(entity.getLocalPath(), COMPRESS_SIZE, COMPRESS_SIZE)
                : BitmapFactory.decodeFile(entity.getLocalPath());
        if (bitmap == null) {
            return;
        }
        // The sampled bitmap may still exceed 1280 on its longest side, so the exact scale is
        // taken. For 2000 x 1500 it is 1280 / 2000 = 0.64, giving 1280 x 960; a picture already
        // within 1280 gets scale 1 and is left as is.
        float scale = Math.min(1f, (float) COMPRESS_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (enableCompress && scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        // A Canvas only draws on a mutable bitmap, and BitmapFactory returns immutable ones by
        // default, hence the mutable ARGB_8888 copy.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        drawWaterMark(new Canvas(bitmap), bitmap.getWidth(), bitmap.getHeight());
        // A random name per picture, so the pictures of one delivery don't overwrite each other's
        // output.
        File out = new File(ImageUtils.getCacheDir(), UUID.randomUUID() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // The output is always JPEG, so a PNG source loses its transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, enableCompress ? 80 : 100, stream);
            // Set only after a successful write; after an IOException the final path stays the
            // local file.
            entity.setFinalPath(out.getPath());
        } catch (IOException e) {
            // the original file is used as it is
        }
    }

    /** The text in the bottom right corner, the picture in the bottom left one, a twentieth of the width from the edges. */
    private void drawWaterMark(Canvas canvas, int width, int height) {
        // Example: a 1280-pixel-wide picture gets a 64-pixel margin, text about 53 pixels high and
        // a mark image 256 pixels wide.
        int margin = width / 20;
        if (!TextUtils.isEmpty(waterMarkText)) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(width / 24f);
            paint.setShadowLayer(2, 1, 1, Color.BLACK);
            paint.setTextAlign(Paint.Align.RIGHT);
            // Right-aligned, so x is where the text ends; y is the baseline, so descenders reach
            // into the margin.
            canvas.drawText(waterMarkText, width - margin, height - margin, paint);
        }
        if (!TextUtils.isEmpty(waterMarkImage)) {
            // A remote mark is requested at a quarter of the picture's size; a local one is
            // decoded whole.
            Bitmap mark = MimeType.isHttp(waterMarkImage)
                    ? ImageUtils.loadBitmap(waterMarkImage, null, width / 4, height / 4)
                    : BitmapFactory.decodeFile(waterMarkImage);
            if (mark != null) {
                int w = width / 5;
                // Keeps the mark's aspect ratio, and Math.max avoids dividing by zero. With a
                // width of 1280, w is 256, and a 400 x 100 mark gets h = 64.
                int h = w * mark.getHeight() / Math.max(1, mark.getWidth());
                canvas.drawBitmap(mark, null, new Rect(margin, height - margin - h, margin + w, height - margin), null);
            }
        }
    }

    private int getMaxPictureNumber() {
        return maxPictureNumber > 0 ? maxPictureNumber : 9;
    }

    private int getMaxVideoNumber() {
        // The set value when positive; otherwise 1 for a video-only picker and 0 for anything
        // else.
        return maxVideoNumber > 0 ? maxVideoNumber : fileType == MimeType.ofVideo() ? 1 : 0;
    }

    public boolean isEnableDelete() {
        return enableDelete;
    }

    public boolean isEnableDownload() {
        return enableDownload;
    }

    public boolean isEnableIntroduce() {
        return enableIntroduce;
    }

    public boolean isEnableGif() {
        return enableGif;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public List<MediaEntity> getMediaList() {
        // The instance's own copy, so a screen that changes it changes what
        // current().getMediaList() returns, not the caller's list.
        return mediaList;
    }

    public OnPickerListener getOnPickerListener() {
        return onPickerListener;
    }
}
