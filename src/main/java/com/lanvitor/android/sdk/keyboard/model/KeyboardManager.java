/*
 * Builds keyboard layouts from strings. getKeyBoardValue turns each character of a type's source
 * strings into a KeyboardBean, and getKeyBoardRowValue gives the row shape for the same type. Both
 * switch on the same type names and return null for any other name.
 */
package com.lanvitor.android.sdk.keyboard.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The keys and rows of each keyboard type (the type names of KeyBoardView): VIN (no I, O, Q in a
 * VIN), IDCard, Date, PlateProvince and PlateNumber (no I, O on a plate). Keys of a type that
 * cannot be typed are shown grey and unclickable.
 */
public class KeyboardManager {

    private static KeyboardManager INSTANCE;

    private static final int TEXT_SIZE = 20;
    private static final String DIGITS = "1234567890";
    /**
     * Letter rows in keyboard order, shared by VIN and PlateNumber.
     */
    private static final String[] LETTERS = {"QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM"};
    private static final String[] PROVINCES = {"京津沪渝冀豫云辽", "黑湘皖鲁新苏浙赣", "鄂桂甘晋蒙陕吉闽", "贵粤青藏川宁琼"};

    private KeyboardManager() {
    }

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static KeyboardManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new KeyboardManager();
        }
        return INSTANCE;
    }

    /**
     * @return the keys in row order, or null for an unknown type
     */
    public List<KeyboardBean> getKeyBoardValue(String type) {
        List<KeyboardBean> keys = new ArrayList<>();
        // A switch on a String throws NullPointerException when type is null.
        switch (type) {
            case "VIN":
                // VIN gives 10 digits and then the three letter rows, 10 + 10 + 9 + 7 = 36 keys,
                // which matches its row counts in getKeyBoardRowValue; I, O and Q stay in place
                // but are flagged.
                addKeys(keys, DIGITS, "");
                for (String row : LETTERS) {
                    addKeys(keys, row, "IOQ");
                }
                return keys;
            case "PlateNumber":
                addKeys(keys, DIGITS, "");
                for (String row : LETTERS) {
                    addKeys(keys, row, "IO");
                }
                return keys;
            case "IDCard":
                addKeys(keys, "123456789X0", "");
                return keys;
            case "Date":
                addKeys(keys, "1234567890", "");
                return keys;
            case "PlateProvince":
                for (String row : PROVINCES) {
                    addKeys(keys, row, "");
                }
                return keys;
            default:
                return null;
        }
    }

    /**
     * @return the rows of the type, or null for an unknown type
     */
    public List<RowBean> getKeyBoardRowValue(String type) {
        switch (type) {
            case "VIN":
            case "PlateNumber":
                // Rows are listed top to bottom; in every row shown here, isUnDevide and isCenter
                // are set together.
                return Arrays.asList(new RowBean(10, false, false), new RowBean(10, false, false),
                        new RowBean(9, true, true), new RowBean(7, true, true));
            case "IDCard":
                return Arrays.asList(new RowBean(3, false, false), new RowBean(3, false, false),
                        new RowBean(3, false, false), new RowBean(3, false, false));
            case "Date":
                return Arrays.asList(new RowBean(3, false, false), new RowBean(3, false, false),
                        new RowBean(3, false, false), new RowBean(1, true, true));
            case "PlateProvince":
                // 8 + 8 + 8 + 7 = 31 columns, one for each province character in PROVINCES.
                return Arrays.asList(new RowBean(8, false, false), new RowBean(8, false, false),
                        new RowBean(8, false, false), new RowBean(7, true, true));
            default:
                return null;
        }
    }

    private static void addKeys(List<KeyboardBean> keys, String row, String unClickable) {
        for (int i = 0; i < row.length(); i++) {
            String text = String.valueOf(row.charAt(i));
            // Every key gets the same TEXT_SIZE; a key is flagged when its character occurs in
            // unClickable, e.g. the Q of the first letter row for VIN.
            keys.add(new KeyboardBean(text, TEXT_SIZE, unClickable.contains(text)));
        }
    }
}
