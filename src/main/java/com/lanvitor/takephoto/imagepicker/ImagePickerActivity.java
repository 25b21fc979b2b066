/*
 * Loads the device's media once storage read permission is granted. It keeps the loaded items
 * filtered by media type and shows them, or one folder's share, in a grid whose first cell can
 * open the camera. Taps toggle items in an ordered selection that has a limit per type. The camera
 * and the blur or rotate screens come back through onActivityResult, which updates the selection
 * in place. Around the camera, ConfigManager's shared path listener is swapped for a local one and
 * restored when the camera returns.
 */
package com.lanvitor.takephoto.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.takephoto.ConfigManager;
import com.lanvitor.takephoto.OperaterCompleteInf;
import com.lanvitor.takephoto.R;
import com.lanvitor.takephoto.RotateActivity;
import com.lanvitor.takephoto.camera.CameraActivity;
import com.lanvitor.takephoto.imagepicker.imp.FolderSortSelectInf;
import com.lanvitor.takephoto.imagepicker.imp.ImagePresenter;
import com.lanvitor.takephoto.imagepicker.imp.OnImagesLoadedListener;
import com.lanvitor.takephoto.paint.BlurActivity;
import com.lanvitor.takephoto.permission.CheckPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * The album: the device's pictures (and videos) newest first, by folder on request. Up to
 * ConfigManager's maximum less its picture index may be picked (videos up to EXTRA_MAX_VIDEO, no
 * longer than EXTRA_VIDEO_MAX_DURATION seconds); the last one picked can be blurred or turned.
 * Done hands the items, then their paths, to ConfigManager's listeners; leaving reports nothing.
 */
