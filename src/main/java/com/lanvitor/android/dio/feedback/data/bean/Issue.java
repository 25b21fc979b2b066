package com.lanvitor.android.dio.feedback.data.bean;

/**
 * 描述:工单，一条反馈及其处理状态（1 创建，2 处理中，3 结单）
 */
public class Issue {

    private int id;
    private String value;
    private String trackId;
    private int status;
    private String createdAt;
    /**
     * Whether its row is expanded in the history list; not sent by the server.
     */
    private transient boolean open;

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusStr() {
        switch (status) {
            case 1:
                return "已创建";
            case 2:
                return "处理中";
            case 3:
                return "已结单";
            default:
                return "";
        }
    }

    /**
     * The log upload the issue points at, and when it was filed.
     */
    public String getTrackInfo() {
        return "TrackId：" + (trackId == null ? "" : trackId) + "  " + (createdAt == null ? "" : createdAt);
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
