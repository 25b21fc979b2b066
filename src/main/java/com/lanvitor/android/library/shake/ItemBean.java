/*
 * Value object for one line of the dialog with no setters: the constructors set every field and
 * the getters only read them. Its fields are Strings, a Float and a boolean, so it serializes
 * without custom code.
 */
package com.lanvitor.android.library.shake;

import java.io.Serializable;

/**
 * One styled line of the shake feedback dialog (its title, its message or a button), as the
 * server's configure object, the route's item JSON and the stored config carry it; a button's
 * action is the route it opens.
 */
public class ItemBean implements Serializable {

    private String text;

    /**
     * Boxed, so a size that wasn't given stays null instead of turning into 0.
     */
    private Float fontSize;

    private String color;

    /**
     * Primitive, so it is false whenever the caller passes false or uses the default.
     */
    private boolean bold;

    private String action;

    public ItemBean(String text, Float fontSize, String color, boolean bold) {
        // The four-argument form leaves action null, giving a line that opens no route.
        this(text, fontSize, color, bold, null);
    }

    public ItemBean(String text, Float fontSize, String color, boolean bold, String action) {
        this.text = text;
        this.fontSize = fontSize;
        this.color = color;
        this.bold = bold;
        this.action = action;
    }

    public String getText() {
        return text;
    }

    public Float getFontSize() {
        return fontSize;
    }

    public String getColor() {
        return color;
    }

    public boolean isBold() {
        return bold;
    }

    public String getAction() {
        return action;
    }
}
