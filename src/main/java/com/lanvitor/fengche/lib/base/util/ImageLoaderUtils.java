/*
 * Every load goes through the one process-wide ImageLoader, initialised on the first load through
 * any instance from that instance's threadCount and type. If that loader was already initialised
 * elsewhere, these settings are never applied.
 */
package com.lanvitor.fengche.lib.base.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Shows local image files in image views, off the main thread, through Universal Image Loader;
 * the first getInstance sets its thread count and queue order.
 */
public class ImageLoaderUtils {

    public enum Type {
        FIFO, LIFO
    }

    private static ImageLoaderUtils instance;

    private final int threadCount;
    private final Type type;

    private ImageLoaderUtils(int threadCount, Type type) {
        this.threadCount = threadCount;
        this.type = type;
    }

    /**
     * Synchronized so two first callers cannot make two instances; the arguments of every call
     * after the first are dropped.
     */
    public static synchronized ImageLoaderUtils getInstance(int threadCount, Type type) {
        if (instance == null) {
            instance = new ImageLoaderUtils(threadCount, type);
        }
        return instance;
    }

    /**
     * The file is decoded at the image view's size.
     */
    public void loadImage(String path, ImageView imageView) {
        loader(imageView.getContext()).displayImage("file://" + path, imageView);
    }

    public void loadThumbnail(String path, ImageView imageView, Context context) {
        loadImage(path, imageView);
    }

    private ImageLoader loader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            // The application context keeps the process-wide loader from holding on to the first
            // caller's activity.
            loader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .threadPoolSize(threadCount)
                    .tasksProcessingOrder(type == Type.LIFO ? QueueProcessingType.LIFO : QueueProcessingType.FIFO)
                    .build());
        }
        return loader;
    }
}
