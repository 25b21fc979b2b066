/*
 * Fetches a bitmap over HTTP on a background thread and, back on the main thread, puts it in the
 * given view and tints it through ColorUtil. The task holds the view, URL and colour from
 * construction. doInBackground turns every outcome into a bitmap or null, and onPostExecute acts
 * only on a bitmap.
 */
package com.lanvitor.android.jarvis.webview.navigation.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a button icon from its URL off the main thread and shows it tinted in the button colour.
 */
public class ImageLoadAsync extends AsyncTask<Void, Void, Bitmap> {

    private final ImageView imageView;
    private final String url;
    private final String color;

    public ImageLoadAsync(ImageView imageView, String url, String color) {
        this.imageView = imageView;
        this.url = url;
        this.color = color;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // try-with-resources closes the stream; decodeStream returns null for data it can't
            // decode, and that null is skipped later.
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            // Any failure, such as a bad URL, an I/O error or an HTTP error status, is logged and
            // yields null, so the view keeps its current image and tint.
            Logger.d(e);
            return null;
        } finally {
            // The null check covers new URL or openConnection throwing before the connection was
            // assigned.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            ColorUtil.setImageViewTint(imageView, color);
        }
    }
}
