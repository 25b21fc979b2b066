/*
 * Keeps offline copies of H5 web bundles on the device and maps bundle names and intercepted web
 * requests onto them. init builds a directory layout under the app files directory, creates a
 * Retrofit service and repairs disk state. It then runs three steps in order on one background
 * executor: unzip the asset zips shipped with the app, ask the server for newer versions, and
 * delete trash. Every install, shipped or downloaded, becomes a version directory registered in
 * the index held by BundleIndex, and the current version in that index drives loadBundle,
 * interceptRequest and getBundleInfo. Callers who ask before a bundle is installed are parked in
 * PendingCallbacks under LOCK and answered through respondLocal once the unzip or download work
 * for that name finishes.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.google.gson.Gson;
import com.lanvitor.android.jarvis.webview.bundle.manager.BundleManager;
import com.lanvitor.android.jarvis.webview.bundle.manager.H5BundleEnv;
import com.lanvitor.android.jarvis.webview.bundle.manager.LambdaCallback;
import com.lanvitor.android.jarvis.webview.bundle.manager.model.H5Bundle;
import com.lanvitor.android.jarvis.webview.bundle.manager.model.H5BundleArg;
import com.lanvitor.android.jarvis.webview.bundle.manager.model.H5BundleHistory;
import com.lanvitor.android.jarvis.webview.bundle.manager.model.H5BundleResult;
import com.lanvitor.android.jarvis.webview.bundle.manager.model.H5Response;
import com.lanvitor.android.jarvis.webview.bundle.manager.model.H5ZipConfig;
import com.lanvitor.android.jarvis.webview.bundle.manager.model.HistoryBundleResponse;
import com.lanvitor.android.jarvis.webview.bundle.manager.model.JarvisWebviewBundleIdx;
import com.lanvitor.android.jarvis.webview.bundle.manager.model.JarvisWebviewBundleIdx.NameInfo;
import com.lanvitor.android.jarvis.webview.bundle.manager.model.JarvisWebviewBundleIdx.VersionInfo;
import com.lanvitor.android.jarvis.webview.bundle.manager.network.FileResponseBodyConverters;
import com.lanvitor.android.jarvis.webview.bundle.manager.network.Service;
import com.lanvitor.android.sdk.config.SCConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.ext.bean.StdResponse;

/**
 * All state is static and shared by the whole process. The directory fields stay null and
 * apiService stays unset until init runs, so every other method relies on init having been called
 * first.
 */
public final class H5BundleManager
{

    /**
     * Stores the caller's settings, derives the four paths and runs the disk and network setup
     * steps. The steps before the executor call run on the caller's thread, so disk repair is
     * finished when init returns; extraction, remote sync and trash cleanup finish later on the
     * executor.
     */
    public static void init(Context ctx, H5BundleEnv bundleEnv, int loadType, String name, String version, boolean enable)
    {
        context = ctx;
        appName = name;
        appVersion = version;
        env = bundleEnv;
        // enabled ends true only when the caller passes true and bundleEnv is anything other than
        // H5BundleEnv.RROD. When enabled, syncRemoteBundles skips the server, recoverState skips
        // pruneOldVersions and extractNewAssets takes only unindexed bundles. When not enabled,
        // unzipAssets and loadHistoryBundle refuse to work.
        if (enable)
        {
            boolean notRelease;
            if (bundleEnv != H5BundleEnv.RROD)
            {
                notRelease = true;
            } else
            {
                notRelease = false;
            }
            enabled = notRelease;
        } else
        {
            enabled = false;
        }
        // Replaces the static default of LOAD_TYPE_LAG; loadBundle and unzipBundle branch on this
        // value.
        mode = loadType;
        // With a files directory of /data/x/files, the paths are /data/x/files/jarvis,
        // …/jarvis/bundle/h5, …/jarvis/download and the index file …/jarvis/jarvis-h5.idx. Every
        // later path is built by appending to these.
        rootDir = (new StringBuilder()).append(context.getFilesDir().getAbsolutePath()).append(File.separator).append("jarvis").toString();
        bundleDir = (new StringBuilder()).append(rootDir).append(File.separator).append("bundle").append(File.separator).append("h5").toString();
        downloadDir = (new StringBuilder()).append(rootDir).append(File.separator).append("download").toString();
        indexFile = (new StringBuilder()).append(rootDir).append(File.separator).append("jarvis-h5.idx").toString();
        // Order matters: createApiService, recoverState and the background steps all return early
        // unless the directory and index-file checks pass. Creating the directories first lets
        // those checks succeed on a fresh install.
        prepareDirectories();
        createApiService();
        recoverState();
        // The three steps share one Runnable on a single-thread executor, so they never overlap.
        // Any flushPending task submitted while they run, such as by unzipBundle in LAG mode,
        // waits until this whole Runnable has returned.
        executor.execute(new Runnable() {

            @Override
            public void run()
            {
                H5BundleManager.extractNewAssets();
                H5BundleManager.syncRemoteBundles();
                H5BundleManager.cleanTrash();
            }

        });
    }

