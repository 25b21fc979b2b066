/*
 * Read-only here: title and item have no setters and arrive filled in getSeriesList's response.
 */
package com.lanvitor.fengche.lib.base.model;

import java.util.List;

/**
 * One group of a brand's series, under its title (e.g. the maker).
 */
public class BrandItem {
    private String title;
    private List<Brand> item;

    public String getTitle() {
        return title;
    }

    public List<Brand> getItem() {
        return item;
    }
}
