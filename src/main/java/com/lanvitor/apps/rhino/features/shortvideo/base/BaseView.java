/*
 * Exposes only a Context, which BaseActivity supplies as itself.
 */
package com.lanvitor.apps.rhino.features.shortvideo.base;

import android.content.Context;

/**
 * A short-video screen as its presenter sees it.
 */
public interface BaseView {
    Context getContext();
}
