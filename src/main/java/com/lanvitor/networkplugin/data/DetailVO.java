/*
 * Data for one row of the detail list: a title, its content, whether that content is shown, and a
 * type, TYPE_HEADER or TYPE_ITEM, that picks the row's layout.
 */
package com.lanvitor.networkplugin.data;

public class DetailVO {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    public String title;
    public String content;
    public boolean isExpand;

    /**
     * 0：标题，1内容
     */
    public int type;

    public DetailVO(String title, String content, boolean isExpand, int type) {
        this.title = title;
        this.content = content;
        this.isExpand = isExpand;
        this.type = type;
    }
}
