/*
 * Ends an asynchronous upload with exactly one of two outcomes, a typed result or the exception
 * that stopped it.
 */
package com.lanvitor.android.himekaidou;

/**
 * The end of an upload: the uploaded file's URL, or why it failed.
 */
public interface Callback<T> {

    void onSuccess(T result);

    void onFailure(Exception e);
}
