/*
 * Callbacks that ShakeDetector sends when shaking starts and when it settles.
 */
package com.lanvitor.android.library.shake;

public interface OnShakeListener {
    void onShake();

    void onShakeStop();
}
