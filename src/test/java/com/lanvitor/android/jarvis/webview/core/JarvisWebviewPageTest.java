/*
 * Opens pages through the container's route as callers do, then calls the web view's registered
 * client callbacks by hand through Robolectric shadows, since its web view loads nothing, and
 * checks the title bar, progress bar, route results and manager page callbacks. Other tests cover
 * recreation keeping one fragment and its link to the caller, cookies set for a whitelisted host
 * and not another, the user token bridge, a hub bundle loaded from its offline copy with request
 * interception, the camera offered in the file chooser through the file provider, and a callback
 * removing itself while the manager notifies.
 */
package com.lanvitor.android.jarvis.webview.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.widget.TextView;

import com.lanvitor.android.jarvis.webview.Page;
import com.lanvitor.android.jarvis.webview.R;
import com.lanvitor.android.jarvis.webview.bundle.manager.BundleManager;
import com.lanvitor.android.jarvis.webview.connectors.JarvisWebviewConfig;
import com.lanvitor.android.jarvis.webview.core.widget.webview.callback.JarvisWebviewDefaultPageCallBack;
import com.lanvitor.android.jarvis.webview.core.widget.webview.callback.JarvisWebviewPageCallback;
import com.lanvitor.android.sdk.widget.Shots;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * S-JarvisWebviewActivity, S-JarvisWebviewFragment (R-jarvisWebview), I-JarvisWebviewConfig,
 * I-FileProvider, the offline H5 bundles and A-JarvisWebviewManager's page callbacks: pages opened through route
 * jarvisWebview.open as the app's callers open them.
 */
@RunWith(RobolectricTestRunner.class)
public class JarvisWebviewPageTest {

    /**
     * The host matches the .rhino.example cookie whitelist set in the cookie test.
     */
    private static final String URL = "https://m.rhino.example/order?id=7";

    @Test
    public void routeOpensThePageWithItsNavBarAndReportsItsLoading() {
        HashMap<String, Object> nav = new HashMap<>();
        nav.put("bgColor", "#FFF5EE");
        // nav bgColor #FFF5EE shows as the opaque 0xFFFFF5EE title bar background.
        Page page = Page.open("url", URL, "nav", nav);

        assertEquals(URL, page.fragment.getLoadUrl());
        // The user agent carries the container name and app scheme.
        assertTrue(page.webView.getSettings().getUserAgentString().contains("su_ContainerName/JarvisWebview su_AppScheme/rhino"));
        // Started, title and finished are fed in that order; idle then runs the UI work they
        // posted.
        shadowOf(page.webView).getWebViewClient().onPageStarted(page.webView, URL, null);
        shadowOf(page.webView).getWebChromeClient().onReceivedTitle(page.webView, "我的订单");
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, URL);
        Page.idle();

        TextView title = page.activity.findViewById(R.id.jarvis_webview_navigation_title);
        assertEquals("我的订单", title.getText().toString());
        assertEquals(0xFFFFF5EE, ((ColorDrawable) page.fragment.mTitleBar.getBackground()).getColor());
        // The progress bar is hidden once the page has finished.
        assertEquals(View.GONE, page.activity.findViewById(R.id.jarvis_webview_navigation_progress).getVisibility());
        // The route caller gets pageStatus start, then success, in that order.
        assertEquals("start", page.routeResults.get(0).get("pageStatus"));
        assertEquals("success", page.routeResults.get(1).get("pageStatus"));
        Shots.save(page.activity.getWindow().getDecorView(), "jarvis_page");

