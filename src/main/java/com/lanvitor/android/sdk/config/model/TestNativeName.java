/*
 * Adapts a local config file to the picker's code/name model: the code is the file name, and the
 * shown name is the given native name behind a fixed prefix, which checkNativeName later
 * recognises.
 */
package com.lanvitor.android.sdk.config.model;

import com.lanvitor.android.sdk.config.view.IPickerModel;

public class TestNativeName implements IPickerModel {

    private static final String FINAL_NATIVE_NAME_MASK = "本地配置#";

    private String fileName;
    private String shownName;

    public TestNativeName(String fileName, String nativeName) {
        this.fileName = fileName;
        this.shownName = FINAL_NATIVE_NAME_MASK + nativeName;
    }


    @Override
    public void setCode(String code) {
        this.fileName = code;
    }

    @Override
    public void setName(String name) {

    }

    @Override
    public String getCode() {
        return fileName;
    }

    @Override
    public String getName() {
        return shownName;
    }

    public static boolean checkNativeName(String nativeName) {
        return nativeName != null && nativeName.startsWith(FINAL_NATIVE_NAME_MASK);
    }

}
