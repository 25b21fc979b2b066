/*
 * Holds one page's tracking configuration as Gson fills it from JSON: a page id and name, plus a
 * map from string keys to lists of Config entries, each describing one element to track. fromJson
 * is the entry point and returns null for null input or any parse error, so callers must check the
 * result. Each Config keeps its locator as a JSON string in xpath, which getViewIdContent parses
 * again into a ViewIdContent on every call.
 */
package com.lanvitor.android.hades.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 页面采集配置
 *
 */

public final class PageConfig implements Serializable {
    /** 页面唯一标识 */
    private String pageId;

    private String pageName;

    /**
     * Left null when the JSON lacks this field; the getter returns it as is, unlike Config's
     * collection getters, which substitute empty ones.
     */
    private Map<String, List<Config>> tracksMap;

    public static PageConfig fromJson(String data) {
        if (data == null) return null;

        try {
            // Any exception, such as one from malformed JSON, is printed and turned into a null
            // result.
            return new Gson().fromJson(data, PageConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public Map<String, List<Config>> getTracksMap() {
        return tracksMap;
    }

    public static final class Config implements Serializable {
        private String actionType;
        private String verify;

        private String trackKey;
        private String xpath;
        /** 描述 */
        private String name;

        private Map<String, String> data;

        private List<String> dataPool;

        public String getXpath() {
            return xpath;
        }

        /**
         * 返回XPath的View内容
         */
        public ViewIdContent getViewIdContent() {
            // Parses xpath as JSON with a new Gson on each call, so repeated calls give separate
            // objects; invalid JSON throws from Gson, and a null xpath gives null.
            return new Gson().fromJson(xpath, ViewIdContent.class);
        }

        public String getTrackKey() {
            return trackKey;
        }

        public String getVerify() {
            return verify;
        }

        public String getActionType() {
            return actionType;
        }

        public String getName() {
            return name;
        }

        public Map<String, String> getData() {
            return data == null ? Collections.<String, String>emptyMap() : data;
        }

        public List<String> getDataPool() {
            return dataPool == null ? Collections.<String>emptyList() : dataPool;
        }
    }

}
