/*
 * Provides the app's cache directories and paths and deletes old files from a directory. The
 * instance methods use the stored application context to pick the external cache directory,
 * falling back to internal storage. clearDirByLastModified takes either a positive age in
 * milliseconds or one of the negative calendar constants and deletes the directory's direct files
 * that fall outside the chosen window. The static SD checks run on every call, so each result
 * reflects the storage state at that moment.
 */
package com.lanvitor.fengche.lib.base.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.util.Calendar;
import java.util.Locale;

public class FileUtils {
  private static final String TAG = FileUtils.class.getSimpleName();
  /**
   * 清除1天前的数据
   */
  public static final int CLEAR_BEFORE_1DAY = 24 * 60 * 60 * 1000;
  /**
   * 清除3天前的数据
   */
  public static final int CLEAR_BEFORE_3DAY = 3 * 24 * 60 * 60 * 1000;
  /**
   * 清除一周前的数据
   */
  public static final int CLEAR_BEFORE_7DAY = 7 * 24 * 60 * 60 * 1000;
  /**
   * 清除30天前的数据
   */
  public static final int CLEAR_BEFORE_30DAY = 30 * 24 * 60 * 60 * 1000;
  /**
   * 非今日的数据
   */
  public static final int CLEAR_NOT_TODAY = -1;
  /**
   * 非近3天的数据
   */
  public static final int CLEAR_NOT_RECENT_3DAYS = -2;
  /**
   * 非本周的数据
   */
  public static final int CLEAR_NOT_THIS_WEEK = -3;
  /**
   * 非本月的数据
   */
  public static final int CLEAR_NOT_THIS_MONTH = -4;

  private Context mContext;

  public FileUtils(Context context) {
    // Keeps the application context, so the instance does not hold on to whatever context was
    // passed in.
    mContext = context.getApplicationContext();
  }

  /**
   * 获取外存储是否可以读
   */
  public static boolean isSDCanRead() {
    // Readable only when storage is mounted and the root directory itself reports read access.
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) &&
        Environment.getExternalStorageDirectory().canRead();
  }

  /**
   * 获取外存储是否可以执行写操作
   */
  public static boolean isSDCanWrite() {
    return isSDCanRead() && Environment.getExternalStorageDirectory().canWrite();
  }


  /**
   * 获取程序保存图片文件的外部空间目录
   * @return
   */
  public File getExtAppCacheDir() {
    // getExternalCacheDir may return null, for example when external storage is unavailable; the
    // internal cache directory is used then.
    return mContext.getExternalCacheDir() != null ?
        mContext.getExternalCacheDir() : mContext.getCacheDir();
  }
  /**
   * 获取保存程序中一些cache文件的目录
   * @return
   */
  public File getAppCacheDir() {
    return mContext.getCacheDir();
  }

  /**
   * 获取程序保存图片文件的外部空间目录
   * @return
   */
  public String getExtAppCachePath() {
    // Only builds a name from the current milliseconds under the cache directory; nothing is
    // created on disk.
    return getExtAppCacheDir().getAbsolutePath() + File.separator + System.currentTimeMillis();
  }
  /**
   * 获取程序保存获取一些cache文件的目录
   * @return
   */
  public String getAppCachePath() {
    return getAppCacheDir().getAbsolutePath() + File.separator + System.currentTimeMillis();
  }
  /**
   * 获取程序保存缓存的目录
   * @return
   */
  public String getCachePath() {
    // Chooses the external-based path only when external storage is writable, otherwise the
    // internal cache path.
    return isSDCanWrite() ? getExtAppCachePath() : getAppCachePath();
  }

  public void clearDirByLastModified(final int dateBefore, File file) {
    // Returns without work when the argument is null, does not exist, or is a regular file.
    if(file == null || !file.exists() || file.isFile()) {
      return ;
    }

    long startTime = System.currentTimeMillis();
    // Only direct regular files are listed, so subdirectories and their contents are never
    // touched.
    File[] files = file.listFiles(new FileFilter() {
      @Override
      public boolean accept(File file) {
        return file.isFile();
      }
    });
    if(files == null || files.length == 0) {
      return ;
    }
    for(File f : files) {
      // 修改时间超出有效范围的文件直接删除
      boolean needDelete = true;
      long fileLastModified = f.lastModified();
      if(fileLastModified >= 0 && f.lastModified() <= Integer.MAX_VALUE * 1000L) {
        if(dateBefore > 0) {
          // Age rule: with CLEAR_BEFORE_3DAY (259200000 ms), a file modified four days ago has an
          // age of 345600000 ms, which is larger, so it is deleted.
          needDelete = System.currentTimeMillis() - f.lastModified() > dateBefore;
        } else {
          Calendar cutoff = Calendar.getInstance(Locale.CHINA);
          cutoff.setTimeInMillis(System.currentTimeMillis());
          int year = cutoff.get(Calendar.YEAR);
          int month = cutoff.get(Calendar.MONTH);
          int day = cutoff.get(Calendar.DAY_OF_MONTH);
          // Moves the cutoff to midnight today, so the cases below compare against day boundaries
          // rather than the current time.
          cutoff.set(year, month, day, 0, 0, 0);
          switch (dateBefore) {
            case CLEAR_NOT_TODAY:
              needDelete = f.lastModified() - cutoff.getTimeInMillis() < 0;
              break;
            case CLEAR_NOT_RECENT_3DAYS:
              // Midnight two days ago, so files from today and the two previous days are kept.
              cutoff.add(Calendar.DAY_OF_MONTH, -2);
              needDelete = f.lastModified() - cutoff.getTimeInMillis() < 0;
              break;
            case CLEAR_NOT_THIS_WEEK:
              // Midnight six days ago gives a rolling seven days including today, not a calendar
              // week.
              cutoff.add(Calendar.DAY_OF_MONTH, -6);
              needDelete = f.lastModified() - cutoff.getTimeInMillis() < 0;
              break;
            case CLEAR_NOT_THIS_MONTH:
              // Midnight on the first day of the current month.
              cutoff.set(year, month, 1, 0, 0, 0);
              needDelete = f.lastModified() - cutoff.getTimeInMillis() < 0;
              break;
            case CLEAR_BEFORE_30DAY:
              // Thirty days in milliseconds does not fit in an int, so the constant is negative and
              // the age is compared here as a long.
              needDelete = System.currentTimeMillis() - f.lastModified() > 30L * 24 * 60 * 60 * 1000;
              break;
            // Zero and any negative value other than the constants above keep every file with a
            // valid timestamp.
            default:
              needDelete = false;
              break;
          }
        }
      }

      // Logs only when the delete actually succeeded; a failed delete is silent.
      if(needDelete && f.delete()) {
        Log.v(TAG, "File " + f.getName() + " deleted");
      }
    }
    Log.i(TAG, "Use time " + (System.currentTimeMillis() - startTime));
  }
}
