/*
 * Getters and setters that a flickering view exposes: a gradient x position, a primary color and a
 * reflection color, a flickering flag, a query for whether setup is done, and a setup callback of
 * the FlickerViewHelper type.
 */
package com.lanvitor.android.sdk.splash.widget.flickerview;

public interface FlickerViewBase {
    public float getGradientX();

    public void setGradientX(float mGradientX);

    public int getPrimaryColor();

    public void setPrimaryColor(int mPrimaryColor);

    public int getReflectionColor();

    public void setReflectionColor(int mReflectionColor);

    public boolean isFlickering();

    public void setFlickering(boolean isFlickering);

    public boolean isSetUp();

    void setAnimationSetupCallback(FlickerViewHelper.AnimationSetupCallback animationSetupCallback);
}
