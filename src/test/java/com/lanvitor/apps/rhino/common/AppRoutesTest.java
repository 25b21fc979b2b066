/*
 * Calls four app routes the way a web page would, from a plain Activity kept for closeAll.
 * mainRhino goes through IntellijCall, pdfPreview and appUpdate through Router.start, and download
 * through Router.parse with a result callback. Files put on BaseSdkHandler and a release published
 * to PushHandler give the routes something to fetch. Each test then checks the intents a route
 * started or the maps it answered. @After closes the screens and clears the published releases.
 */
package com.lanvitor.apps.rhino.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanvitor.android.jarvis.webview.core.JarvisWebviewActivity;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.router.core.IntellijCall;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.prome.prompt.DefaultPromptActivity;
import com.lanvitor.apps.rhino.AppScreens;
import com.lanvitor.apps.rhino.R;
import com.lanvitor.apps.rhino.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.BaseSdkHandler;
import standin.PushHandler;

/** R-mainRhino, R-pdfPreview (A-DownloadUtil), R-appUpdate, R-download: the app's routes as a web page calls them. */
@RunWith(RobolectricTestRunner.class)
public class AppRoutesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppScreens screens = new AppScreens();
    /**
     * A bare activity, built and kept, that serves as the context every route is called from.
     */
    private final Activity page = screens.keep(Robolectric.buildActivity(Activity.class)).setup().get();

    @After
    public void close() {
        screens.closeAll();
        PushHandler.get().releases.clear();
    }

    @Test
    public void mainRhinoOpensTheTabsOnTheGivenPagesWithoutTheGuideMode() {
        HashMap<String, Object> nav = new HashMap<>();
        // leadMode is sent enabled, and the intent must carry it as false; the Map.of values are
        // copied into HashMaps.
        nav.put("leadMode", new HashMap<>(Map.of("enable", true)));
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("https://m.rhino.example/a", "https://m.rhino.example/b", "https://m.rhino.example/c"));
        IntellijCall.create("mainRhino", "open").put("url", urls).put("nav", nav).call(page);
        Intent intent = AppScreens.started(MainActivity.class);
        assertNotNull(intent);
        assertEquals(false, ((Map) ((Map) intent.getSerializableExtra("nav")).get("leadMode")).get("enable"));

        MainActivity main = screens.open(MainActivity.class, intent);
        // The main pager's adapter gives one fragment per URL: page 1 must hold the second URL,
        // and page 0 the same nav map the intent carries.
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((android.support.v4.view.ViewPager) main.findViewById(R.id.activity_main_vp)).getAdapter();
        assertEquals("https://m.rhino.example/b", pages.getItem(1).getArguments().getString(JarvisWebviewFragment.ARGUMENT_URL));
        assertEquals(intent.getSerializableExtra("nav"), pages.getItem(0).getArguments().getSerializable(JarvisWebviewFragment.ARGUMENT_NAV));
    }

    @Test
    public void pdfPreviewDownloadsThePdfAndOpensItInTheViewer() throws Exception {
        byte[] pdf = "%PDF-1.4\n1 0 obj <<>> endobj\ntrailer <<>>\n%%EOF\n".getBytes("UTF-8");
        BaseSdkHandler.get().put("/files/contract.pdf", "application/pdf", pdf);

        // The title goes into the route URL unencoded.
        Router.start(page, "rhino://open/pdfPreview?title=" + "合同" + "&url=" + BaseSdkHandler.get().url("/files/contract.pdf"));
        Intent[] viewer = {null};
        // The PDF is fetched before the viewer opens, so until polls started(); the array cell
        // lets the lambda keep the intent it found.
        AppScreens.until("the viewer", () -> (viewer[0] = AppScreens.started(JarvisWebviewActivity.class)) != null);
        String url = viewer[0].getStringExtra("url");
        assertTrue(url, url.startsWith("file:///android_asset/pdfjs/web/viewer.html?file="));
        // The part after "?file=" (6 characters) is a local path whose bytes must equal the served
        // PDF; for example, "...viewer.html?file=/data/c.pdf" gives "/data/c.pdf".
        assertArrayEquals(pdf, Files.readAllBytes(new File(url.substring(url.indexOf("?file=") + 6)).toPath()));
        assertEquals("合同", ((Map) ((Map) viewer[0].getSerializableExtra("nav")).get("centerMode")).get("text"));
        assertNotNull(app.getAssets().open("pdfjs/web/viewer.html"));
    }

    @Test
    public void appUpdateAsksTheUpgradeServerWhichOffersTheNewerVersion() throws Exception {
        // Release 2.3.0 of type ADVICE with a 1 KB body is what the upgrade check finds.
        PushHandler.get().publish("rhino", "2.3.0", "ADVICE", "Faster orders", new byte[1024]);
        Router.start(page, "rhino://start/appUpdate");
        List<Integer> types = new ArrayList<>();
        // Each poll takes one DefaultPromptActivity intent, if any, and records its type (0 when
        // missing); the wait ends only once an upgrade prompt has appeared, and prompts of other
        // types are allowed.
        AppScreens.until("the offer", () -> {
            Intent prompt = AppScreens.started(DefaultPromptActivity.class);
            if (prompt != null) {
                types.add(prompt.getIntExtra(DefaultPromptActivity.EXT_TYPE, 0));
            }
            return types.contains(DefaultPromptActivity.TYPE_UPGRADE);
        });
    }

    @Test
    public void downloadSavesTheFileAndAnswersItsPath() throws Exception {
        // 20000 bytes, all set to 7, so the saved copy can be compared byte for byte.
        byte[] file = new byte[20000];
        Arrays.fill(file, (byte) 7);
        BaseSdkHandler.get().put("/files/price-list.xlsx", "application/octet-stream", file);
        List<Map<String, Object>> results = new ArrayList<>();
        Router.parse("rhino://start/download?url=" + BaseSdkHandler.get().url("/files/price-list.xlsx")).call(page, results::add);
        AppScreens.until("the answer", () -> !results.isEmpty());
        assertEquals(true, results.get(0).get("success"));
        File saved = new File((String) results.get(0).get("path"));
        // The saved file is named after the URL's last path segment.
        assertEquals("price-list.xlsx", saved.getName());
        assertArrayEquals(file, Files.readAllBytes(saved.toPath()));

        // A path the server holds no file for must give a second answer, with success false;
        // results collects both answers in order.
        Router.parse("rhino://start/download?url=" + BaseSdkHandler.get().url("/files/missing.xlsx")).call(page, results::add);
        AppScreens.until("the second answer", () -> results.size() == 2);
        assertEquals(false, results.get(1).get("success"));
    }
}
