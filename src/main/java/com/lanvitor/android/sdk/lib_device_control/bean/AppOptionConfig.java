/*
 * Serializable set of parameters for opening an app: target package and class, action, categories,
 * extras, data URI and a foreground flag, all held in public mutable fields.
 */
package com.lanvitor.android.sdk.lib_device_control.bean;

import java.io.Serializable;
import java.util.Map;

public class AppOptionConfig implements Serializable {

    /**
     * 打开app的目标包名
     */
    public String pkgName;

    /**
     * 打开app的目标类路径，如 /com/xxx.xxx.MainActivity
     */
    public String classPath;

    public String action;

    public String[] categories;

    /**
     * 传递的参数
     */
    public Map<String, Object> extras;

    /**
     * 数据的 URI
     */
    public String uri;

    /**
     * 是否以前台方式打开
     */
    public boolean isForeground;
}
