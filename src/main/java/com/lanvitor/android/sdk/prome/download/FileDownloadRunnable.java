/*
 * Downloads one file described by a FileDownloadModel into a temporary file on a
 * background-priority thread, then renames that file to the target path. When the partial file
 * still matches the model, it resumes from the saved byte count. Progress goes into the model on
 * every chunk and reaches the DownloadListener at a throttled rate. HTTP errors, lost network, a
 * broken Wi-Fi rule, low disk space and other failures each end in onPause with a reason code. The
 * model is saved in the finally block whatever the outcome, so the next run can resume.
 */
package com.lanvitor.android.sdk.prome.download;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lanvitor.android.sdk.prome.Prome;
import com.lanvitor.android.sdk.prome.model.FileDownloadModel;
import com.lanvitor.android.sdk.prome.utils.FileUtils;
import com.lanvitor.android.sdk.prome.utils.PlatformUtils;
import com.lanvitor.android.sdk.prome.utils.PromeUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;

import javax.net.ssl.SSLException;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloadRunnable implements Runnable {
    private static final int BUFFER_SIZE = 8 * 1024;

    private volatile boolean isCanceled = false;
    private FileDownloadModel fileModel;
    private DownloadListener downloadListener;
    private boolean isWifiRequired;
    /**
     * Byte count and elapsed-realtime of the last progress report, used to throttle listener
     * updates.
     */
    private long lastUpdateBytes = 0;
    private long lastUpdateTime = 0;
    private OkHttpClient client;

    public FileDownloadRunnable(OkHttpClient client, FileDownloadModel fileModel, DownloadListener downloadListener, boolean isWifiRequired) {
        this.client = client;
        this.fileModel = fileModel;
        this.downloadListener = downloadListener;
        this.isWifiRequired = isWifiRequired;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // Resuming needs a nonzero saved count that the temp file covers; when the total is known,
        // the file must be no longer than the total and the count must be below it. For example,
        // soFar 500, file 600, total 1000 resumes, while soFar 1000 of total 1000 restarts.
        boolean isResume = checkIsResumeAvailable();
        if (!isResume) {
            // Removes both the temp and target files so a fresh download starts from byte zero.
            deleteTaskFiles();
        }

        Request.Builder builder = new Request.Builder().url(fileModel.getUrl());
        builder.cacheControl(CacheControl.FORCE_NETWORK);

        if (isResume) {
            //断点续传 追加下载
            builder.addHeader("Range", FileUtils.formatString("bytes=%d-", fileModel.getSoFar()));
        }
        RandomAccessFile outputStream = null;
        Response response = null;

        try {
            response = client.newCall(builder.build()).execute();

            // A 206 is accepted only when a Range header was sent; any other code, including a 206
            // to a fresh request, becomes FileDownloadHttpException and so onPause(1).
            boolean isStatusOk = response.code() == HttpURLConnection.HTTP_OK;
            boolean isPartialOk = response.code() == HttpURLConnection.HTTP_PARTIAL && isResume;
            if (!isStatusOk && !isPartialOk) {
                throw new FileDownloadHttpException();
            }

            long downloadTotal = fileModel.getTotal();
            long downloadSoFar = 0;
            // A 200 response restarts from zero, so its content length replaces the stored total;
            // an unknown stored total is refreshed too. contentLength can be -1, which the
            // completion check treats as unknown length.
            if (isStatusOk || downloadTotal <= 0) {
                downloadTotal = response.body().contentLength();
                fileModel.setTotal(downloadTotal);
            }
            if (isPartialOk) {
                //继续读的进度
                downloadSoFar = fileModel.getSoFar();
            }
            fileModel.setStatus(1);
            // Only a 206 appends at the saved offset; a 200 writes from the start of the file.
            outputStream = getRandomAccessFile(isPartialOk, downloadTotal); //文件输出流
            InputStream inputStream = response.body().byteStream();

            //读取输入流，开始下载
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
                downloadSoFar += len;
                onProgress(downloadSoFar, downloadTotal);

                // The chunk is written and counted before this check, so a throw here still leaves
                // soFar matching the bytes on disk for the next resume.
                if (checkState()) {
                    break; //下载取消
                }
            }

            //判断下载是否完整
            if (downloadSoFar == downloadTotal || (downloadTotal < 0 && !isCanceled)) {
                renameTempFile();
                fileModel.setStatus(2);
                onComplete();
            }
        } catch (Exception e) {
            handleException(e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) { }
            }
            if (response != null) {
                response.close();
            }
            //保存下载状态
            PromeUtils.saveLocal(fileModel);
        }
    }

    public void cancel() {
        isCanceled = true;
    }

    private void renameTempFile() {
        String tempPath = fileModel.getTempFilePath();
        String targetPath = fileModel.getTargetFilePath();
        File fromFile = new File(tempPath);
        File toFile = new File(targetPath);
        // Deleting the existing target first lets the renamed temp file replace any earlier copy.
        if (toFile.exists()) {
            toFile.delete();
        }
        fromFile.renameTo(toFile);
        fromFile.delete();
    }

    private boolean checkIsResumeAvailable() {
        long fileLength = new File(fileModel.getTempFilePath()).length();
        return fileModel.getSoFar() != 0 && fileLength >= fileModel.getSoFar()
                && (fileModel.getTotal() == -1 || fileLength <= fileModel.getTotal() && fileModel.getSoFar() < fileModel.getTotal());
    }

    private void deleteTaskFiles() {
        FileUtils.deleteFile(fileModel.getTempFilePath());
        FileUtils.deleteFile(fileModel.getTargetFilePath());
    }

    private boolean checkState() {
        if (isCanceled) {
            return true;
        }
        if (!PlatformUtils.hasNetwork()) {
            throw new FileDownloadDisconnectException();
        }
        if (isWifiRequired && !PlatformUtils.isNetworkOnWifiType()) {
            throw new FileDownloadNetworkPolicyException();
        }
        return false;
    }

    private void onProgress(long soFarBytes, long totalBytes) {
        fileModel.setSoFar(soFarBytes);
        long currentTime = SystemClock.elapsedRealtime();
        // The listener is called only when the bytes and the time since the last report both
        // exceed the configured minimums; the model's count is updated on every chunk regardless.
        long bytesDelta = soFarBytes - lastUpdateBytes;
        long timeDelta = currentTime - lastUpdateTime;
        if (bytesDelta > Prome.config.getMinProgressStep() && timeDelta > Prome.config.getMinProgressTime()) {
            downloadListener.onProgress(soFarBytes, totalBytes);
            lastUpdateBytes = soFarBytes;
            lastUpdateTime = currentTime;
        }
    }

    private void onComplete() {
        downloadListener.onFinish(fileModel.getTargetFilePath());
    }

    /**
     * Maps each failure type to a pause code for the listener; socket and SSL errors are
     * classified only after a network recheck.
     */
    private void handleException(Exception e) {
        if (e instanceof FileDownloadHttpException) {
            downloadListener.onPause(1);
        } else if(e instanceof FileDownloadDisconnectException) {
            downloadListener.onPause(3);
        } else if(e instanceof FileDownloadNetworkPolicyException) {
            downloadListener.onPause(2);
        } else if(e instanceof FileOutOfSpaceException) {
            downloadListener.onPause(4);
        } else if(e instanceof SocketException || e instanceof SSLException) {
            handleTimeoutException();
        } else {
            downloadListener.onPause(5);
        }
    }

    private void handleTimeoutException() {
        try{
            // Waits one second, then rechecks the network. A non-Wi-Fi connection when Wi-Fi is
            // required gives 2, any network when Wi-Fi isn't required gives 6, and every other
            // case, including required Wi-Fi being present, gives 3.
            Thread.sleep(1000);
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
        }
        if (isWifiRequired && PlatformUtils.hasNetwork() && !PlatformUtils.isNetworkOnWifiType()) {
            downloadListener.onPause(2);
        } else if (!isWifiRequired && PlatformUtils.hasNetwork()) {
            downloadListener.onPause(6);
        } else {
            downloadListener.onPause(3);
        }
    }

    /**
     * 打开下载文件流
     */
    private RandomAccessFile getRandomAccessFile(boolean append, long targetLength) throws IOException {
        String path = fileModel.getTempFilePath();
        if (TextUtils.isEmpty(path)) {
            throw new RuntimeException("found invalid internal destination path, empty");
        }
        File file = new File(path);
        if (!file.exists()) {
            boolean mkdir = file.createNewFile();
            if (!mkdir) {
                throw new IOException(FileUtils.formatString("create new file error  %s", file.getAbsolutePath()));
            }
        }
        RandomAccessFile outputStream = new RandomAccessFile(file, "rw");
        if (targetLength > 0) {
            // The space needed is what the file still lacks: a target of 1000 with 600 bytes on
            // disk needs 400 free bytes. An unknown or zero length skips the check.
            long requiredSpace = targetLength - outputStream.length();
            long freeSpace = FileUtils.getFreeSpaceBytes(path);
            if (freeSpace < requiredSpace) {
                outputStream.close();
                throw new FileOutOfSpaceException();
            }
        }
        // Seeking to the saved count rather than to the file end overwrites any bytes past soFar
        // that the resume check allowed.
        if (append) {
            outputStream.seek(fileModel.getSoFar());
        }
        return outputStream;
    }
}
