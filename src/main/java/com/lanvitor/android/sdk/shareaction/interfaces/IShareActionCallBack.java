/*
 * Three possible outcomes of a share; onError carries only a text message.
 */
package com.lanvitor.android.sdk.shareaction.interfaces;

/**
 * The result of one share, as the share app reports it back.
 */
public interface IShareActionCallBack {
    void onComplete();

    void onError(String message);

    void onCancel();
}
