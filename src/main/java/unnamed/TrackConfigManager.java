/*
 * Keeps per-page click-tracking configuration on disk and in memory. initTrackConfig must run
 * first: it prepares the AutoTrack directory under the app files dir, reads the highest stored
 * version, and asynchronously fetches a newer zip. applyUpdate then merges that zip into a copy of
 * the directory and swaps the copy in under the shared lock. getPageConfig serves configs from a
 * ten-page LRU cache, falling back to reading the page's JSON file under the lock.
 * findConfigForAction uses it to pick the single config entry matching a clicked view and an
 * action type.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanvitor.android.hades.FileUtil;
import com.lanvitor.android.hades.entity.PageConfig;
import com.lanvitor.android.hades.entity.StdResponse;
import com.lanvitor.android.hades.entity.ViewIdContent;
import com.lanvitor.android.hades.network.OkHttpUtil;
import com.lanvitor.android.hades.network.TrackApi;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理埋点配置
 */
public final class TrackConfigManager {

  /**
   * Shared by applyUpdate's directory renames and getPageConfig's file read, so a page file is
   * never read while the live directory is being swapped.
   */
  private static Lock lock = new ReentrantLock();

  /**
   * 页面所有需要埋点的点击事件配置的缓存, 缓存最近 10 个页面
   * </br>缓存使用场景: getPageConfig() -> getTracksMap
   */
  private static final LruCache<String, PageConfig> configCache = new LruCache<>(10);

  /**
   * 埋点配置文件根目录, 读写时由 lock 保护
   */
  private static File trackDir;
  /**
   * 是否已初始化
   */
  private static boolean initialized;

  /**
   * 初始化配置目录, 并异步下载更新配置
   */
  public static void initTrackConfig(Context context) {
    // If checkTrackDir throws below, initialized stays false, so a later call retries the whole
    // setup.
    if (initialized) {
      return;
    }

    // 初始化埋点配置目录
    trackDir = new File(context.getFilesDir(), "AutoTrack");
    // A null message means the directory is usable; any message aborts initialisation with
    // IllegalStateException.
    String illegal = checkTrackDir(trackDir);
    if (illegal != null) {
      throw new IllegalStateException(illegal);
    }

    // 获取最新的版本号
    int latestVersion = readLatestVersion();

    // 异步请求和当前版本号相比的 newer 配置接口
    TrackApi.startGetTrackConfigUrl(latestVersion, new OkHttpUtil.Callback<StdResponse<TrackApi.DownloadUrlDTO>>() {

      @Override
      public void onSuccess(@NonNull OkHttpUtil.Response<StdResponse<TrackApi.DownloadUrlDTO>> response) {
        final TrackApi.DownloadUrlDTO urlDTO = response.body().getData();
        // The zip is written into the parent directory, outside AutoTrack, so it is not part of
        // the directory copied and replaced by applyUpdate.
        File downloadedZip = new File(TrackConfigManager.trackDir.getParent(), "AutoTrack.update.zip");
        TrackApi.startDownloadFile(urlDTO.downLoadUrl, downloadedZip, new OkHttpUtil.Callback<File>() {
          @Override
          public void onSuccess(@NonNull OkHttpUtil.Response<File> fileResponse) {
            // applyUpdate 有耗时 IO 操作, 放到子线程执行
            final OkHttpUtil.Response<File> _fileResponse = fileResponse;
            // A separate thread runs applyUpdate. Its boolean result is discarded, so a failed
            // update only means the old config stays in use.
            new Thread(new Runnable() {
              @Override
              public void run() {
                applyUpdate(_fileResponse.body());
              }
            }).start();
          }

          @Override
          public void onFailure(@Nullable OkHttpUtil.Response<File> response, @Nullable Exception e) {
            // do nothing - 没下载下来，那就等下一次把
          }
        });
      }

      // A failed request leaves the current config in place. Because initialized is set
      // regardless, only a new process, where it starts false, tries again.
      @Override
      public void onFailure(@Nullable OkHttpUtil.Response<StdResponse<TrackApi.DownloadUrlDTO>> response,
                            @Nullable Exception e) {
        // 忽略
      }

    });

    // Set before the asynchronous requests finish, so true means the directory is ready, not that
    // an update was applied.
    initialized = true;
  }

