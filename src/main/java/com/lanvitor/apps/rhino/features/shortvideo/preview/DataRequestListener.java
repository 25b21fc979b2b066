/*
 * Generic callback: a typed result on success, an int code on failure.
 */
package com.lanvitor.apps.rhino.features.shortvideo.preview;

public interface DataRequestListener<T> {
    void onSuccess(T data);

    void onFailure(int resultCode);
}
