/*
 * Common interface for on-device models, with one overload that turns a single bitmap into located
 * boxes and another that turns a list of bitmaps into one string. Recognition is an immutable
 * result holder. The interface also exposes optional stat logging, a stat string, and close() to
 * release the model.
 */
package com.lanvitor.android.chobits;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.List;

/**
 * A model run over pictures: the detector answers boxes, the recognizer text.
 */
public interface Classifier {

    /** One box the detector found: what it is, how sure, and where (in the input's pixels). */
    class Recognition {
        /**
         * Shown only in toString; there is no getter.
         */
        private final String id;
        private final String title;
        /**
         * Boxed, so it can be null, and toString then prints "null".
         */
        private final Float confidence;
        private final RectF location;

        public Recognition(String id, String title, Float confidence, RectF location) {
            this.id = id;
            this.title = title;
            this.confidence = confidence;
            this.location = location;
        }

        public Float getConfidence() {
            return confidence;
        }

        public RectF getLocation() {
            return location;
        }

        @Override
        public String toString() {
            // For example, id "0", title "car", confidence 0.9 and a RectF give "[0] car 0.9 "
            // followed by the RectF's own string form.
            return "[" + id + "] " + title + " " + confidence + " " + location;
        }
    }

    List<Recognition> recognizeImage(Bitmap bitmap);

    String recognizeImage(List<Bitmap> bitmaps);

    void enableStatLogging(boolean debug);

    String getStatString();

    void close();
}
