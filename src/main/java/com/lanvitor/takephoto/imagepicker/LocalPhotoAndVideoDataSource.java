/*
 * Loads every image and video row from the external MediaStore files table, newest first, and
 * turns each row into an ImageItem. provideMediaItems stores the listener and starts the loader.
 * The framework then calls onCreateLoader to build the query and onLoadFinished with the cursor.
 * onLoadFinished rebuilds a flat item list and a grouping by parent directory, passes both to the
 * listener, and stores the flat list in the AndroidImagePicker singleton. The listener must
 * already be set when results arrive, because onLoadFinished calls it without a null check.
 */
package com.lanvitor.takephoto.imagepicker;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lanvitor.takephoto.imagepicker.imp.DataSource;
import com.lanvitor.takephoto.imagepicker.imp.OnImagesLoadedListener;
import com.lanvitor.takephoto.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalPhotoAndVideoDataSource implements LoaderManager.LoaderCallbacks<Cursor> , DataSource {
    private Context mContext;
    private OnImagesLoadedListener imagesLoadedListener;
    private List<ImageItem> allImages;
    /**
     * Loader id; onCreateLoader builds a loader only for this id and returns null for any other.
     */
    public static final int LOADER_ALL = 1;
    /**
     * onLoadFinished reads columns by their position in this array (1 path, 2 date added, 3 media
     * type, 5 title, 6 duration, 7 longitude, 8 latitude), so reordering it changes which column
     * fills each field.
     */
    private static final String[] PROJECTION = new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DATE_ADDED,//图片的创建时间
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.Video.VideoColumns.TITLE,
            "duration",
            MediaStore.Video.VideoColumns.LONGITUDE,
            MediaStore.Video.VideoColumns.LATITUDE
    };

    /**
     * Keeps only rows whose media type is image or video, so audio and other file rows never reach
     * the cursor.
     */
    private static final String SELECTION = MediaStore.Files.FileColumns.MEDIA_TYPE + "="
            + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
            + " OR "
            + MediaStore.Files.FileColumns.MEDIA_TYPE + "="
            + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
    private static final Uri URI = MediaStore.Files.getContentUri("external");

    /**
     * 文件夹列表
     */
    private List<Folder> folders = new ArrayList<>();

    public LocalPhotoAndVideoDataSource(Context context) {
        this.mContext = context;
    }

    @Override
    public void provideMediaItems(final OnImagesLoadedListener listener) {
        this.imagesLoadedListener = listener;

        // The cast requires the context to be an Activity; with a null context no loader starts
        // and the listener is never called.
        if (mContext != null) {
            ((Activity) mContext).getLoaderManager().initLoader(LOADER_ALL, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == this.LOADER_ALL) {
            // Sorting by date added descending makes allImages and each folder's item list newest
            // first.
            return new CursorLoader(mContext, URI,
                    PROJECTION, SELECTION, null, PROJECTION[2] + " DESC");
        }

        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Clearing happens before the empty check, so an empty result leaves folders and allImages
        // empty and the listener receives those empty lists.
        if (data == null) {
            return;
        }

        //防止没有图片报异常
        folders.clear();
        // allImages gets a new list on each load, so a list handed out on an earlier load is left
        // as it was, while folders is the same object cleared and refilled in place.
        allImages = new ArrayList<>();
        // This early return skips the singleton update, so the picker keeps whatever list it held
        // before.
        if (data.getCount() <= 0) {
            imagesLoadedListener.onImagesLoaded(allImages);
            imagesLoadedListener.onImagesFolderSortLoaded(folders);
            return;
        }
        data.moveToFirst();
        do {
            String path = data.getString(data.getColumnIndexOrThrow(PROJECTION[1]));
            String title = data.getString(data.getColumnIndexOrThrow(PROJECTION[5]));
            //FILE_DATE_ADDED is second
            long dateAdded = data.getLong(data.getColumnIndexOrThrow(PROJECTION[2])) * 1000;

            int mediaType = data.getInt(data.getColumnIndexOrThrow(PROJECTION[3]));
            long duration = data.getLong(data.getColumnIndexOrThrow(PROJECTION[6]));
            String longitude = data.getString(data.getColumnIndexOrThrow(PROJECTION[7]));
            String latitude = data.getString(data.getColumnIndexOrThrow(PROJECTION[8]));

            // Duration is read and formatted as minutes and seconds for every row, images
            // included.
            String timeFormat = DateUtils.getTime(DateUtils.FORMAT_MM_SS, duration);

            ImageItem imageItem = new ImageItem(mediaType, path, title,dateAdded, duration, timeFormat);
            imageItem.latitude = latitude;
            imageItem.longitude = longitude;
            allImages.add(imageItem);

            //处理文件夹里面内容
            File imageFile = new File(path);
            File folderFile = imageFile.getParentFile();
            Folder folder = Folder.newFolder();
            folder.setName(folderFile.getName());
            folder.setCover(imageItem);
            folder.setPath(folderFile.getPath());
            // contains and indexOf depend on Folder's equals. When an equal folder already exists,
            // the item is appended to it and the new Folder, with its cover, is dropped, so each
            // folder keeps the cover of its first row, which is its newest item.
            if (!folders.contains(folder)) {
                List<ImageItem> imageItems = new ArrayList<>();
                imageItems.add(imageItem);
                folder.setImageItems(imageItems);
                folders.add(folder);
            } else {
                // Each row scans the folder list twice, once in contains and once in indexOf.
                Folder f = folders.get(folders.indexOf(folder));
                f.getImageItems().add(imageItem);
            }
        } while (data.moveToNext());

        imagesLoadedListener.onImagesLoaded(allImages);
        imagesLoadedListener.onImagesFolderSortLoaded(folders);

        AndroidImagePicker.getInstance().setAllImages(allImages);
    }

    /**
     * Nothing keeps the cursor after onLoadFinished, so there is nothing to release here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
