/*
 * Downloads a zip package from a URL to a file and extracts it into a directory on an AsyncTask,
 * reporting start, percent progress, errors and the extracted root path to one listener.
 * startDownload stores the paths and the listener in static fields that the task and the static
 * helpers read, so a later call replaces them for any task still running. The task streams the
 * download to savePath, then opens that file for extraction, and deletes the zip in a finally
 * block whether extraction succeeds or fails. Each entry path is checked by resolveEntry so it
 * stays inside the extract directory.
 */
package com.lanvitor.android.jarvis.webview.bridge.widget.download;

import android.os.AsyncTask;

import com.lanvitor.android.jarvis.webview.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadHelper {

    private static String savePath; // file to save
    private static String extractDir; // extract dir
    /**
     * Relative entry name such as "pkg/", taken from the first directory entry met and appended to
     * extractDir in notifyFinished.
     */
    private static String rootDirName; // first directory entry of the archive

    private static OnDownloadListener listener;

    public interface OnDownloadListener {
        void onStarted();

        void onProgress(int progress);

        void onFinished(String absRootDir);

        void onDownloadError(Exception e);

        void onUnZipError(Exception e);
    }


    /**
     * saveDirPath is joined to entry names by plain string concatenation, so it needs a trailing
     * separator: "/data/web/" plus "pkg/index.html" gives "/data/web/pkg/index.html".
     */
    public void startDownload(String packageUrl,
                              String saveFilePath,
                              String saveDirPath,
                              OnDownloadListener listener) {
        savePath = saveFilePath;
        DownloadHelper.listener = listener;
        extractDir = saveDirPath;
        DownloadTask2 downloadTask = new DownloadTask2();
        // execute runs onPreExecute on the calling thread and then doInBackground on a worker
        // thread; the URL is the single element of params.
        downloadTask.execute(new String[]{packageUrl});
    }

    static class DownloadTask2 extends AsyncTask {

        private DownloadTask2() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs on the worker thread, so onDownloadError and onUnZipError reach the listener
            // off the main thread, unlike onStarted, onProgress and onFinished.
            return downloadAndUnzip((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            notifyFinished((String) result);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            updateProgress((String[]) values);
        }

        protected String downloadAndUnzip(String... params) {
            try {
                /** download **/
                URL url = new URL(params[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // getContentLength returns -1 when the server sends no length; this value is the
                // divisor for the percentage below.
                int fileLength = connection.getContentLength();
                LogUtil.instance().d("ANDROID_ASYNC", "Length of file: " + fileLength);

                // download the file
                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(savePath);

                byte data[] = new byte[4096];
                int count;
                long total = 0;
                int lastPercent = 0;
                while ((count = input.read(data)) != -1) {
                    // Worked example: with fileLength 200000 and total 50000, percent is 50000 *
                    // 100 / 200000 = 25; total is a long, so multiplying by 100 cannot overflow
                    // for large files.
                    total += count;
                    // publishing the progress....
                    int percent = (int) (total * 100 / fileLength);
                    // publishProgress hands the percent as a string to onProgressUpdate, which
                    // parses it back in updateProgress on the main thread.
                    if (percent + lastPercent > 1) {
                        publishProgress(new String[]{String.valueOf(percent)});
                    }
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // error occur while downloading
                listener.onDownloadError(e);
                // Removes the partial download so no truncated file is left at savePath.
                deleteFile(savePath);
            }

            try {
                /** unzip the file (now is downloaded) **/
                publishProgress(new String[]{"100"});
                // An empty path makes ensureDir create extractDir itself before any entry is
                // written into it.
                ensureDir("");
                FileInputStream inputStream = new FileInputStream(savePath);
                ZipInputStream zin = new ZipInputStream(inputStream);
                ZipEntry ze = null;
                while ((ze = zin.getNextEntry()) != null) {

                    LogUtil.instance().v("Decompress", "Unzipping " + ze.getName());

                    // Resolved before the directory check, so directory and file entries alike
                    // throw IOException when they point outside extractDir; that ends extraction
                    // and goes to onUnZipError.
                    File entryFile = resolveEntry(ze.getName());

                    if (ze.isDirectory()) {
                        // get root dir name (the first directory entry is taken as root)
                        if (rootDirName == null) {
                            rootDirName = ze.getName();
                        }
                        // make dirs
                        ensureDir(ze.getName());
                    } else {
                        FileOutputStream fout = new FileOutputStream(entryFile);
                        byte[] buffer = new byte[4096];
                        int read = 0;
                        // Reads until the current entry's data ends; the ZipInputStream stops at
                        // the entry boundary, not at the end of the archive.
                        while ((read = zin.read(buffer)) > 0) {
                            fout.write(buffer, 0, read);
                        }
                        zin.closeEntry();
                        fout.close();
                    }

                }
                zin.close();

            } catch (Exception e) {
                listener.onUnZipError(e);
                if (rootDirName != null) {
                    deleteFile(rootDirName); // delete the incompletely extracted root folder
                }
            } finally {
                // The finally block runs on success and on failure, so the zip never outlives this
                // method.
                deleteFile(savePath); // delete zip file after unzipping
            }

            // The result is always null; notifyFinished ignores it and builds the path from the
            // static fields.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            listener.onStarted();
        }

        protected void updateProgress(String... progress) {
            LogUtil.instance().d("ANDROID_ASYNC", progress[0]);
            // The string is either String.valueOf of an int or the literal "100", so parseInt
            // always receives a decimal integer.
            int percent = Integer.parseInt(progress[0]);
            listener.onProgress(percent);
        }

        /**
         * Runs on the main thread after doInBackground returns: with extractDir "/data/web/" and
         * first directory entry "pkg/" the listener gets "/data/web/pkg/", or just extractDir when
         * the archive had no directory entry.
         */
        protected void notifyFinished(String result) {
            // download & unzip finished
            listener.onFinished(extractDir + (rootDirName == null ? "" : rootDirName));
        }


    }

    private static void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Compares canonical paths, so ".." parts and symlinks are resolved first: for extractDir
     * "/data/web/" and name "../x", the target "/data/x" is not under "/data/web/", so IOException
     * is thrown.
     */
    private static File resolveEntry(String name) throws IOException {
        // An empty extractDir falls back to the working directory "." as the base.
        File base = new File(extractDir.isEmpty() ? "." : extractDir).getCanonicalFile();
        File target = new File(extractDir + name).getCanonicalFile();
        // Appending File.separator stops a sibling such as "/data/web2" from passing as a child of
        // "/data/web".
        if (!target.equals(base)
                && !target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Zip entry is outside of the target dir: " + name);
        }
        return target;
    }

    private static void ensureDir(String path) {
        File file = new File(extractDir + path);
        if (!file.isDirectory()) {
            // mkdirs also creates any missing parent directories.
            file.mkdirs();
        }
    }

}