    /**
     * url is a bundle name, optionally followed by a fragment or query, for example "foo#/home".
     * The part before '#' or '?' selects the index entry. strategy picks the online URL or an
     * offline URL built by buildUrl, and mode decides whether an empty result fails at once or is
     * queued until installation work ends.
     */
    public static void loadBundle(LambdaCallback<H5Response> callback, String url, BundleManager.LoadStrategy strategy)
    {
        // Reads the current index snapshot. Any index change made after this line, such as a
        // finishing unzip, is not seen by this call; a queued call sees it later through
        // respondLocal.
        JarvisWebviewBundleIdx jarviswebviewbundleidx = BundleIndex.getIndex();
        String bundleName = stripQuery(url);
        String resultUrl = "";

        if (jarviswebviewbundleidx.h5 != null)
        {
            NameInfo nameinfo = jarviswebviewbundleidx.h5.get(bundleName);

            if (nameinfo != null)
            {
                Map<String, VersionInfo> map = nameinfo.version;

                if (map != null)
                {
                    // All three cases look up the version named by curVersion. ONLINE_PRESENT
                    // returns the stored url. OFFLINE_PRESENT returns a local host URL only when
                    // pathname is set. Any other strategy leaves resultUrl empty, which ends in
                    // FAILED or in queuing below.
                    switch (strategy)
                    {
                    default:
                        break;

                    case ONLINE_PRESENT:
                        VersionInfo versioninfo = map.get(nameinfo.curVersion);

                        if (versioninfo != null)
                        {
                            String onlineUrl = versioninfo.url;

                            if (onlineUrl != null)
                            {
                                resultUrl = onlineUrl;
                            }
                        }
                        break;

                    // AUTO_PRESENT follows the per-name enable flag that updateEnableFlags copies
                    // from the server. When the flag is set it behaves like OFFLINE_PRESENT, and
                    // when it is not it behaves like ONLINE_PRESENT.
                    case AUTO_PRESENT:
                        VersionInfo versioninfo2 = map.get(nameinfo.curVersion);

                        if (versioninfo2 != null)
                        {
                            if (nameinfo.enable)
                            {
                                String localPath = versioninfo2.pathname;
                                String onlineUrl = versioninfo2.url;

                                if (localPath != null)
                                {
                                    String offlineUrl = buildUrl(url, onlineUrl);
                                    resultUrl = offlineUrl;
                                }
                            } else
                            {
                                String onlineUrl = versioninfo2.url;

                                if (onlineUrl != null)
                                {
                                    resultUrl = onlineUrl;
                                }
                            }
                        }
                        break;

                    case OFFLINE_PRESENT:
                        VersionInfo versioninfo1 = map.get(nameinfo.curVersion);

                        if (versioninfo1 != null)
                        {
                            String localPath = versioninfo1.pathname;
                            String onlineUrl = versioninfo1.url;

                            if (localPath != null)
                            {
                                String offlineUrl = buildUrl(url, onlineUrl);
                                resultUrl = offlineUrl;
                            }
                        }
                        break;
                    }
                }
            }
        }

        // In LAG mode, a missing result may only mean the shipped asset has not been unzipped yet,
        // so such callers are parked instead of failed.
        if (mode == BundleManager.LOAD_TYPE_LAG)
        {
            if (TextUtils.isEmpty(resultUrl))
            {
                // asset zips whose bundle has not been unzipped yet
                List<String> list = FileStore.listFiles(ASSET_DIR, new FileStore.StringFilter<String>() {

                    @Override
                    public boolean accept(String assetName)
                    {
                        // Worked case: "mista.foo.1.2.3.zip" gives nameVersion "foo.1.2.3" and
                        // parts ["foo","1","2","3"]. "mista.foo.zip" gives one part and is
                        // rejected, because a name with no version cannot be mapped to a version
                        // directory.
                        if (assetName != null && assetName.startsWith(PREFIX) && assetName.endsWith(ZIP_SUFFIX))
                        {
                            String nameVersion = assetName.substring(PREFIX.length(), assetName.length() - ZIP_SUFFIX.length());
                            String parts[] = nameVersion.split("\\.");

                            if (parts.length < 2)
                            {
                                return false;
                            }
                            // The version is everything after the first dot, so "foo.1.2.3" yields
                            // bundleDir/foo/1.2.3. That is the same directory unzipBundle fills,
                            // so an asset counts as pending while that directory fails the
                            // checkPaths test.
                            String versionDir = (new StringBuilder()).append(bundleDir).append(File.separator).append(parts[0]).append(File.separator).append(nameVersion.substring(parts[0].length() + NAME_SEPARATOR.length())).toString();
                            return !FileStore.checkPaths(2, new String[] {
                                versionDir
                            });
                        }
                        return false;
                    }

                });
                // The trailing dot keeps "mista.foobar.1.zip" from matching a request for "foo",
                // because a bundle name is always the text before the first dot.
                String assetPrefix = (new StringBuilder()).append(PREFIX).append(bundleName).append(".").toString();
                boolean queued = false;
                // Each matching asset yields one DOING response and one queued entry. If two
                // versions of the same bundle are pending, the caller gets two DOING responses and
                // later two answers from flushPending.
                for (String assetName : list)
                {
                    if (!TextUtils.isEmpty(assetName) && assetName.startsWith(assetPrefix))
                    {
                        PendingCallbacks.safeRespond(callback, new H5Response(H5Response.Code.DOING, ""));
                        PendingCallbacks.enqueue(bundleName, callback, strategy, url);
                        queued = true;
                    }
                }

                // No pending asset exists for this name, so nothing will ever flush a queued
                // entry; the call fails at once with an empty URL.
                if (!queued)
                {
                    PendingCallbacks.safeRespond(callback, new H5Response(H5Response.Code.FAILED, ""));
                }
            } else
            {
                PendingCallbacks.safeRespond(callback, new H5Response(H5Response.Code.SUCCESS, resultUrl));
            }
        } else
        if (mode == BundleManager.LOAD_TYPE_IMMEDIATELY)
        {
            // Holding LOCK keeps this check and any enqueue consistent with syncRemoteBundles and
            // finishLoading, which change remoteLoaded, pendingNames and downloadingNames under
            // the same lock. For modes other than LAG and IMMEDIATELY, no response is sent.
            synchronized (LOCK)
            {
                // Before the server reply, the code cannot tell whether a newer version is coming.
                // The name is recorded so finishLoading or syncRemoteBundles can flush it once the
                // list of downloads is known.
                if (!remoteLoaded)
                {
                    pendingNames.add(bundleName);
                    PendingCallbacks.safeRespond(callback, new H5Response(H5Response.Code.DOING, ""));
                    PendingCallbacks.enqueue(bundleName, callback, strategy, url);
                }
                // The server list has arrived but downloads are still running. Only names in that
                // list wait; any other name is answered from the index as it stands now. In the
                // shown code ready is only set after remoteLoaded, so at most one of these three
                // blocks responds.
                if (remoteLoaded && !ready)
                {
                    if (downloadingNames.contains(bundleName))
                    {
                        PendingCallbacks.safeRespond(callback, new H5Response(H5Response.Code.DOING, ""));
                        PendingCallbacks.enqueue(bundleName, callback, strategy, url);
                    } else
                    if (TextUtils.isEmpty(resultUrl))
                    {
                        PendingCallbacks.safeRespond(callback, new H5Response(H5Response.Code.FAILED, resultUrl));
                    } else
                    {
                        PendingCallbacks.safeRespond(callback, new H5Response(H5Response.Code.SUCCESS, resultUrl));
                    }
                }
                // After ready, every download has reported, so the index is final for this session
                // and an empty result is a plain failure.
                if (ready)
                {
                    if (TextUtils.isEmpty(resultUrl))
                    {
                        PendingCallbacks.safeRespond(callback, new H5Response(H5Response.Code.FAILED, resultUrl));
                    } else
                    {
                        PendingCallbacks.safeRespond(callback, new H5Response(H5Response.Code.SUCCESS, resultUrl));
                    }
                }
            }
        }
    }

    /**
     * Unzips every shipped asset zip again on the executor. The callback gets true only if every
     * unzipBundle call returned true, and false at once if the manager is not enabled or the
     * directory checks fail.
     */
    public static void unzipAssets(final LambdaCallback<Boolean> callback)
    {
        if (!enabled)
        {
            if (callback != null)
            {
                callback.onCallback(Boolean.valueOf(false));
            }
        } else
        {
            String dirs[] = {
                rootDir, bundleDir, downloadDir
            };
            String files[] = {
                indexFile
            };
            // The same directory and index-file checks that gate createApiService. When they fail,
            // nothing is queued and the callback answers synchronously on the caller's thread.
            if (FileStore.checkPaths(2, dirs) && FileStore.checkPaths(1, files))
            {
                executor.execute(new Runnable() {

                    @Override
                    public void run()
                    {
                        boolean allUnzipped = true;
                        List<String> list = FileStore.listFiles(ASSET_DIR, new FileStore.StringFilter<String>() {

                            @Override
                            public boolean accept(String assetName)
                            {
                                if (assetName != null && assetName.startsWith(PREFIX) && assetName.endsWith(ZIP_SUFFIX))
                                {
                                    // The filter takes every asset zip with a name and a version,
                                    // whether indexed or not. It differs from extractNewAssets,
                                    // which skips names already in the index.
                                    return assetName.substring(PREFIX.length(), assetName.length() - ZIP_SUFFIX.length()).split("\\.").length >= 2;
                                }
                                return false;
                            }

                        });
                        // One failed asset does not stop the loop; it only turns the overall
                        // result false. In LAG mode each unzipBundle call also schedules a flush
                        // for its bundle name.
                        for (String assetName : list)
                        {
                            if (!H5BundleManager.unzipBundle(assetName))
                            {
                                Log.w(H5BundleManager.LOG_TAG, (new StringBuilder()).append("asset file unzip failed: ").append(assetName).toString());
                                allUnzipped = false;
                            }
                        }
                        if (callback != null)
                        {
                            callback.onCallback(Boolean.valueOf(allUnzipped));
                        }
                    }

                });
            } else
            {
                if (callback != null)
                {
                    callback.onCallback(Boolean.valueOf(false));
                }
            }
        }
    }