public class ImagePickerActivity extends Activity implements View.OnClickListener, CheckPermission.PermissionCallback,
        OnImagesLoadedListener, FolderSortSelectInf {

    /** 0 for pictures and videos, else ImageItem.FILE_TYPE_IMAGE or FILE_TYPE_VIDEO. */
    public static final String EXTRA_MEDIA_TYPE = "media_type";
    /**
     * Defaults to 0, so without this extra no video can be picked: the count check in onItemPicked
     * fails at once.
     */
    public static final String EXTRA_MAX_VIDEO = "max_video_num";
    /**
     * Given in seconds. When it is 0 or absent, the duration check is skipped.
     */
    public static final String EXTRA_VIDEO_MAX_DURATION = "video_max_duration";
    /**
     * Adds a camera cell at grid position 0, which moves every item down by one position.
     */
    public static final String EXTRA_CAMERA = "show_camera";
    public static final String EXTRA_ROTATE = "show_rotate";
    /**
     * These request codes let onActivityResult tell the camera apart from the blur and rotate
     * screens.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_EDIT = 2;

    /**
     * Holds what the grid shows, the camera cell not included. The camera and edit results change
     * this list directly.
     */
    private final List<ImageItem> shown = new ArrayList<>();
    /**
     * Kept in pick order, which lastPicture, the edit index and the reported lists all depend on.
     */
    private final List<ImageItem> selected = new ArrayList<>();
    private List<Folder> folders = new ArrayList<>();
    /**
     * Holds the loaded items after the type filter, which is what the folder list's null row
     * shows.
     */
    private List<ImageItem> allItems = new ArrayList<>();
    private int mediaType;
    private int maxPhotos;
    private int maxVideos;
    private long videoMaxDuration;
    private boolean showCamera;
    private ImagePresenter presenter;
    private GridAdapter adapter;
    private TextView doneView;
    private PopwindowList folderList;
    /**
     * Holds ConfigManager's listener while the camera's temporary one is installed.
     */
    private OperaterCompleteInf pickerListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        ConfigManager config = ConfigManager.getInstence();
        // With no extra given, only pictures are offered.
        mediaType = getIntent().getIntExtra(EXTRA_MEDIA_TYPE, ImageItem.FILE_TYPE_IMAGE);
        // Counts the pictures still allowed. For example, a maximum of 9 with a picture index of 2
        // gives 7.
        maxPhotos = config.getMaxPhotoNum() - config.getPicIndex();
        maxVideos = getIntent().getIntExtra(EXTRA_MAX_VIDEO, 0);
        videoMaxDuration = getIntent().getLongExtra(EXTRA_VIDEO_MAX_DURATION, 0);
        showCamera = getIntent().getBooleanExtra(EXTRA_CAMERA, false);
        // Falls back to a Glide-based presenter when the host set none.
        presenter = config.getImagePresenter() != null ? config.getImagePresenter() : new GlidePresenter();
        // Color.parseColor throws IllegalArgumentException if the configured colour strings cannot
        // be parsed.
        findViewById(R.id.title_root_picker).setBackgroundColor(Color.parseColor(config.getHeadBgColor()));
        TextView cancel = findViewById(R.id.tv_picker_cancel);
        cancel.setTextColor(Color.parseColor(config.getColor()));
        cancel.setOnClickListener(this);
        findViewById(R.id.tv_picker_title).setOnClickListener(this);
        doneView = findViewById(R.id.tv_picker_done);
        doneView.setTextColor(Color.parseColor(config.getColor()));
        doneView.setOnClickListener(this);
        findViewById(R.id.tv_picker_blur).setOnClickListener(this);
        findViewById(R.id.tv_picker_rotate).setOnClickListener(this);
        // Both edit buttons get their visibility before showSelection runs, because showSelection
        // reads it to decide on the edit bar.
        findViewById(R.id.tv_picker_blur).setVisibility(config.isNeedShowBlurBtn() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_picker_rotate).setVisibility(getIntent().getBooleanExtra(EXTRA_ROTATE, false) ? View.VISIBLE : View.GONE);
        GridView grid = findViewById(R.id.gv_picker);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemPicked(position);
            }
        });
        // Shows a count of 0 on Done and hides the edit bar before anything has loaded.
        showSelection();
        // The result comes back through onRequestPermissionsResult, and CheckPermission turns it
        // into onPermissionGranted or onPermissionDenied.
        CheckPermission.with(this).permissions(Manifest.permission.READ_EXTERNAL_STORAGE).addRequestCode(1).request();
    }

    /**
     * Loads pictures alone when only pictures are wanted. For any other media type it loads
     * pictures and videos, and onImagesLoaded filters them.
     */
    @Override
    public void onPermissionGranted(int requestCode, List<String> permissionsGranted) {
        (mediaType == ImageItem.FILE_TYPE_IMAGE ? new LocalPhotoDataSource(this) : new LocalPhotoAndVideoDataSource(this))
                .provideMediaItems(this);
    }

    /** Without the pictures there is nothing to pick: the screen says why and closes. */
    @Override
    public void onPermissionDenied(int requestCode, List<String> permissionsDenied) {
        Toast.makeText(this, ConfigManager.getInstence().getAlertTipString(), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Required so the system's answer reaches CheckPermission.
        CheckPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onImagesLoaded(List<ImageItem> items) {
        // Replaces the list rather than clearing it; the selection is left untouched.
        allItems = new ArrayList<>();
        for (ImageItem item : items) {
            // A media type of 0 keeps everything; otherwise only matching items are kept.
            if (mediaType == 0 || item.type == mediaType) {
                allItems.add(item);
            }
        }
        show(allItems);
    }

    @Override
    public void onImagesFolderSortLoaded(List<Folder> folders) {
        // Folders are stored unfiltered; folderSelect filters by type when one is opened.
        this.folders = folders;
    }

    @Override
    public void folderSelect(AdapterView<?> parent, View view, int position, long id) {
        // The row with no folder (row 0) yields null, and then every loaded item is shown.
        Folder folder = (Folder) parent.getAdapter().getItem(position);
        List<ImageItem> items = new ArrayList<>();
        for (ImageItem item : folder == null ? allItems : folder.getImageItems()) {
            if (mediaType == 0 || item.type == mediaType) {
                items.add(item);
            }
        }
        show(items);
        ((TextView) findViewById(R.id.tv_picker_title)).setText(folder == null ? "相册" : folder.getName());
        folderList.dismiss();
    }

    private void show(List<ImageItem> items) {
        shown.clear();
        // Copies the items in, so changes to shown, such as camera inserts, leave allItems and the
        // folders unchanged.
        shown.addAll(items);
        adapter.notifyDataSetChanged();
    }

    private int count(int type) {
        int count = 0;
        for (ImageItem item : selected) {
            // Counts selected items of one type; showSelection and the limits in onItemPicked use
            // it.
            count += item.type == type ? 1 : 0;
        }
        return count;
    }

    private void onItemPicked(int position) {
        // Position 0 is the camera cell only when it is shown; after that the positions move down
        // by one.
        if (showCamera && position == 0) {
            openCamera();
            return;
        }
        ImageItem item = shown.get(showCamera ? position - 1 : position);
        // Removal matches by ImageItem's equals. Tapping a picked item deselects it, and no limit
        // is checked then.
        if (selected.remove(item)) {
            showSelection();
            return;
        }
        if (item.type == ImageItem.FILE_TYPE_VIDEO) {
            // The limit is checked before adding: with maxVideos 2 and two videos picked, a third
            // is refused.
            if (count(ImageItem.FILE_TYPE_VIDEO) >= maxVideos) {
                Toast.makeText(this, "最多选择" + maxVideos + "个视频", Toast.LENGTH_SHORT).show();
                return;
            }
            // videoDuration is compared with the limit in milliseconds. A 15 s limit gives 15000,
            // so a 16000 item is refused.
            if (videoMaxDuration > 0 && item.videoDuration > videoMaxDuration * 1000) {
                Toast.makeText(this, "请选择" + videoMaxDuration + "秒以内的视频", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (count(ImageItem.FILE_TYPE_IMAGE) >= maxPhotos) {
            Toast.makeText(this, "最多选择" + maxPhotos + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        selected.add(item);
        showSelection();
    }

    private void showSelection() {
        // Only pictures are counted. Two pictures and a video with a limit of 7 show 2/7.
        doneView.setText(String.format("完成(%d/%d)", count(ImageItem.FILE_TYPE_IMAGE), maxPhotos));
        // The edit bar needs a visible blur or rotate button and at least one picture in the
        // selection.
        boolean editable = findViewById(R.id.tv_picker_blur).getVisibility() == View.VISIBLE
                || findViewById(R.id.tv_picker_rotate).getVisibility() == View.VISIBLE;
        findViewById(R.id.ll_picker_edit).setVisibility(editable && lastPicture() >= 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /** The index in the selection of the last picture picked, -1 without one. */
    private int lastPicture() {
        // Scans from the end, so the most recently picked picture wins over the ones before it.
        for (int i = selected.size() - 1; i >= 0; i--) {
            if (selected.get(i).type == ImageItem.FILE_TYPE_IMAGE) {
                return i;
            }
        }
        return -1;
    }

    /** The camera, for what may still be picked; its pictures join the selection. */
    private void openCamera() {
        final ConfigManager config = ConfigManager.getInstence();
        // The current listener is saved before being replaced, so onActivityResult can restore it.
        pickerListener = config.getOperaterCompleteInf();
        config.setOperaterCompleteInf(new OperaterCompleteInf() {
            @Override
            public void operateSucess(List<String> paths) {
                for (String path : paths) {
                    // Each taken path becomes a new picture item stamped with the current time. It
                    // is added to the selection and put first in the grid.
                    ImageItem item = new ImageItem(ImageItem.FILE_TYPE_IMAGE, path, null, System.currentTimeMillis());
                    selected.add(item);
                    shown.add(0, item);
                }
            }
        });
        Intent intent = new Intent(this, CameraActivity.class);
        // Adds the picture index back to the pictures left. With a maximum of 9, an index of 2 and
        // 3 pictures picked, the camera gets 2 + 7 − 3 = 6.
        intent.putExtra("takephoto_max_num", config.getPicIndex() + maxPhotos - count(ImageItem.FILE_TYPE_IMAGE));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            // Restored whatever the result code, so the temporary listener never outlasts one
            // camera round trip.
            ConfigManager.getInstence().setOperaterCompleteInf(pickerListener);
        } else if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            // The edit screen sends back the index it was given in onClick.
            int index = data.getIntExtra("KEY_CURRENT_POSITION", -1);
            String path = data.getStringExtra("stickpath");
            // Ignores an index out of range or an empty path, so a result that no longer fits the
            // selection changes nothing.
            if (index >= 0 && index < selected.size() && !TextUtils.isEmpty(path)) {
                ImageItem edited = new ImageItem(ImageItem.FILE_TYPE_IMAGE, path, null, System.currentTimeMillis());
                // Finds the old item in the grid before it is replaced. If the grid does not hold
                // it, only the selection changes.
                int shownIndex = shown.indexOf(selected.get(index));
                if (shownIndex >= 0) {
                    shown.set(shownIndex, edited);
                }
                // The edited item keeps its place, so the selection order and the counts stay the
                // same.
                selected.set(index, edited);
            }
        }
        // Runs for every result, refreshing Done, the edit bar and the grid, including after
        // camera inserts.
        showSelection();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_picker_cancel) {
            finish();
        } else if (id == R.id.tv_picker_title) {
            // Built fresh on each tap from the current folders. Until the folder load arrives,
            // that list is empty.
            folderList = new PopwindowList(this, folders, this);
            folderList.showAtLocation(v, android.view.Gravity.TOP, 0, 0);
        } else if (id == R.id.tv_picker_done) {
            done();
        } else if (id == R.id.tv_picker_blur || id == R.id.tv_picker_rotate) {
            // The edit acts on the latest picked picture, and its index travels out so the result
            // can replace it in place.
            int index = lastPicture();
            Intent intent = new Intent(this, id == R.id.tv_picker_blur ? BlurActivity.class : RotateActivity.class);
            intent.putExtra("file_path", selected.get(index).localPath);
            intent.putExtra("KEY_CURRENT_POSITION", index);
            startActivityForResult(intent, REQUEST_EDIT);
        }
    }

    private void done() {
        ConfigManager config = ConfigManager.getInstence();
        // With nothing picked, neither listener hears anything and the screen just closes.
        if (!selected.isEmpty()) {
            List<String> paths = new ArrayList<>();
            for (ImageItem item : selected) {
                paths.add(item.localPath);
            }
            if (config.getIVideoAndPhotoOperation() != null) {
                // The items go first, as a copy of the selection, and then the paths. Both keep
                // pick order, and each listener is optional.
                config.getIVideoAndPhotoOperation().onSelect(new ArrayList<>(selected));
            }
            if (config.getOperaterCompleteInf() != null) {
                config.getOperaterCompleteInf().operateSucess(paths);
            }
        }
        finish();
    }

    /** The camera cell (when shown), then the items; a picked one is marked. */
    private final class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Adds one extra cell when the camera cell is shown.
            return shown.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // Returns null for the camera cell; getView relies on this to draw it.
            return showCamera && position == 0 ? null : shown.get(showCamera ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is offered. Every view's state is therefore set on
            // each call, or it would keep another item's state.
            View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.item_image_picker, parent, false);
            ImageView thumb = view.findViewById(R.id.iv_picker_thumb);
            ImageView check = view.findViewById(R.id.iv_picker_check);
            TextView label = view.findViewById(R.id.tv_picker_label);
            ImageItem item = (ImageItem) getItem(position);
            if (item == null) {
                thumb.setImageResource(R.drawable.takephoto_camera);
                check.setVisibility(View.GONE);
                label.setText("拍照");
                return view;
            }
            // Asks for a low-resolution thumbnail a quarter of the screen's width wide.
            presenter.onPresentImage(thumb, item.localPath, getResources().getDisplayMetrics().widthPixels / 4, true);
            check.setVisibility(selected.contains(item) ? View.VISIBLE : View.GONE);
            // Setting null for pictures clears a duration left over on a recycled row.
            label.setText(item.type == ImageItem.FILE_TYPE_VIDEO ? item.videoDurationFormat : null);
            return view;
        }
    }
}
