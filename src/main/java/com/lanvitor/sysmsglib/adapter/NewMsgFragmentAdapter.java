/*
 * Supplies one NewMsgListFragment page per TypeEntity, using the entity's name as the page title
 * and its unReadCount as the unread count reported through UnReadInterface.
 */
package com.lanvitor.sysmsglib.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanvitor.sysmsglib.NewMsgListFragment;
import com.lanvitor.sysmsglib.entity.TypeEntity;

import java.util.ArrayList;
import java.util.List;

public class NewMsgFragmentAdapter extends FragmentPagerAdapter implements UnReadInterface {
    /**
     * The constructor replaces this with the caller's list by reference, so the caller's later
     * changes to it show up here.
     */
    private List<TypeEntity> types = new ArrayList<>();

    public NewMsgFragmentAdapter(FragmentManager fm, List<TypeEntity> entities) {
        super(fm);
        this.types = entities;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it has no fragment for that position yet,
        // so this creates each page's fragment.
        return NewMsgListFragment.newInstance(types.get(position));
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return types.get(position).name;
    }

    @Override
    public int getUnReadCount(int position) {
        return types.get(position).unReadCount;
    }
}
