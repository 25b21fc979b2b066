/*
 * Reads the characters of one cropped text line with a TensorFlow recurrent model. The line is
 * grayscaled and its red channel is flattened into 0..1 floats, then fed as a 32-pixel-high
 * single-channel image. The per-step class scores are decoded greedily into a string of digits and
 * capital letters. Callers must set the public field new_width to the bitmap's width before
 * calling recognition, because inference sizes the input tensor and the output buffer from it.
 * Both recognition methods catch any exception, log it and return null.
 */
package com.lanvitor.android.chobits;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.tensorflow.contrib.android.TensorFlowInferenceInterface;

public class LineRecognizer {
    public static final String TAG = "LineRecognizer";

    /**
     * The charset's 36 characters plus class 0 and the blank class 37, both of which the decoders
     * drop.
     */
    public static final int NUM_CLASSES = 38;

    private TensorFlowInferenceInterface inferenceInterface;

    /**
     * Height every line must have before inference; VinRecognitionService scales lines to it.
     */
    public int IMG_HEIGHT = 32;
    public int new_width;

    public static final String MODEL_FILE = "file:///android_asset/lstm_tf_round.pb";
    public static final String INPUT_NODE = "the_input:0";
    public static final String OUTPUT_NODE = "blstm2_out/truediv:0";

    public LineRecognizer(AssetManager assetManager) {
        inferenceInterface = new TensorFlowInferenceInterface(assetManager, MODEL_FILE);
    }

    /**
     * Returns the first index of the largest value: [0.1, 0.5, 0.5] gives 1, and an empty array
     * gives 0.
     */
    public static int argmax(float[] A) {
        int maxPosition = 0;
        for (int i = 1; i < A.length; i++) {
            maxPosition = (A[maxPosition] < A[i]) ? i : maxPosition;
        }
        return maxPosition;
    }


    /**
     * Row by row, keeps only the red channel as the pixel value; after bitmap2Gray that channel
     * carries the gray level.
     */
    public static float[] bitmapToFloatArray(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        
        float[] floatArray = new float[width * height];
        Log.i(TAG, "bitmap width:" + width + ",height:" + height);
        Log.i(TAG, "bitmap.getConfig():"+bitmap.getConfig());
        int idx = 0;
        for (int h = 0; h < height; h++) {
            for (int w = 0; w < width; w++) {
                int intVal = bitmap.getPixel(w,h);
                float vel =  (float)Color.red(intVal)/255.0f;
                floatArray[idx++] = vel;
            }
        }
        return floatArray;
    }

