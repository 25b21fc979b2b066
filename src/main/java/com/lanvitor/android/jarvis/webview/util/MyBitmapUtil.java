/*
 * Shows a URL's image in an ImageView by trying a memory cache, then a disk cache, then the image
 * loader. One lazily created instance owns all three objects. A disk hit is copied into memory, so
 * the next call for the same URL ends at the first level.
 */
package com.lanvitor.android.jarvis.webview.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import unnamed.ImageFileCache;
import unnamed.ImageLoader;
import unnamed.ImageMemoryCache;

/**
 * 图片的工具
 */
public class MyBitmapUtil {

    private ImageMemoryCache memoryCache;//内存缓存
    private ImageFileCache diskCache;//磁盘缓存
    private ImageLoader imageLoader;//网络查询缓存数据
    private static MyBitmapUtil instance;

    /**
     * 双锁单例的获取BitmapUtil
     * @return MyBitmapUtil
     */
    public static MyBitmapUtil getInstance() {
        //获取BitmapUtil
        if (instance == null) {
            //同步块
            synchronized (MyBitmapUtil.class) {
                if (instance == null) {
                    // The constructor builds all the caches, so they exist once per process.
                    instance = new MyBitmapUtil();
                }
            }
        }
        return instance;

    }

    //私有的构造方法，便于单例
    private MyBitmapUtil() {
        memoryCache = new ImageMemoryCache();
        diskCache = new ImageFileCache();
        // The loader is given the same cache instances that disPlay reads, which lets it share
        // both levels with them.
        imageLoader = new ImageLoader(diskCache, memoryCache);
    }

    /**
     * 判断三级缓存显示图片
     * @param imageview 展示的imageview
     * @param url 图片链接
     */
    public void disPlay(ImageView imageview, String url) {
        Bitmap bitmap;
        bitmap = memoryCache.getBitmap(url);
        //一级内存缓存
        if (bitmap != null) {
            imageview.setImageBitmap(bitmap);
            LogUtil.instance().i("从内存获取图片啦.....");
            // Returning here keeps a memory hit from also reading the disk or starting a load.
            return;
        }

        //二级磁盘缓存
        bitmap = diskCache.readBitmap(url);
        if (bitmap != null) {
            imageview.setImageBitmap(bitmap);
            LogUtil.instance().i("从本地获取图片啦.....");
            // Promotes the disk result so the next lookup is served from memory.
            memoryCache.putBitmap(url, bitmap);
            return;
        }

        //三级网络链接

        imageLoader.load(imageview, url);


    }
}
