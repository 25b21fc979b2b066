/*
 * Extend this class instead of the interface when only a few events matter. Every method body is
 * empty, so calling super from an override is harmless.
 */
package com.lanvitor.android.jarvis.webview.core.widget.webview.callback;

/**
 * A page callback that ignores every event; subclasses take the ones they need.
 */
public class JarvisWebviewDefaultPageCallBack implements JarvisWebviewPageCallback {

    @Override
    public void onPageTitle(String title) {
    }

    @Override
    public void onPageStarted(String url) {
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onPageProgress(int progress) {
    }

    /**
     * Errors are ignored here as well, so a subclass must override this method to see load
     * failures.
     */
    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
    }
}
