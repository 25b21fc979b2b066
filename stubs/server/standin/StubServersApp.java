package standin;

import android.content.ComponentName;
import android.content.Intent;

import com.lanvitor.android.sdk.camera.plugin.KirinRecognizeRequest;
import com.lanvitor.android.sdk.media.upload.internal.MediaUploader;
import com.lanvitor.apps.rhino.BuildConfig;
import com.lanvitor.apps.rhino.main.MyApplication;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.Iterator;

/**
 * The app as tests and runs start it: before MyApplication starts, the host config is pointed at the
 * stand-in servers on 127.0.0.1, through the config's own override (a local files/hosts/ copy of the
 * default hosts file, each host keeping its path on the stand-in's address), so nothing reaches a
 * host the code names.
 * Set as the application of every Robolectric test in src/test/resources/robolectric.properties.
 */
public class StubServersApp extends MyApplication {

    @Override
    public void onCreate() {
        // A device always names the app's native library folder (SoLoader, under Fresco, reads it) and its
        // process (IMClient starts only in the main one); Robolectric leaves them unset.
        if (getApplicationInfo().nativeLibraryDir == null) {
            getApplicationInfo().nativeLibraryDir = new File(getFilesDir().getParentFile(), "lib").getPath();
        }
        if (getApplicationInfo().processName == null) {
            getApplicationInfo().processName = getPackageName();
        }
        // Android binds the file downloader's service (the splash ad at start, the video and PDF downloads);
        // Robolectric binds a component only to a binder it was handed, so it gets one before anything binds.
        FileDownloadService.SeparateProcessService downloads =
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        Shadows.shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, FileDownloadService.SeparateProcessService.class),
                downloads.onBind(new Intent(this, FileDownloadService.SeparateProcessService.class)));
        // On a device the service runs in a process of its own; here it shares the app's, whose one message flow the
        // service took over as it was made: the app's side takes the downloads' messages back, as in the app's process.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // Each download message goes to the main thread on its own: a test's end drops what the main looper still
        // holds, and a dropped batch (the frame-saving mode) would keep every later message from being handed over.
        FileDownloader.disableAvoidDropFrame();
        try {
            String base = BaseSdkHandler.get().url("");
            JSONObject config;
            try (InputStream in = getAssets().open(BuildConfig.HOST_DEFAULT_FILE)) {
                config = new JSONObject(new String(BaseSdkHandler.read(in), "UTF-8"));
            }
            JSONObject hosts = config.getJSONObject("hosts");
            for (Iterator<String> it = hosts.keys(); it.hasNext(); ) {
                String key = it.next();
                String path = URI.create(hosts.getString(key)).getRawPath();
                hosts.put(key, base + (path == null ? "" : path));
            }
            hosts.put("dataUpload", TrackHandler.get().url("/stat/"));
            hosts.put("luban", TrackHandler.get().url("/api/"));
            hosts.put("loki", ShareHandler.get().url("/"));
            hosts.put("msgCenter", PushHandler.get().url("/msgcenter/"));
            SysMsgHandler.get(); // sysmsg: the system messages, on the same host as the push registrations
            hosts.put("msgCenterPush", PushHandler.get().url("/report/"));
            hosts.put("upgrade", PushHandler.get().url("/upgrade"));
            hosts.put("thor", PushHandler.get().url("/thor/"));
            hosts.put("fengcheBase", FengcheHandler.get().url("/base/"));
            hosts.put("fengcheErp", FengcheHandler.get().url("/erp/"));
            hosts.put("jarvisBundleHub", JarvisHandler.get().url("/bundle/"));
            hosts.put("uploadLite", JarvisHandler.get().url("/sts/"));
            hosts.put("uploadLiteInternal", JarvisHandler.get().url("/sts/"));
            hosts.put("ossEndpoint", JarvisHandler.get().url("/oss"));
            hosts.put(MediaUploader.HOST_KEY, MediaHandler.get().url("/upload"));
            hosts.put(KirinRecognizeRequest.HOST_KEY, MediaHandler.get().url("/"));
            hosts.put("cuckoo", TrackLogsHandler.get().url());
            hosts.put("dio", TrackLogsHandler.get().url());
            hosts.put("shakeCenterConfig", TrackLogsHandler.get().url());
            hosts.put("rhinoChat", ChatHandler.get().url());
            hosts.put("posterDefault", PosterHandler.get().url("/app/"));
            hosts.put("posterSite", PosterHandler.get().url("/site/"));
            hosts.put("posterErp", PosterHandler.get().url("/erp/"));
            hosts.put("posterOms", PosterHandler.get().url("/oms/"));
            hosts.put("carBrandSite", PosterHandler.get().url("/brand/"));
            hosts.put("rhinoBase", AppHandler.get().url());
            hosts.put("hotVideo", ShortVideoHandler.get().url());
            File dir = new File(getFilesDir(), "hosts");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, BuildConfig.HOST_DEFAULT_FILE))) {
                out.write(config.toString().getBytes("UTF-8"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
