/*
 * Carries what sharing a video needs; VideoToWeChat reads the share URL, the title, and the copy
 * text as the description. copyWrite is the only field with a setter, so a caller can replace the
 * description text before sharing, while everything else is read-only. videoId is a String here,
 * unlike the int ids of the list models.
 */
package com.lanvitor.apps.rhino.features.shortvideo.preview.bean;

/**
 * 视频分享信息: the copy text, the share page and cover, and the mini program card.
 */
public class VideoShareData {
    private String videoId;
    private String title;
    private String copyWrite;
    private String shareUrl;
    private String coverImg;
    private MiniProgramBean miniProgramProps;

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getCopyWrite() {
        return copyWrite;
    }

    public void setCopyWrite(String copyWrite) {
        this.copyWrite = copyWrite;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public MiniProgramBean getMiniProgramProps() {
        return miniProgramProps;
    }

    /**
     * Mini program card fields, all read-only; the two int flags and the test switch are passed on
     * as received, with no meaning given to them here.
     */
    public static class MiniProgramBean {
        private String miniTitle;
        private String miniDesc;
        private String miniURLString;
        private String path;
        private String userName;
        private String hdImageURLString;
        private boolean miniProgramTest;
        private int entranceOpenFlag;
        private int miniProgramBindState;

        public String getMiniTitle() {
            return miniTitle;
        }

        public String getMiniDesc() {
            return miniDesc;
        }

        public String getMiniURLString() {
            return miniURLString;
        }

        public String getPath() {
            return path;
        }

        public String getUserName() {
            return userName;
        }

        public String getHdImageURLString() {
            return hdImageURLString;
        }

        public boolean isMiniProgramTest() {
            return miniProgramTest;
        }

        public int getEntranceOpenFlag() {
            return entranceOpenFlag;
        }

        public int getMiniProgramBindState() {
            return miniProgramBindState;
        }
    }
}
