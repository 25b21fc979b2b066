/*
 * Lets the user pick images from device folders and returns their paths to the caller. onCreate
 * reads the limit extras, wires the adapters and starts scanImages, which queries MediaStore on a
 * background thread, groups results by parent directory into folders and posts message 0 to the
 * handler so the album list appears on the UI thread. Choosing an album calls showFolderImages,
 * which lists that directory's image files into photoAdapter, and the selection callback enforces
 * maxSelect. confirmSelection copies photoAdapter's selected paths into selectedPaths and finishes
 * with them, or cancels when nothing is selected.
 */
package com.lanvitor.fengche.lib.base.view.photo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.fengche.lib.base.FCBaseActivity;
import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.adapter.AlbumAdapter;
import com.lanvitor.fengche.lib.base.adapter.PhotoAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class PickImageActivity extends FCBaseActivity {

    private GridView gridView;
    private TextView confirmView;
    private PhotoAdapter photoAdapter;
    private RecyclerView albumRecyclerView;
    private int currentCount;
    private File currentDir;
    int totalCount = 0;
    private int maxSelect = 30;
    private int maxUpload = 21;
    private AlbumAdapter albumAdapter;
    private GridLayoutManager layoutManager;
    private List<String> fileNames;
    /**
     * Filled only in confirmSelection, just before it is returned through the result intent.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private int selectedCount = 0;

    /**
     * Shared with albumAdapter by reference, so rows the scan thread adds show up once message 0
     * calls notifyDataSetChanged.
     */
    private List<ImageFloder> folders = new ArrayList<ImageFloder>();
    /**
     * Lets each parent directory become only one folder entry during a scan; nulled when the scan
     * ends, so scanImages runs once per instance.
     */
    private HashSet<String> scannedDirs = new HashSet<>();
    /**
     * Created on the main thread, so handleMessage runs there and may touch views; message 0 comes
     * from the scan thread once folders is filled.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    albumAdapter.notifyDataSetChanged();
                    showAlbumList();
                    break;
                case 1:
                    ImageFloder currentFolder = getCurrentFolder();
                    showFolderImages(currentFolder);
                    break;

            }
        }
    };

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        enableNormalTitle();
        mTitleSubmit.setText("选择相册");
        setContentView(R.layout.baselib_activity_album);
        bindViews();
        bindListeners();
        // getExtras() must be non-null here; "limit" is the overall cap and "currentIndex" how
        // many images the caller already holds.
        maxUpload = getIntent().getExtras().getInt("limit");
        int currentIndex = getIntent().getExtras().getInt("currentIndex");
        // Only the remaining slots can be picked, e.g. limit 9 with currentIndex 4 gives maxSelect
        // 5.
        maxSelect = maxUpload - currentIndex;


        // Two-column vertical grid for the album list.
        layoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false);
        albumRecyclerView.setLayoutManager(layoutManager);
        photoAdapter = new PhotoAdapter(this);
        albumAdapter = new AlbumAdapter(this, folders);

        gridView.setAdapter(photoAdapter);
        albumRecyclerView.setAdapter(albumAdapter);

        albumAdapter.setOnItemclickListener(new AlbumAdapter.OnItemClickListener() {
            @Override
            public void onclick(ImageFloder folder) {
                showFolderImages(folder);

            }
        });
        photoAdapter.setSelectedChangedCallback(new PhotoAdapter.SelectedChangedCallback() {
            @Override
            public boolean beforeSelect(List<String> list, String path) {
                // list is the selection before this image is added, so with maxSelect 5 a list of
                // 4 is allowed and shows 5, while a list of 5 is refused with a toast.
                if (list.size() < maxSelect) {
                    updateConfirmText(list.size() + 1);
                    return true;
                } else {
                    Toast.makeText(PickImageActivity.this, String.format("最多上传%d张，请返回", maxUpload), Toast.LENGTH_SHORT).show();
                }
                return false;
            }

            @Override
            public boolean beforeDeselect(List<String> list, String path) {
                // list still holds the image being removed, hence size minus one.
                updateConfirmText(list.size() - 1);
                return true;
            }
        });


        scanImages();


    }


    /**
     * Describes currentDir, which the scan sets to the parent of the newest image, with
     * currentCount as its image count; returns an empty folder when no directory was found.
     */
    private ImageFloder getCurrentFolder() {
        if (currentDir == null) {
            Toast.makeText(this, "没找到照片", Toast.LENGTH_SHORT).show();
        } else {
            fileNames = Arrays.asList(currentDir.list());
            String path = currentDir.getAbsolutePath() + fileNames.get(0);

            ImageFloder currentFolder = new ImageFloder();
            currentFolder.setCount(currentCount);
            currentFolder.setDir(currentDir.getAbsolutePath());
            currentFolder.setFirstImagePath(path);

            return currentFolder;
        }
        return new ImageFloder();
    }

    private void bindViews() {
        gridView = (GridView) this.findViewById(R.id.grid_view);
        albumRecyclerView = (RecyclerView) this.findViewById(R.id.album_recycler_view);
        confirmView = (TextView) this.findViewById(R.id.carlib_tv_confirm);
    }

    private void bindListeners() {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmSelection();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Drops a pending scan message so it cannot update views of an activity that is finishing.
        handler.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }

    private boolean hasSelected() {

        return selectedCount != 0;
    }

    /**
     * Since selectedCount is never changed in this class, hasSelected() stays false and the last
     * block replaces the text set above, e.g. selected 3 with maxSelect 5 shows 确定(3/5).
     */
    private void updateConfirmText(int selected) {
        StringBuilder text = new StringBuilder();

        if (selected > 0) {

            text.append("确定").append("(").append(selected).append(")");

            confirmView.setText(text);
        } else {
            confirmView.setText("确定");
        }
        if (!hasSelected()) {
            text.setLength(0);
            text.append("确定").append("(").append(selected).append("/").append(maxSelect).append(")");
            confirmView.setText(text);
        }
    }

    @Override
    public void back() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * The title submit button switches back from a folder's images to the album list.
     */
    @Override
    public void submit() {
        showAlbumList();
    }

    private void confirmSelection() {
        selectedPaths.clear();
        selectedPaths.addAll(photoAdapter.getSelectedPath());
        // An empty selection cancels instead of returning an empty list.
        if (selectedPaths.size() != 0 && selectedPaths != null) {

            returnSelection();
        } else {
            Toast.makeText(PickImageActivity.this, "您未选择图片!", Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Shows the album list and hides the image grid, the confirm button and the title submit
     * button.
     */
    private void showAlbumList() {
        albumRecyclerView.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        confirmView.setVisibility(View.GONE);
        mTitleSubmit.setVisibility(View.GONE);
        mTitleBack.setVisibility(View.VISIBLE);
        mTitle.setText("请选择相册");
    }

    private void showFolderImages(ImageFloder folder) {
        albumRecyclerView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        confirmView.setVisibility(View.VISIBLE);
        mTitleSubmit.setVisibility(View.VISIBLE);
        confirmView.setText("确认");
        String name = folder.getName();
        if (name == null) name = "";
        // Folder names keep the leading slash from setDir, so this strips everything up to the
        // last "/", e.g. "/Camera" becomes "Camera"; a null name yields an empty title.
        mTitle.setText(name.substring(name.lastIndexOf("/") + 1));
        if (folder.getDir() != null) {
            currentDir = new File(folder.getDir());
            // A folder removed since the scan leaves the grid showing whatever it held before.
            if (!currentDir.exists())
                return;


            // Lists files by lowercase extension straight from disk, so the grid can include
            // images MediaStore did not report for this folder.
            fileNames = Arrays.asList(currentDir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    filename = filename.toLowerCase();
                    return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg");
                }
            }));

            photoAdapter.addDatasAndSet(fileNames, currentDir.getAbsolutePath());
         }
    }

    private void scanImages() {
        // Without mounted external storage no scan runs and no message is posted, so the album
        // list is never filled.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver contentResolver = getContentResolver();

                // Only JPEG and PNG rows, newest first, so the first row seen for a directory is
                // its most recent image.
                Cursor cursor = contentResolver.query(imageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"},
                        MediaStore.Images.Media.DATE_MODIFIED + " DESC"); //来自图库
                if (cursor != null) {
                    String firstImage = null;

                    while (cursor.moveToNext()) {
                        String path = cursor
                                .getString(cursor
                                        .getColumnIndex(MediaStore.Images.Media.DATA));
                        if (TextUtils.isEmpty(path)) continue;
                        if (firstImage == null) {
                            firstImage = path;
                        }
                        // Paths are grouped by parent directory; the first path seen for a
                        // directory becomes its cover image.
                        File parentFile = new File(path).getParentFile();
                        if (parentFile == null) continue;
                        String dir = parentFile
                                .getAbsolutePath();
                        if (scannedDirs.contains(dir)) {
                            continue;
                        } else {
                            scannedDirs.add(dir);
                            ImageFloder imageFloder = new ImageFloder();
                            imageFloder.setDir(dir);

                            imageFloder.setFirstImagePath(path);

                            String[] list = parentFile
                                    .list(new FilenameFilter() {
                                        @Override
                                        public boolean accept(File dir,
                                                              String filename) {
                                            filename = filename.toLowerCase();
                                            return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg");
                                        }
                                    });
                            if (list == null) continue;

                            // The count comes from the directory listing, not from the MediaStore
                            // rows, and a null listing skips the directory.
                            int picSize = list.length;
                            totalCount += picSize;
                            imageFloder.setCount(picSize);
                            folders.add(imageFloder);

                            // The first directory found, the one holding the newest image, becomes
                            // currentDir for getCurrentFolder.
                            if (currentDir == null) {
                                currentCount = picSize;
                                currentDir = parentFile;
                            }

                        }
                    }
                    cursor.close();
                }

                scannedDirs = null;
                Message msg = Message.obtain();
                msg.what = 0;
                // Handled on the main thread as case 0, which refreshes the album adapter and
                // shows the list.
                handler.sendMessage(msg);

            }
        }).start();

    }

    /**
     * Returns every path under "pickList"; a single pick is also set as the intent's file Uri for
     * callers that read getData().
     */
    private void returnSelection() {
        Toast.makeText(PickImageActivity.this, "保存中", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.putStringArrayListExtra("pickList", selectedPaths);
        if (selectedPaths.size() == 1) {
            String path = selectedPaths.get(0);
            File file = new File(path);
            intent.setData(Uri.fromFile(file));
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * One album row: directory, cover image path, display name and image count.
     */
    public class ImageFloder {
        /**
         * 图片的文件夹路径
         */
        private String dir;

        /**
         * 第一张图片的路径
         */
        private String firstImagePath;

        /**
         * 文件夹的名称
         */
        private String name;

        /**
         * 图片的数量
         */
        private int count;

        public String getDir() {
            return dir;
        }

        /**
         * Derives name from the last "/" onward, slash included, e.g. "/sdcard/DCIM/Camera" gives
         * "/Camera"; showFolderImages removes that slash.
         */
        public void setDir(String dir) {
            this.dir = dir;
            int lastIndexOf = this.dir.lastIndexOf("/");
            this.name = this.dir.substring(lastIndexOf);
        }

        public String getFirstImagePath() {
            return firstImagePath;
        }

        public void setFirstImagePath(String firstImagePath) {
            this.firstImagePath = firstImagePath;
        }

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
