/*
 * Declares the callback the folder list calls with the tapped row's adapter event values.
 */
package com.lanvitor.takephoto.imagepicker.imp;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hears the row picked in the folder list (row 0 is every folder).
 */
public interface FolderSortSelectInf {
    void folderSelect(AdapterView<?> parent, View view, int position, long id);
}
