/*
 * Row model for the request list, serializable so a whole item can travel in an Intent to the
 * detail screen. type tells title rows from request rows, and the expand flag applies only to
 * titles: for any other type isExpand reports false and setExpand does nothing.
 */
package com.lanvitor.networkplugin.data;

import java.io.Serializable;

public class HttpVO implements Serializable{

    public static int TYPE_TITLE = 0;
    public static int TYPE_CONTENT = 1;

    private boolean expand;
    public int type;
    /**
     * Row index written when the item's title is expanded; it is not updated when rows shift
     * later.
     */
    public int position;

    public String method;
    public String baseUrl;
    public String url;
    public String requestParams;
    public String requestHeader;
    public String requestBody;
    public String responseHeader;
    public String responseBody;

    public HttpVO(int type) {
        this.type = type;
    }


    public boolean isExpand() {
        if (this.type != TYPE_TITLE) return false;
        return expand;
    }

    public void setExpand(boolean expand) {
        if (this.type != TYPE_TITLE) return;
        this.expand = expand;
    }
}
