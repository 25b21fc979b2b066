/*
 * Plain mutable bean with getters and setters only. Every field starts null, and no check is made
 * on the values that are set.
 */
package com.lanvitor.lib.maket.copydialog.model;

/**
 * One copy text of the dialog: its tab id ("8" is the custom text), tab title, text and the name
 * of whoever last changed it.
 */
public class CopyContentInfo {

    /**
     * Kept as a String, so finding the custom tab is a string comparison with "8", not a numeric
     * one.
     */
    private String id;
    private String title;
    private String content;
    private String modifier;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }
}