    /**
     * Asks the server for the published versions of one bundle in the given environment. The
     * callback always receives a list, empty on network failure or on a reply without data. This
     * relies on apiService, which init only builds when the directory checks pass.
     */
    public static void fetchBundleHistory(String bundleName, String envName, final LambdaCallback<List<H5BundleHistory>> callback)
    {
        apiService.getH5BundleHistory(envName, bundleName).enqueue(new Callback<StdResponse<H5BundleHistory.Items>>() {

            @Override
            public void onFailure(Call<StdResponse<H5BundleHistory.Items>> call, Throwable throwable)
            {
                throwable.printStackTrace();
                if (callback != null)
                {
                    callback.onCallback(new ArrayList<H5BundleHistory>());
                }
            }

            @Override
            public void onResponse(Call<StdResponse<H5BundleHistory.Items>> call, Response<StdResponse<H5BundleHistory.Items>> response)
            {
                // Retrofit returns a null body for non-2xx replies, so HTTP errors also fall
                // through to the empty-list answer.
                if (response.body() != null)
                {
                    H5BundleHistory.Items items = response.body().getData();
                    if (items != null && items.value != null)
                    {
                        if (callback != null)
                        {
                            callback.onCallback(items.value);
                        }
                        return;
                    }
                }
                if (callback != null)
                {
                    callback.onCallback(new ArrayList<H5BundleHistory>());
                }
            }

        });
    }

    /**
     * Switches a bundle to an older published version. The switch is immediate if that version's
     * directory is already indexed; otherwise the zip is downloaded first. The download path can
     * answer twice: DOWNLOAD first, then SUCCESS or FAILED.
     */
    public static void loadHistoryBundle(final H5BundleHistory history, final LambdaCallback<HistoryBundleResponse> callback)
    {
        if (!enabled)
        {
            if (callback != null)
            {
                callback.onCallback(new HistoryBundleResponse(HistoryBundleResponse.Code.FAILED));
            }
        } else
        if (!ready)
        {
            if (callback != null)
            {
                callback.onCallback(new HistoryBundleResponse(HistoryBundleResponse.Code.FAILED));
            }
        } else
        {
            JarvisWebviewBundleIdx jarviswebviewbundleidx = BundleIndex.getIndex();
            if (jarviswebviewbundleidx.h5 != null && jarviswebviewbundleidx.h5.containsKey(history.name))
            {
                NameInfo nameinfo = jarviswebviewbundleidx.h5.get(history.name);

                if (nameinfo != null && nameinfo.version != null && nameinfo.version.containsKey(history.version))
                {
                    VersionInfo versioninfo = nameinfo.version.get(history.version);

                    if (versioninfo != null)
                    {
                        // the requested version is already on disk, just switch to it
                        nameinfo.curVersion = history.version;
                        if (BundleIndex.saveIndex(jarviswebviewbundleidx))
                        {
                            if (callback != null)
                            {
                                callback.onCallback(new HistoryBundleResponse(HistoryBundleResponse.Code.SUCCESS));
                            }
                        } else
                        if (callback != null)
                        {
                            callback.onCallback(new HistoryBundleResponse(HistoryBundleResponse.Code.FAILED));
                        }
                        return;
                    }
                }
            }
            // The version is not on disk. downloadBundle installs it and makes it current through
            // setCurrentVersion, so on success later requests for history.name resolve to this
            // version.
            executor.execute(new Runnable() {

                @Override
                public void run()
                {
                    if (callback != null)
                    {
                        callback.onCallback(new HistoryBundleResponse(HistoryBundleResponse.Code.DOWNLOAD));
                    }
                    downloadBundle(history.transform2H5Bundle(), new LambdaCallback() {

                        // The callback is raw-typed, so onCallback receives an Object and casts
                        // it. downloadBundle only ever passes a Boolean. null or false both become
                        // FAILED.
                        public void handleResult(Boolean downloaded)
                        {
                            if (downloaded != null && downloaded.booleanValue())
                            {
                                if (callback != null)
                                {
                                    callback.onCallback(new HistoryBundleResponse(HistoryBundleResponse.Code.SUCCESS));
                                }
                            } else
                            {
                                Log.w(LOG_TAG, (new StringBuilder()).append("network download failed: ").append(history.repositoryZip).toString());
                                if (callback != null)
                                {
                                    callback.onCallback(new HistoryBundleResponse(HistoryBundleResponse.Code.FAILED));
                                }
                            }
                        }

                        @Override
                        public void onCallback(Object result)
                        {
                            handleResult((Boolean)result);
                        }

                    });
                }

            });
        }
    }

    /**
     * Serves a request for the offline host from the matching file of the current version, or
     * returns null when no local file applies. The caller then has to load the request some other
     * way.
     */
    public static WebResourceResponse interceptRequest(String url)
    {
        String filePath = resolveFilePath(url);
        if (!TextUtils.isEmpty(filePath))
        {
            InputStream inputstream = FileStore.openStream(filePath);
            if (inputstream != null)
            {
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                String mimeType;
                if (extension != null)
                {
                    // "js" gets a fixed MIME type; every other extension is looked up in the
                    // platform MimeTypeMap, and an unknown extension gives a null type.
                    if (extension.equals("js"))
                    {
                        mimeType = "application/x-javascript";
                    } else
                    {
                        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    }
                } else
                {
                    mimeType = null;
                }
                // Every file is declared as utf-8 whatever its content. The stream opened by
                // FileStore is handed to the WebResourceResponse, which takes over reading it.
                return new WebResourceResponse(mimeType, "utf-8", inputstream);
            }
        }
        return null;
    }

