/*
 * Keeps decoded bitmaps in memory by string key and evicts the least recently used once their
 * total byte count passes one eighth of the VM's maximum heap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageMemoryCache {

    private LruCache<String, Bitmap> cache;

    public ImageMemoryCache() {
        // 获取当前Runtime可使用内存
        long maxMenory = Runtime.getRuntime().maxMemory(); // 单位bytes
        // 使用最大可用内存的1/8作为缓存大小
        int maxSize = (int) (maxMenory / 8);
        // Because sizeOf counts bytes, maxSize is a byte budget; a 256 MB heap gives 32 MB, enough
        // for eight 1000x1000 ARGB_8888 bitmaps of 4 MB each.
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return byteSize(key, value);
            }

            protected int byteSize(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    public Bitmap getBitmap(String key) {
        return cache.get(key);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

}
