/*
 * Reads a VIN from a photo by chaining the two models. The image is shrunk to the detector's
 * 384x64 input, and each confident enough line box is mapped back and cropped from the full-size
 * image. The crop is then grayscaled, scaled to 32 pixels high and read by the recognizer. The
 * first reading that ValidUtils.checkVIN accepts is returned; otherwise the result is an empty
 * string.
 */
package com.lanvitor.android.chobits;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.lanvitor.android.chobits.util.ValidUtils;

import java.util.List;

/**
 * vin 识别服务，一个输入为一张车架号的图片。
 */
public class VinRecognitionService {
  private LineDetector detector;
  private LineRecognizer recognizer;

  /**
   * Wraps a failure of either model load in a RuntimeException that names which one failed.
   */
  public VinRecognitionService(AssetManager assetManager) {
    try {
      detector = new LineDetector(assetManager);
    } catch (Exception e) {
      throw new RuntimeException("Error initializing LineDetector!", e);
    }
    try {
      recognizer = new LineRecognizer(assetManager);
    } catch (Exception e) {
      throw new RuntimeException("Error initializing LineRecognizer!", e);
    }
  }

  public String parseVin(Bitmap bitmap) {
    // Factors that map detector coordinates back to the original image, so a 768x128 photo gives 2
    // and 2.
    float scaleX = (float) (bitmap.getWidth() * 1d / LineDetector.YOLO_INPUT_WIDTH);
    float scaleY = (float) (bitmap.getHeight() * 1d / LineDetector.YOLO_INPUT_HEIGHT);

    int x, y, w, h;

    Bitmap bitmapDetect = Bitmap.createScaledBitmap(bitmap, LineDetector.YOLO_INPUT_WIDTH, LineDetector.YOLO_INPUT_HEIGHT, true);
    List<Classifier.Recognition> recognitions = this.detector.recognizeImage(bitmapDetect);
    Bitmap line;
    String value = "";
    for (Classifier.Recognition recognition : recognitions) {
      RectF location = recognition.getLocation();
      // 如果区域识别置信度不够则不再进行OCR识别
      if (location == null || !(recognition.getConfidence() >= LineDetector.MINIMUM_DETECT_CONFIDENCE)) {
        continue;
      }
      // The box is widened. With scale 2, left 100, top 10, width 200 and height 40, the crop is x
      // 180, y 20, w 440, h 80, clamped to stay inside the bitmap.
      x = Math.max(Math.round(location.left * scaleX - location.width() / 10), 0);
      y = Math.max(Math.round(location.top * scaleY), 0);
      w = Math.min(Math.round(location.width() * scaleX * 11 / 10), bitmap.getWidth() - x);
      h = Math.min(Math.round(location.height() * scaleY), bitmap.getHeight() - y);
      line = Bitmap.createBitmap(bitmap, x, y, w, h);
      String result = recognizeLine(line);
      if (result != null && ValidUtils.checkVIN(result)) {
        value = result;
        break;
      }
    }
    return value;
  }

  private String recognizeLine(Bitmap line) {
    int width = line.getWidth();
    int height = line.getHeight();
    line = recognizer.bitmap2Gray(line, width, height);
    if (height != recognizer.IMG_HEIGHT) {
      // Sets the recognizer's width before recognition reads it and keeps the aspect ratio, so
      // 440x80 becomes 176x32.
      recognizer.new_width = (int) ((width * recognizer.IMG_HEIGHT) * 1d / height);
      line = Bitmap.createScaledBitmap(line, recognizer.new_width, recognizer.IMG_HEIGHT, true);
    }
    return recognizer.recognition(line);
  }
}
