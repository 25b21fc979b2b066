/*
 * Covers the host-config screens: a local config file is written to the app's files, picked from
 * the OperationActivity dialog, then read back through SCConfig and scanned for the host keys each
 * module lacks. The shared helper pickStaging writes the file before the activity is built, so the
 * dialog lists it. It then clicks the matching item, and every test that needs a picked config
 * starts from it. The scan hands its results to LackHostActivity through two parcelable list
 * extras, one for debug and one for release, and the tests check both the extras and the rows that
 * screen draws.
 */
package com.lanvitor.android.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.lanvitor.android.sdk.config.model.ModuleHost;
import com.lanvitor.android.sdk.config.view.LackHostActivity;
import com.lanvitor.android.sdk.config.view.OperationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.BaseSdkHandler;

/** S-Config screens: pick a host config on OperationActivity, scan missing hosts onto LackHostActivity. */
@RunWith(RobolectricTestRunner.class)
public class OperationActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every host the written config defines points at this one URL, so the assertions compare
     * read-back values against it.
     */
    private final String staging = BaseSdkHandler.get().url("/staging/");

    /** A local config as a tester leaves it in files/hosts/: it lacks rhinoChat that the rhino module needs. */
    private void writeStagingConfig() throws Exception {
        // The config goes into a hosts folder under the app's files dir; mkdirs simply returns
        // false when the folder already exists.
        File dir = new File(app.getFilesDir(), "hosts");
        dir.mkdirs();
        // The config defines only rhinoHome and rhinoBase, while the rhino module asks for
        // rhinoHome and rhinoChat, so a scan should report rhinoChat as the one missing key.
        Files.write(new File(dir, "stagingHosts.json").toPath(), ("{\"hosts\":{\"rhinoHome\":\"" + staging + "\","
                + "\"rhinoBase\":\"" + staging + "\"},\"modules\":[{\"name\":\"rhino\",\"branch\":\"dev\",\"version\":\"3\","
                + "\"hosts\":[\"rhinoHome\",\"rhinoChat\"]}]}").getBytes("UTF-8"));
    }

    private OperationActivity pickStaging() throws Exception {
        // The file must exist before the activity is built, or the config dialog has no item for
        // it.
        writeStagingConfig();
        OperationActivity activity = Robolectric.buildActivity(OperationActivity.class).setup().get();
        activity.findViewById(R.id.btn_config).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView items = dialog.getListView();
        // Every item whose label equals the local-config label for stagingHosts.json is clicked;
        // if none matches, nothing is picked and the caller's assertions fail.
        for (int i = 0; i < items.getCount(); i++) {
            if ("本地配置#stagingHosts.json".equals(items.getItemAtPosition(i))) {
                shadowOf(dialog).clickOnItem(i);
            }
        }
        return activity;
    }

    @Test
    public void hostPickedOnOperationPageIsReadBackThroughSCConfigAndKept() throws Exception {
        OperationActivity activity = pickStaging();
        // The picked config is visible at once through SCConfig's host map.
        assertEquals(staging, SCConfig.with().getHostMap().get("rhinoHome"));
        RecyclerView list = activity.findViewById(R.id.rv_config);
        // Two rows, as many as the entries in the config's hosts map.
        assertEquals(2, list.getAdapter().getItemCount());

        // the next start keeps the picked config
        SCConfig.init(app, "releaseHosts.json");
        // Re-initialising with releaseHosts.json still yields the staging value, so the picked
        // config outlives the init argument.
        assertEquals(staging, SCConfig.with().getHostMap().get("rhinoBase"));
        // rhinoChat is absent because the staging config never defines it.
        assertEquals(null, SCConfig.with().getHostMap().get("rhinoChat"));
    }

    @Test
    public void scanListsTheHostKeysEachModuleLacks() throws Exception {
        OperationActivity activity = pickStaging();
        activity.findViewById(R.id.btn_scan_rn).performClick();
        // The scan button's click starts LackHostActivity, and its intent carries the scan
        // results.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ArrayList<ModuleHost> debug = intent.getParcelableArrayListExtra(LackHostActivity.EXTRA_LACK_DEBUG);
        ArrayList<ModuleHost> release = intent.getParcelableArrayListExtra(LackHostActivity.EXTRA_LACK_RELEASE);
        assertEquals(1, debug.size());
        assertEquals("rhino", debug.get(0).getName());
        // Only the missing key is listed for rhino; rhinoHome, which the config defines, is left
        // out.
        assertEquals("[rhinoChat]", debug.get(0).getHosts().toString());
        assertTrue(release.isEmpty());

        LackHostActivity lack = Robolectric.buildActivity(LackHostActivity.class, intent).setup().get();
        // Work the activity posts to the main looper runs only when the looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView debugList = lack.findViewById(R.id.rv_host);
        // One name row for rhino plus one row for its missing rhinoChat.
        assertEquals(2, debugList.getAdapter().getItemCount());
    }

    @Test
    public void lackPageWithoutDebugListShowsElevenReleaseModules() {
        ArrayList<ModuleHost> release = new ArrayList<>();
        // Eleven modules, each lacking one host, so a release page should hold 11 × 2 = 22 rows.
        for (int i = 0; i < 11; i++) {
            ModuleHost module = new ModuleHost();
            module.setName("module" + i);
            module.setHosts(new ArrayList<>(Arrays.asList("host" + i)));
            release.add(module);
        }
        // Only the release extra is set; the debug list is absent.
        Intent intent = new Intent(app, LackHostActivity.class)
                .putParcelableArrayListExtra(LackHostActivity.EXTRA_LACK_RELEASE, release);
        LackHostActivity lack = Robolectric.buildActivity(LackHostActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = lack.findViewById(R.id.vp_host);
        List<Integer> counts = new ArrayList<>();
        // Only the pager's child views are searched, and children without an rv_host list are
        // skipped.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.rv_host);
            if (list != null) {
                counts.add(list.getAdapter().getItemCount());
                // With 22 rows, module i's name row sits at 2 × i, so the eleventh module (i = 10)
                // has its name row at 20 and shares row 0's view type.
                if (list.getAdapter().getItemCount() == 22) {
                    // the eleventh module's name row
                    assertEquals(list.getAdapter().getItemViewType(0), list.getAdapter().getItemViewType(20));
                }
            }
        }
        // Expects an empty page (0 rows, the missing debug list) and the full release page (22);
        // on failure, the message shows the counts that were found.
        assertTrue(counts.toString(), counts.contains(0) && counts.contains(22));
    }
}
