/*
 * T is the presenter type that setPresenter hands to the view.
 */
package com.lanvitor.fengche.lib.base.interfaces.base;

/**
 * Base contract of a picker's view; the presenter hands itself over on construction.
 */
public interface IBaseView<T> {
    void setPresenter(T presenter);
}
