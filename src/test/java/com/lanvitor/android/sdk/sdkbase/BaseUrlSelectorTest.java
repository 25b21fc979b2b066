/*
 * Checks which URL BaseUrlSelector picks for each build type; Sdk.init sets the host's build type,
 * and a selector built afterwards reads it.
 */
package com.lanvitor.android.sdk.sdkbase;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Host selection by the host app's build type, which every SDK's back-end rests on. */
@RunWith(RobolectricTestRunner.class)
public class BaseUrlSelectorTest {

    /**
     * Sdk.init must run before build() and select(), since the choice follows the build type given
     * to init; the same builder is reused across calls.
     */
    private static String select(BuildType type, BaseUrlSelector.Builder builder) {
        Sdk.init(new HostInfo(null, "rhino", "1", 1, "rhino", type), null);
        return builder.build().select();
    }

    @Test
    public void eachBuildTypeGetsItsUrlCustomWinsTestFallsBackToDev() {
        BaseUrlSelector.Builder all = new BaseUrlSelector.Builder().setDevUrl("d/").setTestUrl("t/").setPreUrl("p/").setProdUrl("r/");
        assertEquals("d/", select(BuildType.DEV, all));
        assertEquals("t/", select(BuildType.TEST, all));
        assertEquals("p/", select(BuildType.PRE, all));
        assertEquals("r/", select(BuildType.PROD, all));
        // An empty custom URL counts as unset, so PROD still gets its own URL, while a non-empty
        // one overrides every build type's URL.
        assertEquals("r/", select(BuildType.PROD, all.setCustomUrl("")));
        assertEquals("c/", select(BuildType.PROD, all.setCustomUrl("c/")));
        assertEquals("d/", select(BuildType.TEST, new BaseUrlSelector.Builder().setDevUrl("d/").setProdUrl("r/")));
    }
}
