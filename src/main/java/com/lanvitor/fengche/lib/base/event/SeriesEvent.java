/*
 * Carries the series that the series list posts when a row with a code is tapped.
 */
package com.lanvitor.fengche.lib.base.event;

import com.lanvitor.fengche.lib.base.model.Brand;

public class SeriesEvent {
    private Brand series;

    public Brand getSeries() {
        return series;
    }

    public void setSeries(Brand series) {
        this.series = series;
    }
}
