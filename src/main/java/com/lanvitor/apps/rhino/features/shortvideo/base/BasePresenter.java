/*
 * Keeps the view given at construction; detachView is the only thing that changes it afterwards.
 */
package com.lanvitor.apps.rhino.features.shortvideo.base;

/**
 * Holds its screen until the screen is destroyed; from then on mView is null.
 */
public class BasePresenter<V extends BaseView> {
    protected V mView;

    public BasePresenter(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }
}
