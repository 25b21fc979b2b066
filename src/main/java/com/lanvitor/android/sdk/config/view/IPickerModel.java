/*
 * Describes one entry of the host-config picker: SCConfig loads the file named by getCode and
 * shows getName as the row label.
 */
package com.lanvitor.android.sdk.config.view;

/**
 * An entry of the host-config picker: the code picks it, the name is what the list shows.
 */
public interface IPickerModel {

    void setCode(String code);

    void setName(String name);

    String getCode();

    String getName();
}
