/*
 * Integer codes for timeline rows: first, last, a middle row, and a list holding just one row.
 */
package com.lanvitor.android.dio.feedback.view.common;

public class LineType {

    /**
     * TimeLine的开始状态
     */
    public static final int BEGIN = 1;

    /**
     * TimeLine的结束状态
     */
    public static final int END = 2;

    /**
     * 普通状态
     */
    public static final int NORMAL = 0;

    /**
     * 只有一项时的状态
     */
    public static final int ONLYONE = 3;

}