    /**
     * Concatenates the images back to back in list order, and the model reads them as one batch,
     * so each must be IMG_HEIGHT by new_width.
     */
    public static float[] bitmapToFloatArray(List<Bitmap> bitmapList) {
        int size = 0;
        for (Bitmap bitmap : bitmapList) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            size += width * height;
        }
        float[] floatArray = new float[size];
        int idx = 0;
        for (Bitmap bitmap :bitmapList){
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            for (int h = 0; h < height; h++) {
                for (int w = 0; w < width; w++) {
                    int intVal = bitmap.getPixel(w,h);
                    float vel =  (float)Color.red(intVal)/255.0f;
                    floatArray[idx++] = vel;
                }
            }
        }
        return floatArray;
    }

    public float[] inference(float[] data, int batch_size){
        inferenceInterface.feed(INPUT_NODE, data, batch_size, IMG_HEIGHT,new_width,1);

        String[] outputNodes = new String[1];
        outputNodes[0] = OUTPUT_NODE;
        inferenceInterface.run(outputNodes);
        float[] predict = new float[batch_size * new_width * NUM_CLASSES/2 ];
        inferenceInterface.fetch(outputNodes[0], predict);
         return predict;
    }


    public String recognition(Bitmap bitmap){
        try {
            float[] data = bitmapToFloatArray(bitmap);
            float[] predict = inference(data, 1);
            ArrayList<Integer> result = new ArrayList<>();

            for (int i=0; i<predict.length; i++){
                // Each step takes the argmax of its NUM_CLASSES scores. The loop ends at the first
                // step whose class-0 score is exactly 0, or whose start would lie past the end of
                // the array.
                if (i*NUM_CLASSES >= predict.length || predict[i*NUM_CLASSES] == 0) break;
                int pos = 0;
                float pos_val = 0;
                for (int cls_i=0; cls_i < NUM_CLASSES; cls_i++){
                    int idx = i*NUM_CLASSES + cls_i;
                    if (idx >= predict.length) break;
                    if (predict[idx] > pos_val) {
                        pos_val = predict[idx];
                        pos = cls_i;
                    }
                }
                result.add(pos);
            }

            // Greedy CTC-style decoding drops class 37 (blank) and class 0, collapses a class that
            // repeats the previous step, and maps class c to charset[c-1]. For example, steps 11,
            // 11, 37, 11, 2 decode to "AA1".
            int blank_cls = charset.length() + 1;
            StringBuilder decode = new StringBuilder();
            for (int i = 0; i < result.size(); i++) {
                if ((result.get(i) != blank_cls) && (result.get(i) != 0) && !((i > 0) && (result.get(i - 1) == result.get(i)))) {
                    decode.append(charset.charAt(result.get(i)-1));
                }
            }
            return decode.toString();
        }catch (Exception e){
            e.printStackTrace();
            Log.e(TAG,"识别中发生异常:"+e.getStackTrace());
        }
        return null;
    }

    public List<String> recognition(List<Bitmap> listBitmap){
        try {
            float[] data = bitmapToFloatArray(listBitmap);
            float[] predict = inference(data, listBitmap.size());
            int blank_cls = charset.length() + 1;
            List<String> strings = new ArrayList<>();
            List<Integer> result = new ArrayList<>();

            int startIndex;
            // Each image owns new_width/4 steps of NUM_CLASSES scores, for example 200/4*38 = 1900
            // floats, so image n starts at n*length.
            int length = new_width/4 * NUM_CLASSES;
            for (int n = 0;n<listBitmap.size();n++){
                // each time step holds NUM_CLASSES scores
                for (startIndex = n * length; startIndex < n * length + length; startIndex += NUM_CLASSES){
                    // A zero first score ends this image's steps early.
                    if (predict[startIndex] == 0) break;
                    int pos = 0;
                    float pos_val = 0;
                    for (int cls_i=0; cls_i < NUM_CLASSES; cls_i++){
                        int idx = cls_i + startIndex;
                        if (idx >= predict.length) break;
                        if (predict[idx] > pos_val) {
                            pos_val = predict[idx];
                            pos = cls_i;
                        }
                    }
                    result.add(pos);
                }
                StringBuilder decode = new StringBuilder();
                for (int i = 0; i < result.size(); i++) {
                    if ((result.get(i) != blank_cls) && (result.get(i) != 0) && !((i > 0) && (result.get(i - 1) == result.get(i)))) {
                        decode.append(charset.charAt(result.get(i)-1));
                    }
                }
                strings.add(decode.toString());
                // Cleared so the next image's steps do not run into this one's.
                result.clear();
            }
            return strings;
        }catch (Exception e){
            Log.e(TAG,"识别中发生异常:"+e);
        }
        return null;
    }



    /**
     * Indexed by class minus one in the decoders; its length fixes the blank class at 37.
     */
    private static String charset = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * 灰度化
     */
    public Bitmap bitmap2Gray(Bitmap bitmap, int width, int height) {
        // Draws the source at the origin of a new RGB_565 bitmap through a zero-saturation colour
        // filter; pixels outside width by height are cut off.
        Bitmap grayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(grayBitmap);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        c.drawBitmap(bitmap, 0, 0, paint);
        return grayBitmap;
    }

}
