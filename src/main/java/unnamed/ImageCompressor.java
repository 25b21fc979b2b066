package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;

import com.lanvitor.apps.destiny.utils.compressor.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {

    /**
     * Decodes the image at uri to fit within width x height, keeping aspect ratio, then applies
     * EXIF rotation. Images already within bounds keep their size. Null when the image can't be
     * decoded or an out-of-memory error is caught and printed.
     */
    public static Bitmap decodeScaledBitmap(Context context, Uri uri, float width, float height) {

        String imagePath = FileUtil.getDataPathFromUri(context, uri);

        // by setting this field as true, the actual bitmap pixels are not loaded in the memory.
        // Just the bounds are loaded. If you try the use the bitmap here, you will get null.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        int picActualHeight = options.outHeight;
        int picActualWidth = options.outWidth;

        int actualWidth;
        int actualHeight;

        float actualRatio;
        // Fitting 4000x3000 into 1000x1000: imgRatio 1.33 is greater than reqRatio 1, so the
        // result is 1000 wide and 750 high.
        float imgRatio = (float) picActualWidth / (float) picActualHeight;
        float reqRatio = width / height;

        // Only shrinks. Either dimension exceeding its bound triggers scaling.
        if (picActualHeight > height || picActualWidth > width) {

            if (imgRatio < reqRatio) {

                actualRatio = height / (float) picActualHeight;
                actualWidth = (int) (actualRatio * picActualWidth);
                actualHeight = (int) height;
            } else if (imgRatio > reqRatio) {

                actualRatio = width / (float) picActualWidth;
                actualHeight = (int) (actualRatio * picActualHeight);
                actualWidth = (int) width;
            } else {

                actualHeight = (int) height;
                actualWidth = (int) width;
            }
        } else {

            actualHeight = picActualHeight;
            actualWidth = picActualWidth;
        }

        // this options allow android to claim the bitmap memory if it runs low on memory
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {

            // load the bitmap from its path
            bitmap = BitmapFactory.decodeFile(imagePath, options);
        } catch (OutOfMemoryError exception) {

            exception.printStackTrace();
        }
        if (bitmap == null) {

            return null;
        }
        Bitmap scaledBitmap;
        try {

            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {

            exception.printStackTrace();
            return null;
        }

        // After the second decode, outWidth and outHeight hold the subsampled size, so these
        // ratios map the sampled bitmap onto the exact target size.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        // Scaling about the centre, with the bitmap drawn centred, fills the target. A sampled
        // 2000x1500 drawn into 1000x750 gives ratios of 0.5.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2, middleY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        // check the rotation of the image and display it properly

        try {

            ExifInterface exifInterface = new ExifInterface(imagePath);
            // EXIF orientations 6, 3 and 8 mean rotate 90, 180 and 270 degrees clockwise. Any
            // other value leaves an identity matrix.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

            Matrix matrix = new Matrix();
            if (orientation == 6) {

                matrix.postRotate(90);
            } else if (orientation == 3) {

                matrix.postRotate(180);
            } else if (orientation == 8) {

                matrix.postRotate(270);
            }

            // Width and height swap for 90 and 270 degree rotations.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {

            e.printStackTrace();
        }

        return scaledBitmap;
    }

    /**
     * Writes the scaled image into destinationDirectoryPath, named after the source file with the
     * format's extension. Null when the image can't be decoded or the file can't be opened.
     */
    public static File compressToFile(Context context, Uri uri, float width, float height, Bitmap.CompressFormat format, int quality, String destinationDirectoryPath) {

        String outPath = buildOutputPath(context, destinationDirectoryPath, uri, format.name().toLowerCase());

        FileOutputStream out = null;
        try {

            out = new FileOutputStream(outPath);

            Bitmap bitmap = decodeScaledBitmap(context, uri, width, height);

            if (bitmap == null) {

                return null;
            }

            bitmap.compress(format, quality, out);

        } catch (FileNotFoundException e) {

            e.printStackTrace();
            return null;
        } finally {

            if (out != null) {

                try {

                    out.close();
                } catch (IOException e) {
                }
            }
        }

        return new File(outPath);
    }

    /**
     * @param destinationDirectoryPath 文件保存路径
     * @param extension                图片格式
     * @return 输出文件路径
     */
    private static String buildOutputPath(Context context, String destinationDirectoryPath, Uri uri, String extension) {

        File file = new File(destinationDirectoryPath);

        if (!file.exists()) {

            file.mkdirs();
        }

        // photo.jpg saved as PNG becomes photo.png. An existing file with that name is
        // overwritten.
        return file.getAbsolutePath() + File.separator + FileUtil.splitFileName(FileUtil.getFileNameFromUri(context, uri))[0] + "." + extension;
    }

    /**
     * @param options   计算的图片的选项
     * @param reqWidth  要显示图片控件的宽度
     * @param reqHeight 要显示图片控件的高度
     * @return 图片的采样比例
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        // 4000x3000 for a 1000x750 target: both ratios are 4, and 12,000,000 / 16 = 750,000 pixels
        // is within the 1,500,000 cap, so the result stays 4.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee final image with both dimensions larger than or equal to the requested height and width.
            inSampleSize =  Math.min(heightRatio, widthRatio);
        }

        // The factor is raised until the decoded pixel count is at most twice the target's.
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {

            inSampleSize++;
        }

        return inSampleSize;
    }

}
