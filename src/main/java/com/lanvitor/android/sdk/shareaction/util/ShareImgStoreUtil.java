/*
 * Keeps thumbnail byte arrays in one process-wide LRU cache in memory, keyed by image path plus a
 * fixed prefix. initImgStore must run before getThumbByteArray or saveThumbByteArray, because both
 * reach the cache through getINSTANCE, which returns the shared field as it stands and is null
 * until then.
 */
package com.lanvitor.android.sdk.shareaction.util;

import android.app.ActivityManager;
import android.content.Context;
import android.support.v4.util.LruCache;
import android.util.Log;

/**
 * desc   : 图片临时保存工具类，使用LruCache缓存缩略图
 */

public class ShareImgStoreUtil {

    private static final String THUMB_PRE = "Pre_";

    //初始化图片缓存管理，容量为应用可用内存的1/8（单位KB）
    public static void initImgStore(Context context){
        // getMemoryClass is in megabytes, so times 1024 gives kilobytes, the unit sizeOf uses; a
        // 256 MB class gives 262144 / 8 = 32768 KB of capacity.
        ImgLruCache.initInstance(((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 / 8);
    }

    public static byte[] getThumbByteArray(String imagePath){
        return ImgLruCache.getINSTANCE().get(THUMB_PRE + imagePath);
    }

    public static void saveThumbByteArray(String imagePath, byte[] bytes){
        if (bytes == null){
            Log.e("pureshareaction", "saveThumbByteArray: 缩略图为空，保存失败");
            return;
        }
        ImgLruCache.getINSTANCE().put(THUMB_PRE + imagePath, bytes);
    }

    //静态图片缓存管理，缓存byte[]数组
    static class ImgLruCache extends LruCache<String, byte[]>{
        private ImgLruCache(int maxSize) {
            super(maxSize);
        }
        @Override
        protected int sizeOf(String key, byte[] value) {
            // Sizes are whole kilobytes rounded down: a 3500-byte thumbnail counts as 3, and one
            // under 1024 bytes counts as 0.
            return value.length/1024;
        }

        private volatile static ImgLruCache INSTANCE;
        private static ImgLruCache getINSTANCE(){
            return INSTANCE;
        }
        /**
         * Double-checked creation on the volatile field: only the first call builds the cache, so
         * later calls keep the first maxSize.
         */
        private static ImgLruCache initInstance(int maxSize) {
            if (INSTANCE == null) {
                synchronized (ImgLruCache.class) {
                    if (INSTANCE == null) {
                        INSTANCE = new ImgLruCache(maxSize);
                    }
                }
            }
            return INSTANCE;
        }
    }
}
