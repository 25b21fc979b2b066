/*
 * Checks the VIN validator on valid, mistyped, short, illegal-letter and null input. It then
 * checks that building the recognition service with the application's assets fails with the
 * detector's error message.
 */
package com.lanvitor.android.chobits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvitor.android.chobits.util.ValidUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A-VinRecognition: only a read that passes the VIN check is answered; the models can't be had
 * here (TensorFlow's native library doesn't load on this host and no model file ships), which the
 * service reports as it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class VinRecognitionTest {

    @Test
    public void onlyAVinWithItsCheckDigitPasses() {
        // A valid 17-character VIN whose check digit in position nine is X.
        assertTrue(ValidUtils.checkVIN("1M8GDM9AXKP042788"));
        assertTrue(ValidUtils.checkVIN("LSVAU2181C2184847"));
        // The same VIN with only the ninth character, the check digit, changed from X to 1.
        assertFalse(ValidUtils.checkVIN("1M8GDM9A1KP042788"));
        // Sixteen characters, one short of a VIN's seventeen.
        assertFalse(ValidUtils.checkVIN("1M8GDM9AXKP04278"));
        // A leading I, a letter the VIN standard never allows.
        assertFalse(ValidUtils.checkVIN("IM8GDM9AXKP042788"));
        assertFalse(ValidUtils.checkVIN(null));
    }

    @Test
    public void aModelThatCantLoadIsReportedAtStart() {
        // The constructor must throw. If it does not, the AssertionError on the next line fails
        // the test, and the RuntimeException catch cannot swallow it because AssertionError is an
        // Error.
        try {
            new VinRecognitionService(RuntimeEnvironment.getApplication().getAssets());
            throw new AssertionError("the detector loaded");
        } catch (RuntimeException e) {
            assertEquals("Error initializing LineDetector!", e.getMessage());
        }
    }
}
