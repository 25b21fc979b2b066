/*
 * Holds one reply to a feedback issue, as delivered by the reply list endpoint. The class has no
 * setters, so its fields are only read after they are filled.
 */
package com.lanvitor.android.dio.feedback.data.bean;

/**
 * 描述:回复
 */
public class Reply {

    private String id;
    private String value;
    private int issueId;
    private int issueStatus;
    private String responder;
    private String createdAt;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public int getIssueId() {
        return issueId;
    }

    /**
     * Maps status 1, 2 and 3 to three fixed labels. Any other value, including the default 0,
     * yields an empty string rather than null.
     */
    public String getIssueStatusStr() {
        String statusLabel = "";
        switch (issueStatus) {
            case 1:
                statusLabel = "创建";
                break;
            case 2:
                statusLabel = "进展";
                break;
            case 3:
                statusLabel = "结单";
                break;
            default:
                break;
        }
        return statusLabel;
    }


    public int getIssueStatus() {
        return issueStatus;
    }

    public String getResponder() {
        return responder;
    }

    public Reply(String id, String value, int issueId, int issueStatus, String responder,
                 String createdAt) {
        this.id = id;
        this.value = value;
        this.issueId = issueId;
        this.issueStatus = issueStatus;
        this.responder = responder;
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
