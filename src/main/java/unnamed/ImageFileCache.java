/*
 * Saves bitmaps as PNG files and loads them back from a fixed image folder on external storage.
 * Both methods catch every exception and only print its stack trace.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ImageFileCache {

  private static final String IMAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jarvisWebview/image";

  public ImageFileCache() {
  }

  /**
   * 从SD卡读取文件
   */
  public Bitmap readBitmap(String fileName) {
    // Creates the folder if needed. Returns null when that fails, when the file is absent or on
    // any exception; otherwise returns whatever BitmapFactory decodes, which may itself be null.
    try {
      File fileDir = new File(IMAGE_DIR);
      if (!fileDir.exists() && !fileDir.mkdirs()) {
        return null;
      }
      File file = new File(IMAGE_DIR, fileName);
      if (file.exists()) {
        try (FileInputStream in = new FileInputStream(file)) {
          return BitmapFactory.decodeStream(in);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
  /**
   * 向SD卡文件中写入文件
   */
  void writeBitmap(String fileName, Bitmap bitmap) {
    try {
      // fileName may contain subfolders, so the file's own parent is created rather than just the
      // image folder.
      File file = new File(IMAGE_DIR, fileName);
      File parent = file.getParentFile();
      if (!parent.exists() && !parent.mkdirs()) {
        return;
      }
      try (FileOutputStream out = new FileOutputStream(file)) {
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
