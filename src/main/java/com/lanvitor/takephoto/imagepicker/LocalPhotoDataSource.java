/*
 * Image-only variant of the same loader flow. It queries the external MediaStore images table
 * newest first and builds image-type ImageItems. It groups them by parent directory, hands both
 * lists to the listener, and stores the flat list in the AndroidImagePicker singleton.
 */
package com.lanvitor.takephoto.imagepicker;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lanvitor.takephoto.imagepicker.imp.DataSource;
import com.lanvitor.takephoto.imagepicker.imp.OnImagesLoadedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalPhotoDataSource implements LoaderManager.LoaderCallbacks<Cursor>, DataSource {
    private Context mContext;
    private OnImagesLoadedListener imagesLoadedListener;
    /**
     * onLoadFinished reads by position: 0 is the file path, 1 the display name and 2 the date
     * added, which is in seconds.
     */
    private final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media.DATA, //图片的真实路径
            MediaStore.Images.Media.DISPLAY_NAME, //图片名称
            MediaStore.Images.Media.DATE_ADDED,//图片的创建时间
            MediaStore.Images.Media._ID
    };
    private List<ImageItem> allImages;
    /**
     * The only id onCreateLoader serves; any other id gets null.
     */
    public static final int LOADER_ALL = 0;
    /**
     * 文件夹列表
     */
    private List<Folder> folders = new ArrayList<>();

    public LocalPhotoDataSource(Context context) {
        this.mContext = context;
    }

    @Override
    public void provideMediaItems(final OnImagesLoadedListener listener) {
        this.imagesLoadedListener = listener;

        // The context has to be an Activity for the cast. If it is null, the listener is never
        // called.
        if (mContext != null) {
            ((Activity) mContext).getLoaderManager().initLoader(LOADER_ALL, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == this.LOADER_ALL) {
            // With no selection every image row is returned, sorted by date added descending, so
            // lists come out newest first.
            return new CursorLoader(mContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION, null, null, IMAGE_PROJECTION[2] + " DESC");
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data == null) {
            return;
        }

        //防止没有图片报异常
        folders.clear();
        // Clearing happens before the empty check, so with no images the listener receives the
        // empty lists.
        allImages = new ArrayList<>();
        // Returning here leaves the singleton's image list unchanged from any earlier load.
        if (data.getCount() <= 0) {
            imagesLoadedListener.onImagesLoaded(allImages);
            imagesLoadedListener.onImagesFolderSortLoaded(folders);
            return;
        }

        data.moveToFirst();
        do {
            String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
            String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
            //FILE_DATE_ADDED is second
            long dateTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2])) * 1000;
            // The type is always image and no duration is passed, unlike the photo-and-video
            // source.
            ImageItem imageItem = new ImageItem(ImageItem.FILE_TYPE_IMAGE, path, name, dateTime);

            allImages.add(imageItem);

            //处理文件夹里面内容
            File imageFile = new File(path);
            File folderFile = imageFile.getParentFile();

            Folder folder = Folder.newFolder();
            folder.setName(folderFile.getName());
            folder.setCover(imageItem);
            folder.setPath(folderFile.getPath());
            // Rows whose folder is already present are appended to that entry. The new Folder is
            // then dropped, so the folder's cover stays its newest image.
            if (!folders.contains(folder)) {
                List<ImageItem> imageItems = new ArrayList<>();
                imageItems.add(imageItem);
                folder.setImageItems(imageItems);
                folders.add(folder);
            } else {
                Folder f = folders.get(folders.indexOf(folder));
                f.getImageItems().add(imageItem);
            }
        } while (data.moveToNext());

        imagesLoadedListener.onImagesLoaded(allImages);
        imagesLoadedListener.onImagesFolderSortLoaded(folders);

        // The singleton is updated only after both listener callbacks have run.
        AndroidImagePicker.getInstance().setAllImages(allImages);
    }




    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
