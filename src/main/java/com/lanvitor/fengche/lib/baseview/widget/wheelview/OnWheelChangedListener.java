/*
 * oldValue and newValue are item indexes, passed before the wheel redraws.
 */
package com.lanvitor.fengche.lib.baseview.widget.wheelview;

/**
 * Told when the wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
