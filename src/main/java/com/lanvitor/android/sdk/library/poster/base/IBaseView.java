/*
 * Three setup steps each view implements: reading its intent, initializing, binding listeners.
 */
package com.lanvitor.android.sdk.library.poster.base;

public interface IBaseView {

    void obtainIntent();

    void init();

    void bindlistener();

}