        // Taking the activity through pause, stop and destroy reports pageCycle dealloc as the
        // last route result.
        page.controller.pause().stop().destroy();
        assertEquals("dealloc", page.routeResults.get(page.routeResults.size() - 1).get("pageCycle"));
    }

    @Test
    public void aPageOpenedWithAnEmptyLeadButtonListKeepsTheDefaultBackButton() {
        HashMap<String, Object> lead = new HashMap<>();
        // An empty btn list under leadMode must not remove the first lead button.
        lead.put("btn", new ArrayList<>());
        HashMap<String, Object> nav = new HashMap<>();
        nav.put("leadMode", lead);
        Page page = Page.open("url", URL, "nav", nav);

        assertEquals(URL, page.fragment.getLoadUrl());
        assertNotNull(page.activity.findViewById(R.id.jarvis_webview_navigation_lead_button_first));
    }

    @Test
    public void aPageRecreatedAfterRotationKeepsOneFragment() {
        Page page = Page.open("url", URL);
        // recreate rebuilds the activity as a configuration change does; the fragment manager must
        // then hold exactly one fragment, still on the same URL, rather than a restored one plus a
        // new one.
        page.controller.recreate();
        JarvisWebviewActivity activity = page.controller.get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals(URL, activity.getJarvisWebviewFragment().getLoadUrl());
    }

    @Test
    public void aPageRecreatedAfterRotationStillReportsToItsCaller() {
        Page page = Page.open("url", URL);
        page.controller.recreate();
        // The recreated fragment's client still reports success into the original caller's
        // routeResults.
        JarvisWebviewFragment fragment = page.controller.get().getJarvisWebviewFragment();
        shadowOf(fragment.getWebView()).getWebViewClient().onPageFinished(fragment.getWebView(), URL);
        assertEquals("success", page.routeResults.get(page.routeResults.size() - 1).get("pageStatus"));
    }

    @Test
    public void configGivesCookiesToWhitelistedHostsAndTheTokenToThePage() {
        // installDefault makes this the default config for pages opened afterwards; the token and
        // cookies are fetched through these callbacks.
        JarvisWebviewConfig.builder(RuntimeEnvironment.getApplication()).setAppName("rhino").setScheme("rhino")
                .setUserToken(new JarvisWebviewConfig.LazyTokenCallback() {
                    @Override
                    public String getUserToken() {
                        return "tk-1";
                    }
                })
                .setCookie(new JarvisWebviewConfig.LazyCookieCallback() {
                    @Override
                    public Map<String, String> getCookies() {
                        return Collections.singletonMap("token", "tk-1");
                    }

                    @Override
                    public List<String> getHostWhiteList() {
                        return Arrays.asList(".rhino.example");
                    }
                }).installDefault();

        Page page = Page.open("url", URL);
        // Opening a page on a host outside the whitelist lets the next checks compare the two
        // hosts.
        Page.open("url", "https://other.example/");
        // CookieManager holds token=tk-1 for the whitelisted host, while getCookie for the other
        // host is null.
        assertTrue(CookieManager.getInstance().getCookie(URL).contains("token=tk-1"));
        assertNull(CookieManager.getInstance().getCookie("https://other.example/"));
        // UserBridge answers the callback's token under userToken.
        assertEquals(Collections.singletonMap("userToken", "tk-1"), Page.replyData(page.call("UserBridge", "{}")));
    }

    @Test
    public void aBundleFromTheHubIsLoadedFromItsOfflineCopy() throws Exception {
        // The hub's bundle "demo" is fetched at the app's first start in the run; wait for it.
        for (int i = 0; i < 100 && BundleManager.requireLocalH5BundleInfo("https://demo.bundle.offline.example/") == null; i++) {
            // Up to 100 polls, 100 ms apart (about ten seconds); the loop ends as soon as local
            // bundle info for the offline host exists.
            Thread.sleep(100);
        }
        // bundleName demo sends the load to the offline host's index.html instead of the given
        // url.
        Page page = Page.open("url", "https://demo.example/", "bundleName", "demo");
        Page.idle();
        String offline = "https://demo.bundle.offline.example/index.html";
        assertEquals(offline, page.fragment.getLoadUrl());

        // The client serves the offline file as text/html, and a request whose ../ segments reach
        // jarvis-h5.idx gets null.
        WebResourceResponse response = shadowOf(page.webView).getWebViewClient().shouldInterceptRequest(page.webView, offline);
        assertEquals("text/html", response.getMimeType());
        assertTrue(read(response.getData()).contains("Demo bundle 1.0.0"));
        assertNull(shadowOf(page.webView).getWebViewClient()
                .shouldInterceptRequest(page.webView, "https://demo.bundle.offline.example/../../jarvis-h5.idx"));
    }

    @Test
    public void fileChooserOffersTheCameraThroughTheFileProviderAndAnswersThePick() {
        Page page = Page.open("url", URL);
        // A ResolveInfo for ACTION_IMAGE_CAPTURE makes the package manager report a camera app, so
        // the chooser adds a camera intent.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // One-slot holder so the anonymous callback can store the picked array.
        final Uri[][] picked = new Uri[1][];
        shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked[0] = value;
            }
        }, null);

        // The camera intent is the first EXTRA_INITIAL_INTENTS entry of the chooser, and its
        // EXTRA_OUTPUT is a content URI under the file provider's authority and the photo file's
        // path.
        ShadowActivity.IntentForResult chooser = shadowOf(page.activity).getNextStartedActivityForResult();
        Intent cameraIntent = ((Intent[]) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS))[0];
        Uri output = cameraIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.lanvitor.apps.rhino.jarvis.webview.provider/jarvis_filechoose/tmp_take_photo_file_provider.jpg",
                output.toString());

        Uri image = Uri.parse("content://media/external/images/1");
        // A result whose data is one image URI reaches the callback as a one-element array.
        shadowOf(page.activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertNotNull(picked[0]);
        assertEquals(image, picked[0][0]);
    }

    @Test
    public void managerTellsItsPageCallbacksHowALivePageLoadsUntilRemoved() {
        final List<String> events = new ArrayList<>();
        JarvisWebviewPageCallback callback = new JarvisWebviewPageCallback() {
            public void onPageTitle(String title) {
                events.add("title " + title);
            }

            public void onPageStarted(String url) {
                events.add("started " + url);
            }

            public void onPageFinished(String url) {
                events.add("finished " + url);
            }

            public void onPageProgress(int progress) {
                events.add("progress " + progress);
            }

            public void onPageError(int errorCode, String description, String failingUrl) {
                events.add("error " + errorCode + " " + description + " " + failingUrl);
            }
        };
        // Registered on the manager singleton before the page opens, so it sees the page's first
        // events.
        JarvisWebviewManager.getInstance().addPageCallback(callback);
        Page page = Page.open("url", URL);
        shadowOf(page.webView).getWebViewClient().onPageStarted(page.webView, URL, null);
        shadowOf(page.webView).getWebChromeClient().onProgressChanged(page.webView, 60);
        shadowOf(page.webView).getWebChromeClient().onReceivedTitle(page.webView, "我的订单");
        // The error code -2, its description and the URL are passed through unchanged.
        shadowOf(page.webView).getWebViewClient().onReceivedError(page.webView, -2, "net::ERR_NAME_NOT_RESOLVED", URL);
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, URL);
        // After removal the further onPageStarted adds nothing, so the list ends with finished.
        JarvisWebviewManager.getInstance().removePageCallback(callback);
        shadowOf(page.webView).getWebViewClient().onPageStarted(page.webView, URL, null);

        assertEquals(Arrays.asList("started " + URL, "progress 60", "title 我的订单",
                "error -2 net::ERR_NAME_NOT_RESOLVED " + URL, "finished " + URL), events);
    }

    @Test
    public void aPageCallbackThatRemovesItselfWhenThePageFinishesLeavesTheOthersNotified() {
        final List<String> events = new ArrayList<>();
        // Extending JarvisWebviewDefaultPageCallBack lets each callback override only
        // onPageFinished; once removes itself from inside that call.
        JarvisWebviewPageCallback once = new JarvisWebviewDefaultPageCallBack() {
            @Override
            public void onPageFinished(String url) {
                events.add("once " + url);
                JarvisWebviewManager.getInstance().removePageCallback(this);
            }
        };
        JarvisWebviewPageCallback other = new JarvisWebviewDefaultPageCallBack() {
            @Override
            public void onPageFinished(String url) {
                events.add("other " + url);
            }
        };
        JarvisWebviewManager.getInstance().addPageCallback(once);
        JarvisWebviewManager.getInstance().addPageCallback(other);
        Page page = Page.open("url", URL);
        // Two finishes: once sees only the first, other sees both, so removing a callback during a
        // notification does not skip the next one.
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, URL);
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, URL);
        // Removes other from the manager singleton so pages in later tests do not notify it.
        JarvisWebviewManager.getInstance().removePageCallback(other);

        assertEquals(Arrays.asList("once " + URL, "other " + URL, "other " + URL), events);
    }

    /**
     * Copies the stream 4096 bytes at a time until read returns 0 or -1, then decodes the bytes as
     * UTF-8.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
