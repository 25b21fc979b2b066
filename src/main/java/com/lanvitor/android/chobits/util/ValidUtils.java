/*
 * Validates recognized text; at present this means checking a VIN's check digit. Each character is
 * mapped to a number, multiplied by a weight for its position, and the results are summed modulo
 * 11.
 */
package com.lanvitor.android.chobits.util;

/**
 * Checks of what the recognizer read.
 */
public final class ValidUtils {

    /**
     * I, O and Q are absent, so indexOf returns -1 for them and checkVIN rejects them.
     */
    private static final String LETTERS = "ABCDEFGHJKLMNPRSTUVWXYZ";
    /**
     * LETTER_VALUES is indexed in parallel with LETTERS, so the letter at LETTERS index k counts
     * as LETTER_VALUES[k].
     */
    private static final int[] LETTER_VALUES = {1, 2, 3, 4, 5, 6, 7, 8, 1, 2, 3, 4, 5, 7, 9, 2, 3, 4, 5, 6, 7, 8, 9};
    /**
     * WEIGHTS[8] is 0, so the check digit itself adds nothing to the sum it is compared against.
     */
    private static final int[] WEIGHTS = {8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2};

    private ValidUtils() {
    }

    /**
     * Whether vin is a vehicle identification number: 17 digits and capital letters other than I,
     * O and Q, whose ninth character is the check digit (0-9, or X for 10) of the weighted sum of
     * the others modulo 11.
     */
    public static boolean checkVIN(String vin) {
        if (vin == null || vin.length() != 17) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = vin.charAt(i);
            int value;
            if (c >= '0' && c <= '9') {
                value = c - '0';
            } else if (LETTERS.indexOf(c) >= 0) {
                value = LETTER_VALUES[LETTERS.indexOf(c)];
            } else {
                // Lowercase letters and any other character fail at once, without finishing the
                // sum.
                return false;
            }
            sum += value * WEIGHTS[i];
        }
        // For example, a sum of 100 gives 100 % 11 = 1, so the ninth character must be '1'; a sum
        // of 21 gives 10, so it must be 'X'.
        int check = sum % 11;
        return vin.charAt(8) == (check == 10 ? 'X' : (char) ('0' + check));
    }
}
