/*
 * Shrinks an image file into a target file. The constructor reads the source's pixel bounds and,
 * for JPEG-named paths, its EXIF data. compress() then derives a sample size from those bounds,
 * decodes at that size, rotates by the EXIF orientation and encodes JPEG or PNG into the target.
 */
package chat.rocket.android.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class Engine {
    private val srcFile: File
    private val tagFile: File
    /**
     * Set only for JPEG-named paths; when it is present, compress() rotates the image and writes
     * JPEG.
     */
    private var exif: ExifInterface? = null
    private var width: Int = 0
    private var height: Int = 0

    @Throws(IOException::class)
    constructor(srcImg: File, tagImg: File) {
        this.srcFile = srcImg
        this.tagFile = tagImg
        if (isJpeg(srcFile)) {
            this.exif = ExifInterface(srcFile.absolutePath)
        }
        val option = BitmapFactory.Options()
        option.inJustDecodeBounds = true   //只读取bitmap信息
        option.inSampleSize = 1            //第一次不压缩
        BitmapFactory.decodeFile(srcImg.absolutePath, option)
        this.width = option.outWidth   //获取宽
        this.height = option.outHeight //获取高

    }

    /**
     * Checks the path text, not the file content, so a folder named jpg also counts.
     */
    private fun isJpeg(photo: File): Boolean {
        return photo.absolutePath.contains("jpeg", ignoreCase = true) || photo.absolutePath.contains("jpg", ignoreCase = true)
    }

    private fun calculateSampleSize(): Int {
        // Rounds odd sizes up to even in the stored fields, e.g. 1001 becomes 1002.
        if (this.width % 2 == 1) {
            this.width++
        }

        if (this.height % 2 == 1) {
            this.height++
        }

        // scale is the short side over the long side, at most 1. For example,
        // 3000x4000 gives scale 0.75 and a long side under 4990, so the sample size is 2.
        val longSide = if (this.width < this.height) this.height else this.width
        val shortSide = if (this.width < this.height) this.width else this.height
        val scale = shortSide.toFloat() / longSide
        // Scale above 0.5625 uses fixed long-side thresholds, scale above 0.5 divides the long
        // side by 1280, and lower scales go by the short side.
        if (scale <= 1 && scale > 0.5625f) {
            return when {
                longSide < 1664 -> 1
                longSide < 4990 -> 2
                longSide < 10240 -> 4
                else -> {
                    // E.g. a 12800 long side gives 10.
                    var mul = longSide / 1280
                    if (mul == 0) {
                        mul = 1
                    }
                    mul
                }

            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            var mul = longSide / 1280
            if (mul == 0) {
                mul = 1
            }
            return mul
        } else {
            // longSide / (1280 / scale) equals shortSide / 1280, rounded up; e.g. 1000x4000 gives
            // ceil(0.78) = 1.
            return Math.ceil((longSide / (1280.0 / scale))).toInt()
        }
    }

    private fun rotateBitmap(bitmap: Bitmap): Bitmap {
        val rotateDegree: Int
        // Non-JPEG sources are returned unrotated.
        if (this.exif == null) return bitmap
        val matrix = Matrix()
        val orientation = this.exif!!.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 ->
                rotateDegree = 90
            ExifInterface.ORIENTATION_ROTATE_180 ->
                rotateDegree = 180
            ExifInterface.ORIENTATION_ROTATE_270 ->
                rotateDegree = 270
            else -> rotateDegree = 0
        }
        matrix.postRotate(rotateDegree.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    @Throws(IOException::class)
    fun compress(): File {
        val option = BitmapFactory.Options()
        option.inSampleSize = calculateSampleSize()
        option.inMutable = true
        // A null decode, e.g. from non-image data, becomes an IOException.
        val tagBitmap = BitmapFactory.decodeFile(this.srcFile.absolutePath, option)
                ?: throw IOException("Unable to decode image")
        val stream = ByteArrayOutputStream()
        val result = rotateBitmap(tagBitmap)
        // JPEG-named sources stay JPEG at quality 60; others become PNG, where the quality value
        // is ignored.
        if (this.exif == null) {
            result.compress(Bitmap.CompressFormat.PNG, 60, stream)
        } else {
            result.compress(Bitmap.CompressFormat.JPEG, 60, stream)
        }
        result.recycle()

        //最后写入到文件
        val fos = FileOutputStream(this.tagFile)
        // The whole encoding is buffered in memory, then written over any existing tagFile
        // content.
        fos.write(stream.toByteArray())
        fos.flush()
        fos.close()
        stream.close()
        return this.tagFile
    }

}
