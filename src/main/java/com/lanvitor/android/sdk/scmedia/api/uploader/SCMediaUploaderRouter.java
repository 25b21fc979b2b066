/*
 * Keeps one Upload record per key in a static map shared by every call, so upload, pause, cancel
 * and query all see the same record. upload either answers with the existing record or replaces it
 * with a fresh one and starts the transfer. pause and cancel change the state first and then
 * cancel the transfer's handle, so the failure that follows is read as a pause or a cancel. Every
 * answer goes back through Router.invokeCallback with the caller's request code.
 */
package com.lanvitor.android.sdk.scmedia.api.uploader;

import android.content.Context;

import com.lanvitor.android.himekaidou.Cancellable;
import com.lanvitor.android.himekaidou.Himekaidou;
import com.lanvitor.android.himekaidou.ProgressCallback;
import com.lanvitor.android.router.core.Router;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Router entry of the media uploader: uploads a local file with the app's upload client
 * (Himekaidou) under the key id (the file's path when there is none), and keeps each key's state.
 * The upload's callback gets "onProgress" events, then one "onComplete" (isSuccess, url or
 * errorMsg), or "onPause" / "onCancel" when it is stopped; an upload of a paused or failed key
 * starts it again. compressLevel and section are kept with the state: compressing needs the
 * native core and sectioned upload a multipart store, neither of which the tree holds, so the file
 * is sent whole as it is.
 */
public class SCMediaUploaderRouter {

    public static final String STATE_NONE = "none";
    public static final String STATE_UPLOADING = "uploading";
    public static final String STATE_PAUSED = "paused";
    public static final String STATE_CANCELED = "canceled";
    public static final String STATE_SUCCESS = "success";
    public static final String STATE_FAILED = "failed";

    private static final String UPLOAD_PATH = "scmedia";
    /**
     * Keyed by id, or by localUrl when id is null; a ConcurrentHashMap lets concurrent calls read
     * and replace entries without locking.
     */
    private static final Map<String, Upload> uploads = new ConcurrentHashMap<>();

    /**
     * Fields that change after creation are volatile, so a state written by a callback or by pause
     * or cancel is seen by the next reader.
     */
    private static final class Upload {
        final String localUrl;
        final int compressLevel;
        final Boolean section;
        volatile String state = STATE_UPLOADING;
        volatile int progress;
        volatile String url;
        volatile Cancellable handle;

        Upload(String localUrl, int compressLevel, Boolean section) {
            this.localUrl = localUrl;
            this.compressLevel = compressLevel;
            this.section = section;
        }
    }

    public static void upload(Context context, String id, String localUrl, int compressLevel, Boolean section,
                              final int requestCode) {
        final String key = id != null ? id : localUrl;
        Upload running = uploads.get(key);
        // A running or finished upload of the same key is not started again; the caller only gets
        // its current state. Paused, failed and unknown keys fall through and start over with a
        // new record at 0 %.
        if (running != null && (STATE_UPLOADING.equals(running.state) || STATE_SUCCESS.equals(running.state))) {
            Router.invokeCallback(requestCode, stateOf(key));
            return;
        }
        final Upload upload = new Upload(localUrl, compressLevel, section);
        // The record is stored before the transfer starts, but handle is set only when uploadFile
        // returns. A pause or cancel in between changes the state with no handle to cancel.
        uploads.put(key, upload);
        upload.handle = Himekaidou.getDefault().uploadFile(localUrl, UPLOAD_PATH, null, new ProgressCallback() {
            @Override
            public void onProgress(int done, int total) {
                // Progress that arrives after a pause or cancel is dropped, as is any report
                // without a known total.
                if (!STATE_UPLOADING.equals(upload.state) || total <= 0) {
                    return;
                }
                // Long arithmetic keeps large byte counts from overflowing: 512 of 2048 gives 25.
                upload.progress = (int) (done * 100L / total);
                Map<String, Object> result = event(key, "onProgress");
                result.put("progress", upload.progress);
                Router.invokeCallback(requestCode, result, false);
            }

            @Override
            public void onSuccess(String url) {
                upload.url = url;
                upload.progress = 100;
                upload.state = STATE_SUCCESS;
                Map<String, Object> result = event(key, "onComplete");
                result.put("isSuccess", true);
                result.put("url", url);
                Router.invokeCallback(requestCode, result);
            }

            @Override
            public void onFailure(Exception e) {
                // Stopping the handle shows up here as a failure. When pause or cancel set the
                // state first, it is reported as onPause or onCancel and the state is left
                // unchanged.
                if (STATE_PAUSED.equals(upload.state) || STATE_CANCELED.equals(upload.state)) {
                    Router.invokeCallback(requestCode, event(key, STATE_PAUSED.equals(upload.state) ? "onPause" : "onCancel"));
                    return;
                }
                upload.state = STATE_FAILED;
                Map<String, Object> result = event(key, "onComplete");
                result.put("isSuccess", false);
                // String.valueOf turns a null message into the text "null" rather than a null
                // entry.
                result.put("errorMsg", String.valueOf(e.getMessage()));
                Router.invokeCallback(requestCode, result);
            }
        });
    }

    /** Stops the upload of the key and forgets it; the answer is the state it had. */
    public static void cancel(Context context, String id, String localUrl, int requestCode) {
        String key = id != null ? id : localUrl;
        // The state is read before removal, so the answer is what the key had; a later query gives
        // none.
        Map<String, Object> state = stateOf(key);
        Upload upload = uploads.remove(key);
        // Only a running upload is stopped; the removed record still backs its callback, which now
        // sees canceled.
        if (upload != null && STATE_UPLOADING.equals(upload.state)) {
            upload.state = STATE_CANCELED;
            stop(upload);
        }
        Router.invokeCallback(requestCode, state);
    }

    /** Stops a running upload of the key, keeping it as paused; the answer is its state. */
    public static void pause(Context context, String id, String localUrl, int requestCode) {
        String key = id != null ? id : localUrl;
        // Unlike cancel, this keeps the record in the map, so a later upload of the key replaces
        // it with a new transfer.
        Upload upload = uploads.get(key);
        if (upload != null && STATE_UPLOADING.equals(upload.state)) {
            upload.state = STATE_PAUSED;
            stop(upload);
        }
        Router.invokeCallback(requestCode, stateOf(key));
    }

    /**
     * Looks up by id alone, so a null id answers state none.
     */
    public static void queryStateByKey(Context context, String id, int requestCode) {
        Router.invokeCallback(requestCode, stateOf(id));
    }

    private static void stop(Upload upload) {
        Cancellable handle = upload.handle;
        if (handle != null) {
            handle.cancel();
        }
    }

    private static Map<String, Object> stateOf(String key) {
        // An unknown or null key yields only the id and state none.
        Upload upload = key == null ? null : uploads.get(key);
        Map<String, Object> result = new HashMap<>(8);
        result.put("id", key);
        result.put("state", upload == null ? STATE_NONE : upload.state);
        if (upload != null) {
            result.put("localUrl", upload.localUrl);
            result.put("progress", upload.progress);
            result.put("compressLevel", upload.compressLevel);
            result.put("section", upload.section);
            result.put("url", upload.url);
        }
        return result;
    }

    private static Map<String, Object> event(String key, String event) {
        Map<String, Object> result = new HashMap<>(6);
        result.put("event", event);
        result.put("id", key);
        return result;
    }
}
