/*
 * A problem category from the server, with a transient selected flag for the feedback screen's
 * single choice.
 */
package com.lanvitor.android.dio.feedback.data.bean;

/**
 * 描述:问题类型
 */
public class IssueType {

    private int id;
    private String value;
    private String description;
    /**
     * The choice on the feedback screen; not sent by the server.
     */
    private transient boolean selected;

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
