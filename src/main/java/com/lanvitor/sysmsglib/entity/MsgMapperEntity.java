/*
 * Holds a message as a plain bean of private fields with getters and setters, and adds no logic of
 * its own. The click handler reads two pairs of links from it: the body's link and temporary link,
 * and the same pair inside the nested Footer.
 */
package com.lanvitor.sysmsglib.entity;

/**
 * A message as a card click handler (MsgClickEventHandler) reads it: its links, footer and click state.
 */
public class MsgMapperEntity {
    /**
     * Boxed, so a message without an id reads back as null rather than 0.
     */
    private Long messageId;
    private String userId;
    private String traceId;
    private String title;
    private String bodyLink;
    private String bodyLinkTemporary;
    private boolean isClick;
    private Footer footer;

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBodyLink() {
        return bodyLink;
    }

    public void setBodyLink(String bodyLink) {
        this.bodyLink = bodyLink;
    }

    public String getBodyLinkTemporary() {
        return bodyLinkTemporary;
    }

    public void setBodyLinkTemporary(String bodyLinkTemporary) {
        this.bodyLinkTemporary = bodyLinkTemporary;
    }

    /**
     * The getter is isClick and the setter is setClick, so bean-style tools see this field as a
     * property named click.
     */
    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    /**
     * Returns whatever was last set, so a message without a footer gives null to the click
     * handler.
     */
    public Footer getFooter() {
        return footer;
    }

    public void setFooter(Footer footer) {
        this.footer = footer;
    }

    /**
     * Holds the footer's own link pair, which the click handler reads apart from the body's pair.
     */
    public static class Footer {
        private String link;
        private String linkTemporary;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getLinkTemporary() {
            return linkTemporary;
        }

        public void setLinkTemporary(String linkTemporary) {
            this.linkTemporary = linkTemporary;
        }
    }
}
