/*
 * Holds the photo screens' settings and callbacks in one lazily created singleton, reached through
 * getInstence. Screens read limits, colors, button flags and the permission alert text from it,
 * and the host registers completion callbacks on it before those screens run. Values live only in
 * memory, so they return to their defaults when the process restarts. CameraActivity resets
 * picIndex to 0 when it is destroyed.
 */
package com.lanvitor.takephoto;

import com.lanvitor.takephoto.imagepicker.imp.ImagePresenter;

public class ConfigManager {
    /**
     * Volatile so that a thread in getInstence sees a fully built object once the reference is
     * non-null, which the unlocked first check relies on.
     */
    private static volatile ConfigManager instance;
    private int maxPhotoNum = 30;
    private int picIndex = 0;
    private boolean isShowCarGuide = true;
    public String color = "#e63939";
    private String headBgColor = "#ffffff";
    private OperaterCompleteInf operaterCompleteInf;
    private String alertTipString ="请开放相机/定位权限: 手机设置-隐私-相机/位置信息 \n-车牛(打开)";
    private ImagePresenter imagePresenter;
    private boolean needShowBlurBtn = true;//是否展示打马赛克按钮
    private boolean needShowTagBtn = true;//是否展示打标签按钮

    private IVideoAndPhotoOperation iVideoAndPhotoOperation;

    public int getMaxPhotoNum() {
        return maxPhotoNum;
    }

    public void setMaxPhotoNum(int maxPhotoNum) {
        // Zero or negative limits throw an unchecked exception and leave the previous value in
        // place.
        if (maxPhotoNum <= 0) throw new RuntimeException(" maxPhotoNum "+"必须 >0");
        this.maxPhotoNum = maxPhotoNum;
    }

    public boolean isShowCarGuide() {
        return isShowCarGuide;
    }

    public void setShowCarGuide(boolean showCarGuide) {
        isShowCarGuide = showCarGuide;
    }

    public String getHeadBgColor() {
        return headBgColor;
    }

    public void setHeadBgColor(String headBgColor) {
        this.headBgColor = headBgColor;
    }

    public OperaterCompleteInf getOperaterCompleteInf() {
        return operaterCompleteInf;
    }

    public void setOperaterCompleteInf(OperaterCompleteInf operaterCompleteInf) {
        this.operaterCompleteInf = operaterCompleteInf;
    }

    public IVideoAndPhotoOperation getIVideoAndPhotoOperation() {
        return iVideoAndPhotoOperation;
    }

    public void setIVideoAndPhotoOperation(IVideoAndPhotoOperation iVideoAndPhotoOperation) {
        // Null is rejected, so once a callback is registered this setter cannot clear it.
        if (iVideoAndPhotoOperation==null) throw new IllegalArgumentException("The IVideoAndPhotoOperation should be implment");
        this.iVideoAndPhotoOperation = iVideoAndPhotoOperation;
    }

    public String getColor() {
        return color;
    }

    public ConfigManager setColor(String color) {
        this.color = color;
        // Returns the singleton rather than this so calls can chain; they are the same object,
        // since the private constructor is called only from getInstence.
        return instance;
    }

    public int getPicIndex() {
        return picIndex;
    }

    public void setPicIndex(int picIndex) {
        this.picIndex = picIndex;
    }

    public ImagePresenter getImagePresenter() {
        return imagePresenter;
    }

    public void setImagePresenter(ImagePresenter imagePresenter) {
        this.imagePresenter = imagePresenter;
    }

    public String getAlertTipString() {
        return alertTipString;
    }

    public void setAlertTipString(String alertTipString) {
        this.alertTipString = alertTipString;
    }

    public boolean isNeedShowBlurBtn() {
        return needShowBlurBtn;
    }

    public void setNeedShowBlurBtn(boolean needShowBlurBtn) {
        this.needShowBlurBtn = needShowBlurBtn;
    }

    public boolean isNeedShowTagBtn() {
        return needShowTagBtn;
    }

    public void setNeedShowTagBtn(boolean needShowTagBtn) {
        this.needShowTagBtn = needShowTagBtn;
    }

    private ConfigManager() { }

    public static ConfigManager getInstence() {
        // Double-checked locking: the lock is taken only while no instance exists, and the second
        // check stops two threads that both passed the first from each creating one.
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }


}
