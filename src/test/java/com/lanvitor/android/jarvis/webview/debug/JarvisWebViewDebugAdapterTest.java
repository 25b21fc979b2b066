/*
 * Registers the Jarvis WebView debug adapter in the shared ContainerAdapterPool, then reads it
 * back through the pool's static getter, so the test goes through the same lookup the debug tool
 * uses. A page opened with Page.open and a page-start callback fired by hand feed the adapter's
 * PageCallback list.
 */
package com.lanvitor.android.jarvis.webview.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lanvitor.android.jarvis.webview.Page;
import com.lanvitor.android.sdk.jarvis.debug.tool.adapter.ContainerAdapterPool;
import com.lanvitor.android.sdk.jarvis.debug.tool.adapter.webview.PageCallback;
import com.lanvitor.android.sdk.jarvis.debug.tool.adapter.webview.WebViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A-JarvisWebViewDebugAdapter: the debug tool reads the web pages through the adapter registered in
 * its pool.
 */
@RunWith(RobolectricTestRunner.class)
public class JarvisWebViewDebugAdapterTest {

    @Test
    public void debugToolSeesThePagesTheirLoadingAndTheBridgeNames() {
        ContainerAdapterPool.getInstance().registerWebViewAdapter(new JarvisWebViewDebugAdapter());
        WebViewAdapter adapter = ContainerAdapterPool.getWebViewAdapter();
        final List<String> started = new ArrayList<>();
        // This callback records only the URLs of started pages; onPageFinished stays empty because
        // the test asserts on page starts alone.
        adapter.addPageCallback(new PageCallback() {
            @Override
            public void onPageStarted(String url) {
                started.add(url);
            }

            @Override
            public void onPageFinished(String url) {
            }
        });

        Page page = Page.open("url", "https://m.rhino.example/mine");
        // Robolectric loads nothing, so the client's onPageStarted is called directly with the
        // page's own WebView; the adapter has to relay it to each added PageCallback.
        shadowOf(page.webView).getWebViewClient().onPageStarted(page.webView, "https://m.rhino.example/mine", null);
        assertEquals("https://m.rhino.example/mine", started.get(started.size() - 1));
        assertTrue(adapter.isWebViewActivity(page.activity));
        // A plain Activity built outside Page.open must not count, so the adapter tells web pages
        // apart by activity.
        assertFalse(adapter.isWebViewActivity(Robolectric.buildActivity(Activity.class).get()));
        // Bridge names appear with the Jarvis prefix only; the bare name must be absent.
        assertTrue(adapter.getBridgeMap().contains("JarvisChangeTitleBarStyle"));
        assertFalse(adapter.getBridgeMap().contains("changeTitleBarStyle"));
        assertTrue(adapter.getWebViewUA().contains("su_ContainerName/JarvisWebview"));
    }
}
