/*
 * The subject list that RecommendActivity turns into tabs; it checks getItems for null before use.
 */
package com.lanvitor.apps.rhino.features.shortvideo.hot.bean;

import java.util.List;

/**
 * 短视频专题列表
 */
public class VideoSubjectData {
    private List<SubjectBean> items;

    public List<SubjectBean> getItems() {
        return items;
    }

    /**
     * One tab: its id goes to SubjectFragment and its name becomes the tab title.
     */
    public static class SubjectBean {
        private int subjectId;
        private String subjectName;

        public int getSubjectId() {
            return subjectId;
        }

        public String getSubjectName() {
            return subjectName;
        }
    }
}
