/*
 * Finds text-line boxes in a 384x64 image using a single-class YOLO-style TensorFlow model loaded
 * from the app assets. recognizeImage unpacks the bitmap into a normalized RGB float buffer and
 * runs the graph. It then decodes every grid cell and anchor into a box and a score, and keeps the
 * five highest scores above 0.01. The pixel and input buffers are fields reused by every call, so
 * one instance should not run two recognitions at once.
 */
package com.lanvitor.android.chobits;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

import org.tensorflow.contrib.android.TensorFlowInferenceInterface;

/**
 * 线识别器，用于检测某一块区域是否存在字符
 */

public class LineDetector implements Classifier {
    /**
     * Class names indexed by the model's class scores; with one entry, every box is labelled
     * "vin".
     */
    private static final String[] labels = {
            "vin",
    };
    private static final int numClasses = labels.length;


    /**
     * Three (width, height) anchor pairs in grid-cell units, read as anchors[2*b] and
     * anchors[2*b+1] for anchor b.
     */
    private static final double[] anchors = {9.01, 1.09, 7.11, 1.19, 7.64, 0.94};

    public static final int YOLO_INPUT_WIDTH = 384;
    public static final int YOLO_INPUT_HEIGHT = 64;

    public static final String TAG = "LineDetector";

    /**
     * Applied by the caller before OCR; recognizeImage itself keeps anything above 0.01.
     */
    public static final float MINIMUM_DETECT_CONFIDENCE = 0.6f;

    public static final String MODEL_FILE = "file:///android_asset/yolov2-tiny-voc-vin.pb";

    private boolean statLogging = false;

    private String inputNode = "input";
    private String[] outputNodes = "output".split(",");

    /**
     * Both buffers are sized for exactly one 384x64 frame, so recognizeImage needs a bitmap of
     * that size; inputBuffer holds three floats per pixel.
     */
    private int[] pixels = new int[YOLO_INPUT_WIDTH * YOLO_INPUT_HEIGHT];
    private float[] inputBuffer = new float[YOLO_INPUT_HEIGHT * YOLO_INPUT_WIDTH * 3];

    /**
     * Pixels per grid cell, so a 384x64 input gives a 12x2 grid.
     */
    private int cellSize = 32;

    private TensorFlowInferenceInterface inferenceInterface;

    public LineDetector(AssetManager assetManager) {
        inferenceInterface = new TensorFlowInferenceInterface(assetManager, MODEL_FILE);
    }

    private float sigmoid(float value) {
        return (float) (1 / (1 + Math.exp(-value)));
    }

    /**
     * Normalizes in place to probabilities; subtracting the maximum first keeps exp from
     * overflowing and does not change the result.
     */
    private void softmax(final float[] vals) {
        float max = Float.NEGATIVE_INFINITY;
        for (final float val : vals) {
            max = Math.max(max, val);
        }
        float sum = 0.0f;
        for (int i = 0; i < vals.length; ++i) {
            vals[i] = (float) Math.exp(vals[i] - max);
            sum += vals[i];
        }
        for (int i = 0; i < vals.length; ++i) {
            vals[i] = vals[i] / sum;
        }
    }


