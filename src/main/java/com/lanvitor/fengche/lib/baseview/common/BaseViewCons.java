package com.lanvitor.fengche.lib.baseview.common;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formats of the base views.
 */
public interface BaseViewCons {
    /**
     * A month, e.g. 2019-05 (the year and month picker reads dates in it).
     */
    SimpleDateFormat FORMAT_M = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
}
