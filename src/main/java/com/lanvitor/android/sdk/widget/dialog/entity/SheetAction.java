/*
 * Plain holder for one sheet action: a code, a display name and an optional color.
 */
package com.lanvitor.android.sdk.widget.dialog.entity;

public class SheetAction {

    private String actionCode;
    private String actionName;
    /**
     * Boxed so null can mean no color chosen; callers must null-check before unboxing to int.
     */
    private Integer actionColor = null;

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setActionColor(Integer actionColor) {
        this.actionColor = actionColor;
    }

    public String getActionCode() {
        return actionCode;
    }

    public String getActionName() {
        return actionName;
    }

    public Integer getActionColor() {
        return actionColor;
    }
}