  /**
   * Builds the new config in AutoTrack-tmp as a copy of the current directory with the zip's files
   * unpacked on top, so files not in the zip survive. Under the lock it then renames the live
   * directory to AutoTrack-bak, moves tmp into its place and evicts the cache. Returns false,
   * leaving the live directory untouched, if copying or unzipping fails.
   */
  private static boolean applyUpdate(File zip) {
    // load to temp: clone TrackDir to tmp
    File tmpDir = new File(TrackConfigManager.trackDir.getParent(), "AutoTrack-tmp");
    // Clears leftovers from an earlier interrupted update before copying.
    FileUtil.deleteRecursively(tmpDir);
    if (!FileUtil.copyRecursively(TrackConfigManager.trackDir, tmpDir)) {
      return false;
    }

    // load to temp: unzip to tmp
    try {
      FileUtil.unzip(zip, tmpDir);
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }

    // apply: backup -> tmp -> clear cache -> delete backup
    // apply: backup with lock
    File backupDir = new File(TrackConfigManager.trackDir.getParent(), "AutoTrack-bak");
    try {
      // Held across both renames and the cache eviction, because between the renames AutoTrack
      // does not exist and a reader would find no page files.
      lock.lock();
      // backup failed
      if (!TrackConfigManager.trackDir.renameTo(backupDir)) {
        return false;
      }
      // load new config failed: load backup
      if (!tmpDir.renameTo(TrackConfigManager.trackDir)) {
        // Puts the backup back under the live name, so the old config stays in effect and the
        // cache is not evicted.
        backupDir.renameTo(TrackConfigManager.trackDir);
        return false;
      }
      // Clear cache and enable new config
      configCache.evictAll();
    } finally {
      // Clean up backup
      FileUtil.deleteRecursively(backupDir);
      lock.unlock();
    }

    return true;
  }

  @Nullable
  public static PageConfig getPageConfig(String pageKey) {
    // The cache lookup happens outside the lock; LruCache synchronizes its own get and put.
    PageConfig cached = configCache.get(pageKey);
    if (cached != null) {
      return cached;
    }

    // read config with lock
    try {
      lock.lock();

      // cache miss: read from file
      File vfFile = new File(trackDir, pageKey + ".json");
      // The file is named after the page key, for example "a.b.MainActivity#.json". A page without
      // a file gives null and nothing is cached, so every lookup for that page goes to the file
      // system again.
      if (!vfFile.isFile()) {
        return null;
      }
      String rawConfig = FileUtil.readToString(vfFile, null);

      // cache update
      PageConfig pageConfig = PageConfig.fromJson(rawConfig);
      configCache.put(pageKey, pageConfig);

      return pageConfig;
    } finally {
      lock.unlock();
    }
  }

  /**
   * 根据 View 返回符合的 TrackList 对象的不可变列表
   *
   * @param clicked 获取埋点配置对应的 View 对象, 可以是无法埋点的对象或 null
   */
  @Nullable
  private static List<PageConfig.Config> getTrackConfigs(View clicked) {
    // 点击的的对象是 null
    if (clicked == null) {
      return null;
    }

    // 取得当前页面
    Activity clickedActivity = DensityUtil.getActivity(clicked.getContext());
    if (clickedActivity == null) {
      return null;
    }

    // 读取当前页面的所有配置
    String pageKey = ViewKeyBuilder.getPageKey(clickedActivity);
    // The tracks map's keys are viewId JSON strings of the form built by
    // ViewKeyBuilder.buildViewKey. The first key whose decoded content matches the clicked view
    // wins, so map iteration order decides between several matching keys.
    PageConfig pageConfig = getPageConfig(pageKey);
    if (pageConfig == null) {
      return null;
    }

    // 遍历页面所有的配置, 返回符合的 TrackList
    List<PageConfig.Config> rv = null;
    Map<String, List<PageConfig.Config>> tracksMap = pageConfig.getTracksMap();
    for (Map.Entry<String, List<PageConfig.Config>> configEntry : tracksMap.entrySet()) {
      String viewId = configEntry.getKey();
      // 配置格式不符合 json, 跳过
      if (!viewId.startsWith("{") || !viewId.endsWith("}")) {
        continue;
      }
      try {
        // Each key is decoded with a fresh Gson. A key that looks like an object but fails to
        // parse is logged and skipped, and the search goes on.
        Gson gson = new Gson();
        ViewIdContent viewIdContent = gson.fromJson(viewId, ViewIdContent.class);
        if (ViewKeyBuilder.matchesViewId(clicked, viewIdContent)) {
          // The list is returned wrapped as unmodifiable, so callers cannot change the list held
          // by the cached PageConfig.
          rv = configEntry.getValue();
          break;
        }
      } catch (JsonSyntaxException e) {
        e.printStackTrace();
      }
    }

    // 对返回的配置列表封装
    return rv == null ? null : Collections.unmodifiableList(rv);
  }

