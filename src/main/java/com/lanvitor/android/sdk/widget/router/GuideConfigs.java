/*
 * Read-only holder with neither setters nor a constructor, so its fields can only be filled by
 * field-name deserialization. Its values feed one SCGuide.Builder each.
 */
package com.lanvitor.android.sdk.widget.router;

/**
 * One guide of the guideView route, read from its JSON list: the target rect (topX, topY, width,
 * height, in dp from the window's top left), focusType ("circle" or a rounded rectangle), the tip's
 * title, content, iconUrl, buttonText and alignType ("left", "right" or centred).
 */
public class GuideConfigs {

    /**
     * Missing numbers stay 0 and missing strings null; SCGuide treats a null focus type as a
     * rounded rectangle and a null align type as centred.
     */
    private float topX;
    private float topY;
    private float width;
    private float height;
    private String focusType;
    private String title;
    private String content;
    private String iconUrl;
    private String buttonText;
    private String alignType;

    public float getTopX() {
        return topX;
    }

    public float getTopY() {
        return topY;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public String getFocusType() {
        return focusType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getAlignType() {
        return alignType;
    }
}
