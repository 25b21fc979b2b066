/*
 * One page of issues from the server; the list is null when the response leaves it out.
 */
package com.lanvitor.android.dio.feedback.data.bean;

import java.util.List;

/**
 * 描述:一页工单
 */
public class IssueList {

    private List<Issue> list;

    public List<Issue> getList() {
        return list;
    }
}
