package com.lanvitor.android.jarvis.webview.bundle.manager;

/**
 * Description: H5 Bundle 环境
 */
public enum H5BundleEnv {

    /**
     * The strings passed to the constructor are the values getValue returns, not the constant
     * names; for example PREPUB yields "preview".
     */
    DEV("dev"),       //开发环境
    PREPUB("preview"),      //预览环境
    RROD("release");     //线上环境

    private String value;

    H5BundleEnv(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
