/*
 * Carries one Brand as the event's payload; the field is final and set only in the constructor.
 */
package com.lanvitor.fengche.lib.base.event;

import com.lanvitor.fengche.lib.base.model.Brand;

/**
 * Posted on every brand tap: the brand now current in the picker.
 */
public class RefreshCurBrandEvent {
    public final Brand mBrand;

    public RefreshCurBrandEvent(Brand brand) {
        mBrand = brand;
    }
}
