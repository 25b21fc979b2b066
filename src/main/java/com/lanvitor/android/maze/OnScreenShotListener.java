/*
 * Receives the file path of each detected screenshot.
 */
package com.lanvitor.android.maze;

/**
 * Function:判断截屏
 */
public interface OnScreenShotListener {
    void onShot(String path);
}
