/*
 * Declares the single check isNil, which an implementing type answers to report whether it holds
 * no meaningful data.
 */
package com.lanvitor.fengche.basiclibrary;

/**
 * 非空校验工具
 */

public interface INilChecker {
    boolean isNil();
}
