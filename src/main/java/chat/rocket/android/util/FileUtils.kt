/*
 * Helpers for image files: choosing an output path in an app-named folder, saving a bitmap as JPEG
 * and deleting a file by path. I/O failures are logged or printed rather than thrown.
 */
package chat.rocket.android.util

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.text.TextUtils

import com.lanvitor.android.sdk.chat.IMClient

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import timber.log.Timber

object FileUtils {



    /**
     * Tries the internal cache, then the external cache, then the public Pictures folder, and uses
     * the last even if mkdirs fails. Returns null only when an exception is caught, and never
     * creates the file itself.
     */
    fun getOutputPicFile(context: Context, fileName: String): File? {
        try {
            var file = File(context.cacheDir, IMClient.getInstance().appName)
            if (!ensureDirectory(file)) {//保存到缓存目录
                file = File(context.externalCacheDir, IMClient.getInstance().appName)
                if (!ensureDirectory(file)) {//SD卡
                    file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMClient.getInstance().appName)
                    ensureDirectory(file)
                }
            }

            return File(file.path + File.separator + fileName)
        } catch (e: Exception) {
            Timber.e(e)
        }

        return null
    }


    private fun ensureDirectory(file: File): Boolean {
        // Also true when the path exists as a plain file.
        return file.exists() || file.mkdirs()
    }


    fun saveBitmapFile(bitmap: Bitmap, file: File) {
        try {
            val bos = BufferedOutputStream(FileOutputStream(file))
            // Quality 100 JPEG; any alpha channel is dropped.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.flush()
            bos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }




    fun deleteFile(path: String){
        try {
            // Empty paths are skipped and the result of delete() is ignored.
            if (!TextUtils.isEmpty(path)) {
                val file = File(path)
                file.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
