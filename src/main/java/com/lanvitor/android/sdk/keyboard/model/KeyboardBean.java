/*
 * Holds the display data for one keyboard entry: label text, text size, colour, width, and the
 * flags isUnClickable, isUnShowPop, isLeftSide and isRightSide. The constructors are
 * package-private, so only classes in this model package can create instances, while every field
 * has a public getter and setter. It implements Serializable, so every field, each a primitive or
 * a String, is part of the serialized form.
 */
package com.lanvitor.android.sdk.keyboard.model;

import java.io.Serializable;

public class KeyboardBean implements Serializable {

    private String text;
    private boolean isUnClickable;
    private int width;
    private int textColor;
    private int textSize;
    private boolean isRightSide;
    private boolean isUnShowPop;
    private boolean isLeftSide;

    /**
     * A field that a constructor does not take keeps its Java default: false for flags and 0 for
     * width and textColor, which only the setters change.
     */
    KeyboardBean(String text, int textSize, boolean isUnClickable) {
        this.text = text;
        this.isUnClickable = isUnClickable;
        this.textSize = textSize;
    }

    KeyboardBean(String text, int textSize) {
        this.text = text;
        this.textSize = textSize;
    }

    KeyboardBean(String text, int textSize, boolean isUnClickable, boolean isUnShowPop) {
        this.text = text;
        this.textSize = textSize;
        this.isUnClickable = isUnClickable;
        this.isUnShowPop = isUnShowPop;
    }

    /**
     * This is the only constructor that sets isLeftSide and isRightSide; the others leave both
     * false.
     */
    KeyboardBean(String text, int textSize, boolean isUnClickable, boolean isUnShowPop, boolean isLeftSide, boolean isRightSide) {
        this.text = text;
        this.textSize = textSize;
        this.isUnClickable = isUnClickable;
        this.isUnShowPop = isUnShowPop;
        this.isLeftSide = isLeftSide;
        this.isRightSide = isRightSide;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isUnClickable() {
        return isUnClickable;
    }

    public void setUnClickable(boolean unClickable) {
        isUnClickable = unClickable;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public boolean isUnShowPop() {
        return isUnShowPop;
    }

    public void setUnShowPop(boolean unShowPop) {
        isUnShowPop = unShowPop;
    }

    public boolean isRightSide() {
        return isRightSide;
    }

    public void setRightSide(boolean rightSide) {
        isRightSide = rightSide;
    }

    public boolean isLeftSide() {
        return isLeftSide;
    }

    public void setLeftSide(boolean leftSide) {
        isLeftSide = leftSide;
    }
}