    /**
     * Reports name, version, env, local path, online url and branch of the current version of the
     * bundle addressed by a host URL. It returns null for any URL not on the offline host or any
     * bundle without a current version entry.
     */
    public static BundleManager.H5BundleInfo getBundleInfo(String url)
    {
        if (!TextUtils.isEmpty(url) && url.contains(HOST_SUFFIX))
        {
            String bundleName = url.substring(url.indexOf(SCHEME_SEPARATOR) + SCHEME_SEPARATOR.length()).split("\\.")[0];
            NameInfo nameinfo = BundleIndex.getIndex().h5.get(bundleName);
            if (nameinfo != null)
            {
                Map<String, VersionInfo> map = nameinfo.version;
                if (map != null)
                {
                    VersionInfo versioninfo = map.get(nameinfo.curVersion);
                    if (versioninfo != null)
                    {
                        BundleManager.H5BundleInfo h5bundleinfo = new BundleManager.H5BundleInfo();
                        h5bundleinfo.name = bundleName;
                        h5bundleinfo.version = nameinfo.curVersion;
                        h5bundleinfo.env = versioninfo.env;
                        h5bundleinfo.pathname = versioninfo.pathname;
                        h5bundleinfo.onlineUrl = versioninfo.url;
                        h5bundleinfo.branch = versioninfo.branch;
                        return h5bundleinfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Maps a host URL to an absolute file inside the current version directory, or to an empty
     * string when the URL, bundle or version is unknown or the path would leave that directory.
     */
    private static String resolveFilePath(String url)
    {
        if (!TextUtils.isEmpty(url) && url.contains(HOST_SUFFIX))
        {
            int nameStart = url.indexOf(SCHEME_SEPARATOR) + SCHEME_SEPARATOR.length();
            String bundleName = url.substring(nameStart).split("\\.")[0];
            String relativePath = stripQuery(url.substring(nameStart + bundleName.length() + HOST_SUFFIX.length()));
            NameInfo nameinfo = BundleIndex.getIndex().h5.get(bundleName);
            if (nameinfo != null)
            {
                Map<String, VersionInfo> map = nameinfo.version;
                if (map != null)
                {
                    VersionInfo versioninfo = map.get(nameinfo.curVersion);
                    if (versioninfo != null)
                    {
                        String bundlePath = versioninfo.pathname;
                        if (bundlePath != null)
                        {
                            String filePath = (new StringBuilder()).append(bundlePath).append(relativePath).toString();
                            // A relative path with ".." segments could point outside the version
                            // directory; only paths that still resolve inside it are returned.
                            if (isWithinDir(bundlePath, filePath))
                            {
                                return filePath;
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Compares canonical paths so that ".." segments and symlinks are resolved before the test.
     * With base /b/foo/1, "/b/foo/1/../2/x" resolves to /b/foo/2/x and fails. The added separator
     * keeps the sibling /b/foo/10/a from passing as a prefix of /b/foo/1. An IOException during
     * resolution counts as outside.
     */
    private static boolean isWithinDir(String base, String path)
    {
        try
        {
            String b = new File(base).getCanonicalPath();
            String p = new File(path).getCanonicalPath();
            return p.equals(b) || p.startsWith(b + File.separator);
        }
        catch (IOException ioexception)
        {
            return false;
        }
    }

    /**
     * If any directory or the index file fails its check, all directories are ensured and the
     * index file is created. When everything already passes, nothing is touched.
     */
    private static void prepareDirectories()
    {
        String dirs[] = {
            rootDir, bundleDir, downloadDir
        };
        String files[] = {
            indexFile
        };
        if (!FileStore.checkPaths(2, dirs) || !FileStore.checkPaths(1, files))
        {
            FileStore.ensureDirs(dirs);
            FileStore.createFiles(files);
        }
    }

    /**
     * Builds the Retrofit service only when the directories and index file pass their checks;
     * otherwise apiService stays unset.
     */
    private static void createApiService()
    {
        String dirs[] = {
            rootDir, bundleDir, downloadDir
        };
        String files[] = {
            indexFile
        };
        if (FileStore.checkPaths(2, dirs) && FileStore.checkPaths(1, files))
        {
            // Retrofit uses the first converter factory that accepts a type.
            // FileResponseBodyConverters is registered before Gson, so File responses from
            // download are written under downloadDir, while the JSON replies go to Gson.
            apiService = (new Retrofit.Builder()).baseUrl(SCConfig.with().getHostMap().get("jarvisBundleHub")).client((new OkHttpClient.Builder()).addInterceptor(new Interceptor() {

                @Override
                public okhttp3.Response intercept(Interceptor.Chain chain)
                    throws IOException
                {
                    // Every request, including bundle downloads, has its User-Agent replaced by
                    // the one built in userAgent.
                    return chain.proceed(chain.request().newBuilder().removeHeader("User-Agent").addHeader("User-Agent", userAgent()).build());
                }

            }).build()).addConverterFactory(new FileResponseBodyConverters(new File(downloadDir))).addConverterFactory(GsonConverterFactory.create(new Gson())).build().create(Service.class);
        }
    }

    /**
     * Produces, for example, "OSVersion/14 Device/<model> AppName/<appName>
     * AppVersion/<appVersion> Platform/Android". appName and appVersion come from init, so a
     * request made before init carries "null" in those slots.
     */
    private static String userAgent()
    {
        return String.format("OSVersion/%s Device/%s AppName/%s AppVersion/%s Platform/Android", new Object[] {
            Build.VERSION.RELEASE, Build.MODEL, appName, appVersion
        });
    }

    /**
     * Repairs disk state left by an earlier run before any background work starts. It restores
     * backups, prunes old versions when not enabled, drops bundles whose channel no longer matches
     * the shipped asset, saves the index and deletes half-finished files.
     */
    private static void recoverState()
    {
        String dirs[] = {
            rootDir, bundleDir, downloadDir
        };
        String files[] = {
            indexFile
        };
        if (!FileStore.checkPaths(2, dirs) || !FileStore.checkPaths(1, files))
        {
            return;
        }
        // A failed restore is only logged; the rest of the recovery still runs against whatever
        // state the restore left.
        if (!FileStore.restoreBackups(dirs))
        {
            Log.w(LOG_TAG, "revert .bak failed");
        }
        // Pruning runs only when enabled is false. When enabled is true, older versions stay
        // indexed.
        if (!enabled && !BundleIndex.pruneOldVersions())
        {
            Log.w(LOG_TAG, "refactor jarvis-h5.idx failed");
        }
        JarvisWebviewBundleIdx jarviswebviewbundleidx = BundleIndex.getIndex();
        // drop indexed bundles whose channel differs from the one shipped in the assets
        for (String assetName : FileStore.listFiles(ASSET_DIR, new FileStore.StringFilter<String>() {

            @Override
            public boolean accept(String assetName)
            {
                return assetName != null && assetName.startsWith(PREFIX) && assetName.endsWith(ZIP_SUFFIX) && assetName.substring(PREFIX.length(), assetName.length() - ZIP_SUFFIX.length()).split("\\.").length >= 2;
            }

        }))
        {
            String nameVersion = assetName.substring(PREFIX.length(), assetName.length() - ZIP_SUFFIX.length());
            String bundleName = nameVersion.split("\\.")[0];
            String assetVersion = nameVersion.substring(bundleName.length() + NAME_SEPARATOR.length());
            // channelOf is applied to both the indexed current version and the version in the
            // asset file name. When they differ, every version directory of that name is deleted
            // and the name removed. extractNewAssets then sees the name as unindexed and unzips
            // the shipped asset in its place.
            if (jarviswebviewbundleidx.h5 != null && jarviswebviewbundleidx.h5.get(bundleName) != null && jarviswebviewbundleidx.h5.get(bundleName).curVersion != null && !TextUtils.equals(BundleIndex.channelOf(jarviswebviewbundleidx.h5.get(bundleName).curVersion), BundleIndex.channelOf(assetVersion)))
            {
                if (jarviswebviewbundleidx.h5.get(bundleName).version != null)
                {
                    for (Map.Entry<String, VersionInfo> entry : jarviswebviewbundleidx.h5.get(bundleName).version.entrySet())
                    {
                        FileStore.deleteFile(entry.getValue().pathname);
                    }
                }
                jarviswebviewbundleidx.h5.remove(bundleName);
            }
        }

        // The index is written once after the loop, so deletions of several names cost one save.
        // The result is not checked here.
        BundleIndex.saveIndex(jarviswebviewbundleidx);
        // remove leftovers of interrupted copy/unzip steps
        for (String leftoverPath : FileStore.listFiles(new FileStore.StringFilter<String>() {

            @Override
            public boolean accept(String path)
            {
                // Files ending in .tmp, .zip or .unzip are intermediate products of the copy
                // chains in unzipBundle and downloadBundle. This runs before init submits its
                // background task, so no chain on this run is using them yet.
                return path.endsWith(TMP_SUFFIX) || path.endsWith(ZIP_SUFFIX) || path.endsWith(UNZIP_SUFFIX);
            }

        }, dirs))
        {
            if (!FileStore.deleteFile(leftoverPath))
            {
                Log.w(LOG_TAG, (new StringBuilder()).append("delete failed: ").append(leftoverPath).toString());
            }
        }
    }

    /**
     * Unzips the shipped asset zips that the index does not yet cover. When not enabled, it also
     * unzips those whose version compares newer than the indexed current version. Failures are
     * logged and skipped.
     */
    private static void extractNewAssets()
    {
        String dirs[] = {
            rootDir, bundleDir, downloadDir
        };
        String files[] = {
            indexFile
        };
        if (!FileStore.checkPaths(2, dirs) || !FileStore.checkPaths(1, files))
        {
            return;
        }
        // The filter reads one index snapshot taken before the loop, while each unzipBundle call
        // reads and writes the index again on its own.
        final JarvisWebviewBundleIdx jarviswebviewbundleidx = BundleIndex.getIndex();
        for (String assetName : FileStore.listFiles(ASSET_DIR, new FileStore.StringFilter<String>() {

            @Override
            public boolean accept(String assetName)
            {
                boolean isBundleZip = assetName != null && assetName.startsWith(PREFIX) && assetName.endsWith(ZIP_SUFFIX);
                // The two modes differ only for names that are already indexed: enabled skips them
                // outright, while not enabled lets compareVersions decide.
                if (enabled)
                {
                    // only bundles that are not indexed yet
                    if (isBundleZip)
                    {
                        String parts[] = assetName.substring(PREFIX.length(), assetName.length() - ZIP_SUFFIX.length()).split("\\.");
                        if (parts.length < 2)
                        {
                            return false;
                        }
                        String bundleName = parts[0];
                        if (jarviswebviewbundleidx.h5 == null || jarviswebviewbundleidx.h5.get(bundleName) == null)
                        {
                            return true;
                        }
                    }
                } else
                if (isBundleZip)
                {
                    // bundles that are not indexed or newer than the indexed version
                    String nameVersion = assetName.substring(PREFIX.length(), assetName.length() - ZIP_SUFFIX.length());
                    String parts[] = nameVersion.split("\\.");
                    if (parts.length < 2)
                    {
                        return false;
                    }
                    String bundleName = parts[0];
                    String assetVersion = nameVersion.substring(bundleName.length() + NAME_SEPARATOR.length());
                    if (jarviswebviewbundleidx.h5 != null && jarviswebviewbundleidx.h5.get(bundleName) != null && jarviswebviewbundleidx.h5.get(bundleName).curVersion != null)
                    {
                        // The asset is taken only when compareVersions(current, asset) is
                        // positive. An equal version gives no unzip, so a restart does not
                        // reinstall the same asset.
                        return BundleIndex.compareVersions(jarviswebviewbundleidx.h5.get(bundleName).curVersion, assetVersion) > 0;
                    }
                    return true;
                }
                return false;
            }

        }))
        {
            if (!unzipBundle(assetName))
            {
                Log.w(LOG_TAG, (new StringBuilder()).append("asset file unzip failed: ").append(assetName).toString());
            }
        }
    }

    /**
     * Installs one asset zip and reports whether it became the current version. For
     * "mista.foo.1.2.3.zip" it copies the asset to download/mista.foo.1.2.3.zip.tmp, then
     * download/mista.foo.1.2.3.zip, renames that to download/foo.1.2.3.unzip.tmp, copies it to
     * download/foo.1.2.3.unzip and then into bundle/h5/foo/1.2.3.
     */
    private static boolean unzipBundle(String assetName)
    {
        boolean installed = false;
        String assetPath = (new StringBuilder()).append(ASSET_DIR).append(File.separator).append(assetName).toString();
        String downloadPath = (new StringBuilder()).append(downloadDir).append(File.separator).append(assetName).toString();
        String downloadTmp = (new StringBuilder()).append(downloadDir).append(File.separator).append(assetName).append(TMP_SUFFIX).toString();
        String nameVersion = assetName.substring(PREFIX.length(), assetName.length() - ZIP_SUFFIX.length());
        String unzipDir = (new StringBuilder()).append(downloadDir).append(File.separator).append(nameVersion).append(UNZIP_SUFFIX).toString();
        String unzipTmp = (new StringBuilder()).append(unzipDir).append(TMP_SUFFIX).toString();
        String parts[] = nameVersion.split("\\.");
        // A name without a version part is refused before any file is touched, matching the
        // filters of every caller.
        if (parts.length < 2)
        {
            return false;
        }
        String zipBundleName = parts[0];
        String zipVersion = nameVersion.substring(zipBundleName.length() + NAME_SEPARATOR.length());
        String nameDir = (new StringBuilder()).append(bundleDir).append(File.separator).append(zipBundleName).toString();
        String versionDir = (new StringBuilder()).append(bundleDir).append(File.separator).append(zipBundleName).append(File.separator).append(zipVersion).toString();
        String configPath = (new StringBuilder()).append(versionDir).append(File.separator).append(CONFIG_FILE).toString();
        String bundleName = "";
        // copy the asset zip, unzip it, move it into the bundle directory and register it in the index
        if (FileStore.copyAsset(assetPath, downloadTmp) && FileStore.copyFile(downloadTmp, downloadPath) && FileStore.renameFile(downloadPath, unzipTmp) && FileStore.copyFile(unzipTmp, unzipDir) && FileStore.deleteFile(downloadPath) && FileStore.ensureDirs(new String[] {
    nameDir
}) && FileStore.copyFile(unzipDir, versionDir))
        {
            // The name, version, env, url and branch that get registered come from the config file
            // inside the unpacked directory, not from the asset file name. The directory path,
            // however, comes from the file name.
            String configJson = FileStore.readFile(configPath);
            H5ZipConfig h5zipconfig = (new Gson()).fromJson(configJson, H5ZipConfig.class);
            bundleName = h5zipconfig.name;
            JarvisWebviewBundleIdx jarviswebviewbundleidx = BundleIndex.getIndex();
            // A name the index has not seen gets an empty curVersion and an empty version map. Its
            // enable flag is set afterwards through setEnabled, and only once setCurrentVersion
            // succeeds.
            NameInfo nameinfo = jarviswebviewbundleidx.h5.get(h5zipconfig.name);
            if (nameinfo == null)
            {
                nameinfo = new NameInfo();
                nameinfo.curVersion = "";
                nameinfo.version = new HashMap<>();
            }
            VersionInfo versioninfo = new VersionInfo();
            versioninfo.env = h5zipconfig.env;
            versioninfo.pathname = versionDir;
            versioninfo.url = h5zipconfig.url;
            versioninfo.branch = h5zipconfig.branch;
            // Installing a version that is already indexed replaces its VersionInfo, so a
            // reinstall through unzipAssets refreshes the env, url and branch from the new config.
            nameinfo.version.put(h5zipconfig.version, versioninfo);
            jarviswebviewbundleidx.h5.put(h5zipconfig.name, nameinfo);
            // The new entry must be saved before setCurrentVersion and setEnabled, which work by
            // name. If the save fails, installed stays false and the version directory is left on
            // disk unregistered.
            if (BundleIndex.saveIndex(jarviswebviewbundleidx))
            {
                installed = BundleIndex.setCurrentVersion(h5zipconfig.name, h5zipconfig.version);
                if (installed)
                {
                    BundleIndex.setEnabled(h5zipconfig.name, true);
                }
            }
        }
        // Queued LAG callers are answered whether or not this install worked. If any step failed,
        // bundleName is still empty and this flush finds no entry under that key. Because the
        // executor has one thread, the flush runs only after the task calling unzipBundle has
        // returned.
        if (mode == BundleManager.LOAD_TYPE_LAG)
        {
            final String name = bundleName;
            executor.execute(new Runnable() {

                @Override
                public void run()
                {
                    PendingCallbacks.flushPending(name);
                }

            });
        }
        return installed;
    }

    /**
     * Sends the current version and env of every indexed bundle to the server and installs
     * whatever it returns. As the downloads report back, it moves the remoteLoaded and ready flags
     * and flushes queued callers. If the directory checks fail, neither flag is set here.
     */
    private static void syncRemoteBundles()
    {
        String dirs[] = {
            rootDir, bundleDir, downloadDir
        };
        String files[] = {
            indexFile
        };
        if (FileStore.checkPaths(2, dirs) && FileStore.checkPaths(1, files))
        {
            // When enabled, the server is never asked. Both flags are set at once, so
            // IMMEDIATELY-mode callers are answered from the local index alone.
            if (enabled)
            {
                finishLoading();
                return;
            }
            JarvisWebviewBundleIdx jarviswebviewbundleidx = BundleIndex.getIndex();
            // Only names whose curVersion has a matching VersionInfo are reported. A name created
            // by updateEnableFlags with an empty curVersion is left out.
            Map<String, H5BundleArg> bundleArgs = new HashMap<>();
            for (String bundleName : jarviswebviewbundleidx.h5.keySet())
            {
                NameInfo nameinfo = jarviswebviewbundleidx.h5.get(bundleName);
                if (nameinfo != null && nameinfo.version != null)
                {
                    VersionInfo versioninfo = nameinfo.version.get(nameinfo.curVersion);
                    if (versioninfo != null)
                    {
                        H5BundleArg h5bundlearg = new H5BundleArg();
                        h5bundlearg.version = nameinfo.curVersion;
                        h5bundlearg.env = versioninfo.env;
                        bundleArgs.put(bundleName, h5bundlearg);
                    }
                }
            }

            String bundlesJson = (new Gson()).toJson(bundleArgs);
            // env.getValue() tells the server which environment to answer for. The reply callback
            // is handed back to the executor so the index and file work stay on its single thread.
            apiService.getH5Bundle(bundlesJson, env.getValue()).enqueue(new Callback<StdResponse<H5BundleResult>>() {

                @Override
                public void onFailure(Call<StdResponse<H5BundleResult>> call, Throwable throwable)
                {
                    throwable.printStackTrace();
                    finishLoading();
                }

                @Override
                public void onResponse(Call<StdResponse<H5BundleResult>> call, final Response<StdResponse<H5BundleResult>> response)
                {
                    executor.execute(new Runnable() {

                        @Override
                        public void run()
                        {
                            if (response.body() == null || response.body().getData() == null)
                            {
                                finishLoading();
                                return;
                            }
                            H5BundleResult h5bundleresult = response.body().getData();
                            // Enable flags are applied before the empty-items check, so a reply
                            // that changes flags but has nothing to download still updates
                            // AUTO_PRESENT behaviour.
                            H5BundleManager.updateEnableFlags(h5bundleresult.extra);
                            if (h5bundleresult.items == null || h5bundleresult.items.size() <= 0)
                            {
                                finishLoading();
                                return;
                            }
                            List<H5Bundle> items = h5bundleresult.items;
                            // remoteLoaded and the downloading set change together under LOCK. A
                            // concurrent loadBundle therefore sees either the state before this
                            // reply or the full download list, never a partly built set.
                            synchronized (LOCK)
                            {
                                remoteLoaded = true;
                                if (mode == BundleManager.LOAD_TYPE_IMMEDIATELY)
                                {
                                    // pending names that are not being downloaded can be answered right away
                                    List<String> list = new ArrayList<>();
                                    for (H5Bundle h5bundle : items)
                                    {
                                        // Every returned name is marked as downloading before
                                        // pending names are flushed, so a name that is both
                                        // pending and about to be downloaded stays queued until
                                        // its own download reports.
                                        downloadingNames.add(h5bundle.name);
                                    }
                                    for (String pendingName : pendingNames)
                                    {
                                        if (!downloadingNames.contains(pendingName))
                                        {
                                            list.add(pendingName);
                                        }
                                    }
                                    // Pending names with nothing to download are flushed at once;
                                    // each flush is its own executor task and runs after this
                                    // Runnable has finished.
                                    for (final String pendingName : list)
                                    {
                                        executor.execute(new Runnable() {

                                            @Override
                                            public void run()
                                            {
                                                PendingCallbacks.flushPending(pendingName);
                                            }

                                        });
                                    }
                                }
                            }
                            // Downloads are started one after another, and each completion arrives
                            // later on the executor. With three items, ready turns true only when
                            // the third completion has removed its name.
                            for (final H5Bundle h5bundle : items)
                            {
                                downloadBundle(h5bundle, new LambdaCallback() {

                                    public void handleResult(Boolean downloaded)
                                    {
                                        if (downloaded == null || !downloaded.booleanValue())
                                        {
                                            Log.w(LOG_TAG, (new StringBuilder()).append("network download failed: ").append(h5bundle.repositoryZip).toString());
                                        }
                                        // In IMMEDIATELY mode the name is flushed after a failed
                                        // download as well, so its waiting callers get an answer
                                        // from whatever version the index still holds.
                                        if (mode == BundleManager.LOAD_TYPE_IMMEDIATELY)
                                        {
                                            executor.execute(new Runnable() {

                                                @Override
                                                public void run()
                                                {
                                                    PendingCallbacks.flushPending(h5bundle.name);
                                                }

                                            });
                                        }
                                        downloadingNames.remove(h5bundle.name);
                                        if (downloadingNames.isEmpty())
                                        {
                                            ready = true;
                                        }
                                    }

                                    @Override
                                    public void onCallback(Object result)
                                    {
                                        handleResult((Boolean)result);
                                    }

                                });
                            }
                        }

                    });
                }

            });
        }
    }

    /**
     * Ends the waiting phase in one step: both flags are set and every name collected in
     * pendingNames gets its own flush task. The tasks run after the current executor task, by
     * which point LOCK has been released.
     */
    private static void finishLoading()
    {
        synchronized (LOCK)
        {
            remoteLoaded = true;
            ready = true;
            for (final String pendingName : pendingNames)
            {
                executor.execute(new Runnable() {

                    @Override
                    public void run()
                    {
                        PendingCallbacks.flushPending(pendingName);
                    }

                });
            }
        }
    }

    /**
     * Copies the server's per-name enable flags into the index and saves it once. An empty or
     * nameless entry is skipped. A name not yet indexed gets a placeholder with an empty
     * curVersion, so AUTO_PRESENT has a flag ready for a later install.
     */
    private static void updateEnableFlags(List<H5BundleResult.BundleEnableInfo> list)
    {
        if (list == null || list.size() <= 0)
        {
            return;
        }
        JarvisWebviewBundleIdx jarviswebviewbundleidx = BundleIndex.getIndex();
        for (H5BundleResult.BundleEnableInfo bundleenableinfo : list)
        {
            String bundleName = bundleenableinfo.name;
            if (TextUtils.isEmpty(bundleName))
            {
                continue;
            }
            NameInfo nameinfo = jarviswebviewbundleidx.h5.get(bundleName);
            if (nameinfo != null)
            {
                nameinfo.enable = bundleenableinfo.enable;
            } else
            {
                nameinfo = new NameInfo();
                nameinfo.curVersion = "";
                nameinfo.enable = bundleenableinfo.enable;
                nameinfo.version = new HashMap<>();
            }
            jarviswebviewbundleidx.h5.put(bundleName, nameinfo);
        }

        BundleIndex.saveIndex(jarviswebviewbundleidx);
    }

    /**
     * Reruns the strategy lookup of loadBundle for a queued call against the index as it is now.
     * Unlike loadBundle, it never queues again: an empty result is FAILED.
     */
    private static void respondLocal(LambdaCallback<H5Response> callback, String url, BundleManager.LoadStrategy strategy)
    {
        JarvisWebviewBundleIdx jarviswebviewbundleidx = BundleIndex.getIndex();
        String bundleName = stripQuery(url);
        String resultUrl = "";
        if (jarviswebviewbundleidx.h5 != null)
        {
            NameInfo nameinfo = jarviswebviewbundleidx.h5.get(bundleName);
            if (nameinfo != null)
            {
                Map<String, VersionInfo> map = nameinfo.version;
                if (map != null)
                {
                    switch (strategy)
                    {
                    default:
                        break;

                    case ONLINE_PRESENT:
                        VersionInfo versioninfo = map.get(nameinfo.curVersion);
                        if (versioninfo != null)
                        {
                            String onlineUrl = versioninfo.url;
                            if (onlineUrl != null)
                            {
                                resultUrl = onlineUrl;
                            }
                        }
                        break;

                    case AUTO_PRESENT:
                        VersionInfo versioninfo2 = map.get(nameinfo.curVersion);
                        if (versioninfo2 != null)
                        {
                            if (nameinfo.enable)
                            {
                                String localPath = versioninfo2.pathname;
                                String onlineUrl = versioninfo2.url;
                                if (localPath != null)
                                {
                                    String offlineUrl = buildUrl(url, onlineUrl);
                                    resultUrl = offlineUrl;
                                }
                            } else
                            {
                                String onlineUrl = versioninfo2.url;
                                if (onlineUrl != null)
                                {
                                    resultUrl = onlineUrl;
                                }
                            }
                        }
                        break;

                    case OFFLINE_PRESENT:
                        VersionInfo versioninfo1 = map.get(nameinfo.curVersion);
                        if (versioninfo1 != null)
                        {
                            String localPath = versioninfo1.pathname;
                            String onlineUrl = versioninfo1.url;
                            if (localPath != null)
                            {
                                String offlineUrl = buildUrl(url, onlineUrl);
                                resultUrl = offlineUrl;
                            }
                        }
                        break;
                    }
                }
            }
        }
        // Each queued call gets exactly one final answer here, after the DOING it received when it
        // was queued.
        if (TextUtils.isEmpty(resultUrl))
        {
            PendingCallbacks.safeRespond(callback, new H5Response(H5Response.Code.FAILED, ""));
        } else
        {
            PendingCallbacks.safeRespond(callback, new H5Response(H5Response.Code.SUCCESS, resultUrl));
        }
    }

    /**
     * Downloads bundle.repositoryZip, checks its md5 and installs it as the current version, then
     * calls back with true only when the index has been saved and switched. For name "foo" and
     * version "2.0" the zip is mista.foo.2.0.zip and the target directory is bundle/h5/foo/2.0.
     */
    private static void downloadBundle(final H5Bundle bundle, final LambdaCallback<Boolean> callback)
    {
        String zipName = (new StringBuilder()).append(PREFIX).append(bundle.name).append(".").append(bundle.version).append(ZIP_SUFFIX).toString();
        final String downloadPath = (new StringBuilder()).append(downloadDir).append(File.separator).append(zipName).toString();
        final String downloadTmp = (new StringBuilder()).append(downloadDir).append(File.separator).append(zipName).append(TMP_SUFFIX).toString();
        String nameVersion = zipName.substring(PREFIX.length(), zipName.length() - ZIP_SUFFIX.length());
        // Unlike unzipBundle, the .unzip intermediate is placed under bundleDir, not downloadDir;
        // recoverState removes leftovers from both places.
        final String unzipDir = (new StringBuilder()).append(bundleDir).append(File.separator).append(nameVersion).append(UNZIP_SUFFIX).toString();
        final String unzipTmp = (new StringBuilder()).append(unzipDir).append(TMP_SUFFIX).toString();
        String parts[] = nameVersion.split("\\.");
        // A version-less name fails before any network request, with the callback invoked
        // synchronously on the caller's thread.
        if (parts.length < 2)
        {
            if (callback != null)
            {
                callback.onCallback(Boolean.valueOf(false));
            }
            return;
        }
        String bundleName = parts[0];
        String bundleVersion = nameVersion.substring(bundleName.length() + NAME_SEPARATOR.length());
        final String nameDir = (new StringBuilder()).append(bundleDir).append(File.separator).append(bundleName).toString();
        final String versionDir = (new StringBuilder()).append(bundleDir).append(File.separator).append(bundleName).append(File.separator).append(bundleVersion).toString();
        final String configPath = (new StringBuilder()).append(versionDir).append(File.separator).append(CONFIG_FILE).toString();
        // The response type is File, so the converter registered first in createApiService stores
        // the body under downloadDir and the callback receives that file.
        apiService.download(bundle.repositoryZip).enqueue(new Callback<File>() {

            @Override
            public void onFailure(Call<File> call, Throwable throwable)
            {
                throwable.printStackTrace();
                if (callback != null)
                {
                    callback.onCallback(Boolean.valueOf(false));
                }
            }

            @Override
            public void onResponse(Call<File> call, final Response<File> response)
            {
                executor.execute(new Runnable() {

                    @Override
                    public void run()
                    {
                        File bundleFile = response.body();
                        if (bundleFile != null)
                        {
                            String bundleFilePath = bundleFile.getAbsolutePath();
                            // verify the md5, unzip, move into the bundle directory and register in the index
                            if (FileStore.checkPaths(1, new String[] { bundleFilePath })
                                    && FileStore.copyFile(bundleFilePath, downloadTmp)
                                    && FileStore.md5(downloadTmp).equals(bundle.md5)
                                    && FileStore.copyFile(downloadTmp, downloadPath)
                                    && FileStore.renameFile(downloadPath, unzipTmp)
                                    && FileStore.copyFile(unzipTmp, unzipDir)
                                    && FileStore.deleteFile(downloadPath)
                                    && FileStore.ensureDirs(new String[] { nameDir })
                                    && FileStore.copyFile(unzipDir, versionDir))
                            {
                                String fileString = FileStore.readFile(configPath);
                                H5ZipConfig fileJson = (new Gson()).fromJson(fileString, H5ZipConfig.class);
                                JarvisWebviewBundleIdx index = BundleIndex.getIndex();
                                NameInfo nameInfo = index.h5.get(fileJson.name);
                                if (nameInfo == null)
                                {
                                    nameInfo = new NameInfo();
                                    nameInfo.curVersion = "";
                                    // A name first seen through a download starts enabled, whereas
                                    // unzipBundle turns enable on only after setCurrentVersion
                                    // succeeds.
                                    nameInfo.enable = true;
                                    nameInfo.version = new HashMap<>();
                                }
                                VersionInfo versionInfo = new VersionInfo();
                                versionInfo.env = fileJson.env;
                                versionInfo.branch = fileJson.branch;
                                versionInfo.pathname = versionDir;
                                // The online url comes from the server's bundle record, not from
                                // the config inside the zip as in unzipBundle; env, branch and
                                // version still come from the config.
                                versionInfo.url = bundle.url;
                                nameInfo.version.put(fileJson.version, versionInfo);
                                index.h5.put(fileJson.name, nameInfo);
                                // Both the save and the switch must succeed for true. Otherwise
                                // control falls through to the false callback below, with the new
                                // version directory possibly already registered.
                                if (BundleIndex.saveIndex(index) && BundleIndex.setCurrentVersion(fileJson.name, fileJson.version))
                                {
                                    if (callback != null)
                                    {
                                        callback.onCallback(Boolean.valueOf(true));
                                    }
                                    return;
                                }
                            }
                        }
                        if (callback != null)
                        {
                            callback.onCallback(Boolean.valueOf(false));
                        }
                    }

                });
            }

        });
    }

    /**
     * Deletes every entry ending in .del found in rootDir, downloadDir and each entry listed
     * directly under bundleDir. Checking the per-name directories this way reaches version
     * directories marked for deletion.
     */
    private static void cleanTrash()
    {
        // With no filter, this listing returns every entry under bundleDir. rootDir and
        // downloadDir are then added so all of them are scanned by the .del filter below.
        List<String> dirs = FileStore.listFiles(null, new String[] {
            bundleDir
        });
        dirs.add(rootDir);
        dirs.add(downloadDir);
        for (String trashPath : FileStore.listFiles(new FileStore.StringFilter<String>() {

            @Override
            public boolean accept(String path)
            {
                return path.endsWith(DEL_SUFFIX);
            }

        }, dirs.toArray(new String[0])))
        {
            // deleteDir is used because a marked entry can be a whole version directory. A failed
            // delete is logged and retried on the next init.
            if (!FileStore.deleteDir(trashPath))
            {
                Log.w(LOG_TAG, (new StringBuilder()).append("clean trash failed: ").append(trashPath).toString());
            }
        }
    }

    private static String buildUrl(String url, String onlineUrl)
    {
        String suffix = "";
        String bundleName;
        if (url.contains("#"))
        {
            // Only the text up to the second '#' survives: "foo#a#b" keeps "a" as the fragment.
            String parts[] = url.split("#");
            bundleName = parts[0];
            if (parts.length > 1)
            {
                String fragment = parts[1];
                if (!TextUtils.isEmpty(fragment))
                {
                    // On Android File.separator is "/", so a fragment like "home" becomes "#/home"
                    // and one already starting with "/" is kept as it is.
                    if (fragment.startsWith(File.separator))
                    {
                        suffix = (new StringBuilder()).append("#").append(fragment).toString();
                    } else
                    {
                        suffix = (new StringBuilder()).append("#").append(File.separator).append(fragment).toString();
                    }
                }
            }
        } else
        if (url.contains("?"))
        {
            String parts[] = url.split("\\?");
            bundleName = parts[0];
            if (parts.length > 1)
            {
                String query = parts[1];
                if (!TextUtils.isEmpty(query))
                {
                    suffix = (new StringBuilder()).append("?").append(query).toString();
                }
            }
        } else
        {
            bundleName = url;
        }
        String scheme;
        if (!TextUtils.isEmpty(onlineUrl) && onlineUrl.startsWith("http://"))
        {
            scheme = "http";
        } else
        {
            scheme = "https";
        }
        return (new StringBuilder()).append(scheme).append(SCHEME_SEPARATOR).append(bundleName).append(HOST_SUFFIX).append(File.separator).append("index.html").append(suffix).toString();
    }

    /**
     * '#' is tested before '?', so "foo?x=1#/a" returns "foo?x=1" with the query still attached,
     * while "foo?x=1" returns "foo". Callers use the result as a bundle name or as a path relative
     * to a version directory.
     */
    private static String stripQuery(String url)
    {
        if (url.contains("#"))
        {
            return url.split("#")[0];
        }
        if (url.contains("?"))
        {
            return url.split("\\?")[0];
        } else
        {
            return url;
        }
    }

    /**
     * Its getValue() is sent with every sync request in syncRemoteBundles.
     */
    private static H5BundleEnv env;
    /**
     * appName and appVersion are used only to build the User-Agent header.
     */
    private static String appName;
    private static String appVersion;
    static String LOG_TAG;
    @SuppressLint("StaticFieldLeak")
    static Context context;
    static boolean enabled;
    static int mode;
    private static Service apiService;
    /**
     * Names requested in IMMEDIATELY mode before the server reply; finishLoading and
     * syncRemoteBundles flush them. It is only changed while LOCK is held.
     */
    private static Set<String> pendingNames;
    /**
     * Names with a download still in flight. ready turns true when this set becomes empty after a
     * completion.
     */
    private static Set<String> downloadingNames = new HashSet<>();
    /**
     * True once the server reply has been handled or skipped; from then on loadBundle answers
     * names that are not downloading instead of queuing them.
     */
    private static volatile boolean remoteLoaded = false;
    /**
     * True once no download is outstanding; loadHistoryBundle refuses to run before this.
     */
    private static volatile boolean ready = false;
    /**
     * null until init sets them; every file path in the class is built from these four.
     */
    static String rootDir = null;
    static String bundleDir = null;
    static String downloadDir = null;
    static String indexFile = null;
    static String ASSET_DIR;
    static String NAME_SEPARATOR;
    static String TMP_SUFFIX;
    static String DEL_SUFFIX;
    static String ZIP_SUFFIX;
    static String UNZIP_SUFFIX;
    static String BAK_SUFFIX;
    static String PREFIX;
    static String CONFIG_FILE;
    /**
     * Guards pendingNames, pendingCalls and the joint changes of remoteLoaded and the downloading
     * set.
     */
    static final Object LOCK = new Object();
    /**
     * One worker thread runs all background steps in submission order, so index writes from
     * unzips, downloads and flushes never run at the same time as each other.
     */
    static ExecutorService executor = Executors.newSingleThreadExecutor();
    private static String SCHEME_SEPARATOR;
    private static String HOST_SUFFIX;

    /**
     * All suffixes are built from NAME_SEPARATOR, giving ".tmp", ".del", ".zip", ".unzip" and
     * ".bak". File names are parsed with the same separator, so the two must stay in step.
     */
    static 
    {
        pendingNames = new HashSet<>();
        LOG_TAG = "jarvis_webview_bundle_manager";
        mode = BundleManager.LOAD_TYPE_LAG;
        ASSET_DIR = "h5bundle";
        NAME_SEPARATOR = ".";
        TMP_SUFFIX = (new StringBuilder()).append(NAME_SEPARATOR).append("tmp").toString();
        DEL_SUFFIX = (new StringBuilder()).append(NAME_SEPARATOR).append("del").toString();
        ZIP_SUFFIX = (new StringBuilder()).append(NAME_SEPARATOR).append("zip").toString();
        UNZIP_SUFFIX = (new StringBuilder()).append(NAME_SEPARATOR).append("unzip").toString();
        BAK_SUFFIX = (new StringBuilder()).append(NAME_SEPARATOR).append("bak").toString();
        PREFIX = "mista.";
        CONFIG_FILE = "mista.json";
        SCHEME_SEPARATOR = "://";
        HOST_SUFFIX = ".bundle.offline.example";
    }

    /**
     * Holds parked loadBundle calls by bundle name until the install work for that name ends; all
     * access goes through LOCK.
     */
    static class PendingCallbacks
    {

        /**
         * Appends one parked call for a bundle name. An entry with a null callback or strategy, or
         * an empty name or url, is not added, but the list for the name is still stored, empty if
         * need be.
         */
        private static void enqueue(String bundleName, LambdaCallback<H5Response> callback, BundleManager.LoadStrategy strategy, String url)
        {
            synchronized (LOCK)
            {
                List<PendingCall> list = pendingCalls.get(bundleName);
                if (list == null)
                {
                    list = new ArrayList<>();
                }
                if (callback != null && !TextUtils.isEmpty(bundleName) && !TextUtils.isEmpty(url) && strategy != null)
                {
                    PendingCall pendingcall = new PendingCall();
                    pendingcall.callback = callback;
                    pendingcall.url = url;
                    pendingcall.strategy = strategy;
                    list.add(pendingcall);
                }
                pendingCalls.put(bundleName, list);
            }
        }

        /**
         * Answers and discards every parked call for one name. Removing the list before iterating
         * means a second flush for the same name finds nothing, so each call is answered once.
         */
        private static void flushPending(String bundleName)
        {
            synchronized (LOCK)
            {
                List<PendingCall> list = pendingCalls.remove(bundleName);
                if (list != null)
                {
                    for (PendingCall pendingcall : list)
                    {
                        // respondLocal runs while LOCK is held, so a callback that blocks on
                        // another thread waiting for LOCK, such as one that calls loadBundle
                        // there, would stall the executor.
                        H5BundleManager.respondLocal(pendingcall.callback, pendingcall.url, pendingcall.strategy);
                    }
                }
            }
        }

        /**
         * Any exception thrown by a callback is printed and swallowed, so one failing caller does
         * not stop a flush loop or the executor task. A null callback ends in a caught
         * NullPointerException, and nothing is delivered.
         */
        private static void safeRespond(LambdaCallback<H5Response> callback, H5Response h5response)
        {
            try
            {
                callback.onCallback(h5response);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }

        /**
         * Keyed by bundle name; flushPending removes a key when it is answered.
         */
        public static Map<String, List<PendingCall>> pendingCalls = new HashMap<>();

        /**
         * Stores what respondLocal needs to redo the lookup later: the callback, the strategy and
         * the original url with its fragment or query.
         */
        static class PendingCall
        {

            LambdaCallback<H5Response> callback;
            BundleManager.LoadStrategy strategy;
            String url;

            private PendingCall()
            {
            }
        }
    }

}
