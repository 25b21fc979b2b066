/*
 * Plain support-library Fragment base that adds only an explicit no-argument constructor.
 */
package com.lanvitor.fengche.lib.baseview;

import android.support.v4.app.Fragment;

/**
 * 全局基础 Fragment
 */
public class FCBaseViewFragment extends Fragment {

    public FCBaseViewFragment() {
        super();
    }

}
