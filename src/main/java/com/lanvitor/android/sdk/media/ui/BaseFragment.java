package com.lanvitor.android.sdk.media.ui;

import android.support.v4.app.Fragment;

/**
 * A media editing step, shown over the screen that opened it and popped off when done.
 */
public class BaseFragment extends Fragment {
}
