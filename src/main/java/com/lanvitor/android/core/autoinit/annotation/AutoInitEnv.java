/*
 * Lists three deployment environments in the order development, pre-release, release.
 */
package com.lanvitor.android.core.autoinit.annotation;

/**
 * 当前环境
 */
public enum AutoInitEnv {
    /**
     * 开发
     */
    DEV_ENV_DEVELOP,

    /**
     * 预发
     */
    DEV_ENV_PRE_RELEASE,

    /**
     * 线上
     */
    DEV_ENV_RELEASE,
    ;
}