    @Override
    public List<Recognition> recognizeImage(Bitmap bitmap) {
        // Reads rows with a stride equal to the bitmap width into the fixed-size pixel array,
        // which fits only when the bitmap is 384x64.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        // Splits each ARGB int into red, green and blue bytes scaled to 0..1 and interleaves them
        // as RGB; alpha is dropped.
        for (int i = 0; i < pixels.length; ++i) {
            inputBuffer[3 * i + 0] = ((float) ((pixels[i] >> 16) & 0xFF)) / 255;
            inputBuffer[3 * i + 1] = ((float) ((pixels[i] >> 8) & 0xFF)) / 255;
            inputBuffer[3 * i + 2] = ((float) (pixels[i] & 0xFF)) / 255;
        }
        inferenceInterface.feed(inputNode, inputBuffer, 1, YOLO_INPUT_HEIGHT, YOLO_INPUT_WIDTH, 3);

        inferenceInterface.run(outputNodes, statLogging);

        final int gridWidth = bitmap.getWidth() / cellSize;
        final int gridHeight = bitmap.getHeight() / cellSize;
        // Each anchor has four box values, one objectness and numClasses scores, with three
        // anchors per cell: 2*12*6*3 = 432 floats for the expected input.
        float[] outputs = new float[gridHeight * gridWidth * (numClasses + 5) * 3];
        inferenceInterface.fetch(outputNodes[0], outputs);


        // The reversed comparison makes poll return the highest confidence first; the initial
        // capacity of 1 only affects growth.
        PriorityQueue<Recognition> pq =
                new PriorityQueue<Recognition>(
                        1,
                        new Comparator<Recognition>() {
                            @Override
                            public int compare(final Recognition lhs, final Recognition rhs) {
                                return Float.compare(rhs.getConfidence(), lhs.getConfidence());
                            }
                        });

        for (int cy = 0; cy < gridHeight; ++cy) {
            for (int cx = 0; cx < gridWidth; ++cx) {
                for (int b = 0; b < 3; ++b) {
                    // output layout: [row][column][anchor][x, y, w, h, objectness, classes...]
                    int offset = (numClasses + 5) * 3 * gridWidth * cy + (numClasses + 5) * 3 * cx + (numClasses + 5) * b;
                    // The offset follows the layout above: cy=1, cx=2, b=1 gives 216+36+6 = 258.
                    // Sigmoid keeps the centre inside its cell, so cx=2 with a raw value of 0
                    // gives (2+0.5)*32 = 80 pixels.
                    float xPos = (cx + sigmoid(outputs[offset + 0])) * cellSize;
                    float yPos = (cy + sigmoid(outputs[offset + 1])) * cellSize;

                    // Size is exp of the raw value times the anchor size in cells, converted to
                    // pixels; a raw 0 for anchor 0 gives a width of 9.01*32 = 288.32.
                    float w = (float) (Math.exp(outputs[offset + 2]) * anchors[2 * b + 0]) * cellSize;
                    float h = (float) (Math.exp(outputs[offset + 3]) * anchors[2 * b + 1]) * cellSize;

                    // Corners are clamped to the bitmap, so a box near the edge is cut off rather
                    // than extending past it.
                    final RectF rect =
                            new RectF(
                                    Math.max(0, xPos - w / 2),
                                    Math.max(0, yPos - h / 2),
                                    Math.min(bitmap.getWidth() - 1, xPos + w / 2),
                                    Math.min(bitmap.getHeight() - 1, yPos + h / 2));
                    float confidence = sigmoid(outputs[offset + 4]);


                    int detectedClass = -1;
                    float maxClass = 0;

                    final float[] classes = new float[numClasses];
                    for (int c = 0; c < numClasses; ++c) {
                        classes[c] = outputs[offset + 5 + c];
                    }
                    // With a single class, softmax always yields 1.0, so detectedClass is 0 and
                    // the confidence equals the objectness.
                    softmax(classes);

                    for (int c = 0; c < numClasses; ++c) {
                        if (classes[c] > maxClass) {
                            detectedClass = c;
                            maxClass = classes[c];
                        }
                    }

                    confidence *= maxClass;
                    // The final score is objectness times the best class probability, and only
                    // scores above 0.01 enter the queue.
                    if (confidence > 0.01) {
                        Log.d(TAG,
                                String.format("{0} ({1}) {2} {3}",
                                        labels[detectedClass], detectedClass, confidence, rect));
                        // The flat output offset serves as the id and is unique per cell and
                        // anchor.
                        Recognition r = new Recognition(
                                "" + offset, labels[detectedClass], confidence, rect);
                        pq.add(r);
                    }
                }
            }
        }

        final ArrayList<Recognition> recognitions = new ArrayList<Recognition>();
        // At most five boxes are returned, best first; the list is empty when nothing passes 0.01.
        final int count = Math.min(pq.size(), 5);
        for (int i = 0; i < count; ++i) {
            recognitions.add(pq.poll());
        }

        return recognitions;


    }

    @Override
    public String recognizeImage(List<Bitmap> bitmaps) {
        return null;
    }

    @Override
    public void enableStatLogging(boolean debug) {
        // Passed to run on later calls so the inference interface collects the timings that
        // getStatString reports.
        statLogging = debug;
    }

    @Override
    public String getStatString() {
        return inferenceInterface.getStatString();
    }

    @Override
    public void close() {
        inferenceInterface.close();
    }
}
