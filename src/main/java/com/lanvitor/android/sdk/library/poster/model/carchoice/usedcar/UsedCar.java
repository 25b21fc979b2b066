/*
 * A read-only record of one used car on a search page. It has no setters and no constructor, so
 * its values only arrive with the server's data.
 */
package com.lanvitor.android.sdk.library.poster.model.carchoice.usedcar;

/**
 * A used car of the search's page, as the server sends it: id, name, price text and picture.
 */
public class UsedCar {

    private String id;
    private String name;
    private String price;
    private String picUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
