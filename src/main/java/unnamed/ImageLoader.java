/*
 * Downloads an image over HTTP on a background task, shows it in the given ImageView on the main
 * thread, and then stores it in the disk and memory caches under its URL. The two caches are
 * static, so every loader and task shares the pair passed to the most recent constructor, and a
 * constructor must have run before the first download finishes. This code only writes to the
 * caches; it never checks them before downloading.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.lanvitor.android.jarvis.webview.util.LogUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {

    private static ImageFileCache diskCache;
    private static ImageMemoryCache memoryCache;

    public ImageLoader(ImageFileCache diskCache, ImageMemoryCache memoryCache) {
        ImageLoader.diskCache = diskCache;
        ImageLoader.memoryCache = memoryCache;
    }

    public void load(ImageView imageView, String url) {
        ImageLoadTask task = new ImageLoadTask();
        // AsyncTask hands the view and the URL over as an untyped Object array, and downloadBitmap
        // depends on that order: the view first, then the URL.
        task.execute(imageView, url);
    }

    static class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {

        private ImageView imageView;
        private String url;

        @Override
        protected Bitmap doInBackground(Object... params) {
            return downloadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBitmap(bitmap);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            handleProgress(values);
        }

        protected Bitmap downloadBitmap(Object[] params) {
            // This runs on the worker thread. Keeping the view and URL in fields lets showBitmap
            // use them later on the main thread.
            imageView = (ImageView) params[0];
            url = (String) params[1];
            return download(url);
        }

        protected void handleProgress(Void[] values) {
            super.onProgressUpdate(values);
        }

        protected void showBitmap(Bitmap bitmap) {
            // A null bitmap, from a non-200 response, an I/O error or data that won't decode,
            // leaves the view unchanged and puts nothing in either cache.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                LogUtil.instance().i("从网络缓存图片啦.....");

                diskCache.writeBitmap(url, bitmap);

                memoryCache.putBitmap(url, bitmap);
            }
        }
    }

    private static Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) (new URL(url)).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("GET");
            int resultCode = conn.getResponseCode();
            if (resultCode == HttpURLConnection.HTTP_OK) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // BitmapFactory treats a sample size of 0 as 1, so the image is decoded at its
                // full size.
                opts.inSampleSize = 0;
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                return BitmapFactory.decodeStream(conn.getInputStream(), null, opts);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }
}
