/*
 * A pager adapter with one PictureCategoryBrowserFragment page per key in keyList. Each page gets
 * a copy of that key's pictures from photoMap and the title at the same position in titleList, so
 * the two lists must be equally long and in the same order.
 */
package com.lanvitor.android.sdk.media.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lanvitor.android.sdk.media.model.CategoryPicture;
import com.lanvitor.android.sdk.media.ui.picker.PictureCategoryBrowserFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One page a category of the category browser, titled by its tab title.
 */
public class PhotoAdapter extends FragmentStatePagerAdapter {
    private final Map<String, List<CategoryPicture>> photoMap;
    private final List<String> keyList;
    private final List<String> titleList;

    public PhotoAdapter(FragmentManager manager, Map<String, List<CategoryPicture>> photoMap, List<String> keyList, List<String> titleList) {
        super(manager);
        this.photoMap = photoMap;
        this.keyList = keyList;
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        // This can be called again when a page is recreated, and each call builds a new fragment
        // with a fresh copy of the list.
        return PictureCategoryBrowserFragment.newInstance(new ArrayList<>(photoMap.get(keyList.get(position))));
    }

    @Override
    public int getCount() {
        return keyList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
