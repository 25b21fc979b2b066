/*
 * start is the one call that begins a presenter's work.
 */
package com.lanvitor.fengche.lib.base.interfaces.base;

/**
 * Base contract of a picker's presenter.
 */
public interface IBasePresenter {
    void start();
}