  /**
   * 从 view 和它的层级对比，查找到符合条件的埋点配置
   */
  @Nullable
  public static PageConfig.Config findConfigForAction(@Nullable View clicked, @NonNull String viewAction) {
    // Null comes back if the view, its activity, the page config or a matching key is missing.
    // Otherwise the result is the first entry whose action type equals viewAction, or null if none
    // does.
    List<PageConfig.Config> trackConfigs = getTrackConfigs(clicked);
    if (trackConfigs == null) {
      return null;
    }

    PageConfig.Config rv = null;
    for (PageConfig.Config panel : trackConfigs) {
      // viewAction is the receiver, so an entry with a null action type simply does not match.
      if (viewAction.equals(panel.getActionType())) {
        rv = panel;
        break;
      }
    }

    return rv;
  }

  /**
   * @return null: 目录可用; 否则为错误信息
   */
  private static String checkTrackDir(File trackDir) {
    // There are three outcomes. A missing path is created and seeded with an empty file named
    // "<millis>.AutoTrack". A regular file at the path is deleted and replaced by a directory. An
    // existing directory is accepted as it is.
    if (!trackDir.exists()) {
      // 配置目录不存在, 创建目录
      if (!trackDir.mkdirs()) {
        return "Can't make new dir: " + trackDir.getAbsolutePath();
      }

      // 创建目录成功, 在目录中创建一个空文件
      try {
        File blockerFile = new File(trackDir, System.currentTimeMillis() + "." + trackDir.getName());
        if (!blockerFile.createNewFile()) {
          // createNewFile returns false only when the file already exists, and this name is
          // timestamped inside a directory just made.
          return "Should never happen";
        }
      } catch (IOException e) {
        return "Can't create new file in " + trackDir.getAbsolutePath();
      }
    } else if (!trackDir.isDirectory()) {
      // 配置目录存在, 但不是目录 - 重建目录
      if (!trackDir.delete()) {
        return "Can't delete conflict file: " + trackDir.getAbsolutePath();
      }
      if (!trackDir.mkdirs()) {
        return "Can't make dir after deleted conflict file: " + trackDir.getAbsolutePath();
      }
    }

    return null;
  }

  /**
   * 读取当前的最后版本号
   */
  private static int readLatestVersion() {
    File file = new File(trackDir, "_versions.json");
    // "_versions.json" is read as a JSON object, and the largest integer value wins. For example,
    // {"a":3,"b":"7","c":"x"} gives 7, because "x" fails to parse and counts as 0, and so would
    // "3.5".
    int latestVersion = 0;

    try {
      String rawJsonStr = FileUtil.readToString(file, null);
      // no such file - no old version
      if (rawJsonStr == null) {
        // With no versions file, 0 is passed to the config request as the current version.
        return 0;
      }

      JSONObject json = new JSONObject(rawJsonStr);
      Iterator<String> iter = json.keys();
      while (iter.hasNext()) {
        String key = iter.next();
        int value = 0;
        try {
          value = Integer.parseInt(json.get(key).toString());
        } catch (NumberFormatException ignore) {
          // 不解析非数字的版本配置
        }
        if (latestVersion < value) {
          latestVersion = value;
        }
      }
    } catch (JSONException e) {
      // A file that is not a valid JSON object is deleted and 0 is returned, so the next start
      // also reports version 0.
      e.printStackTrace();
      // delete wrong formatted config file
      file.delete();
    }

    return latestVersion;
  }

}
