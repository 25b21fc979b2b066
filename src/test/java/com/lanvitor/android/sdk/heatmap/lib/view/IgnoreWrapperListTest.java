/*
 * Checks IgnoreWrapperList's matching rules: layout names by full name with package or by suffix,
 * the SDK limit on one built-in layout, registered layout classes with their subclasses, and
 * registered activity classes.
 */
package com.lanvitor.android.sdk.heatmap.lib.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The heat map's list of views, layouts and components that it leaves unwrapped. */
@RunWith(RobolectricTestRunner.class)
public class IgnoreWrapperListTest {

    /**
     * An unregistered subclass of FrameLayout, used to show that registering a class also covers
     * its subclasses.
     */
    static class Ignored extends FrameLayout {
        Ignored() {
            super(RuntimeEnvironment.getApplication());
        }
    }

    @Test
    public void layoutsByFullNameOrSuffixWithinTheirSdkLimitAndRegisteredClassesAreIgnored() {
        // A built-in layout matches when written with the android package, but not when the
        // package is x.
        assertTrue(IgnoreWrapperList.isIgnoreLayoutResName("android:layout/select_dialog_material"));
        assertFalse(IgnoreWrapperList.isIgnoreLayoutResName("x:layout/select_dialog_material"));
        // This layout matches as a suffix under any package.
        assertTrue(IgnoreWrapperList.isIgnoreLayoutResName("com.app:layout/design_layout_snackbar"));
        // abc_screen_simple is ignored below SDK 21 only.
        assertFalse(IgnoreWrapperList.isIgnoreLayoutResName("com.app:layout/abc_screen_simple"));
        // A suffix registered at runtime matches under an app package.
        IgnoreWrapperList.notWrapLayoutSuffix("layout/own_popup");
        assertTrue(IgnoreWrapperList.isIgnoreLayoutResName("com.app:layout/own_popup"));

        IgnoreWrapperList.addNotWrapperInfo(FrameLayout.class);
        assertTrue(IgnoreWrapperList.isIgnoreLayoutClass(new Ignored())); // a registered class covers its subclasses
        // TextView is not a FrameLayout subclass, so it stays wrapped.
        assertFalse(IgnoreWrapperList.isIgnoreLayoutClass(new TextView(RuntimeEnvironment.getApplication())));

        IgnoreWrapperList.notWrapActivity(String.class); // not an activity: left out
        // A String instance is not matched, because the String class was not registered.
        assertFalse(IgnoreWrapperList.isDoNotWrapperClass("text"));
        IgnoreWrapperList.notWrapActivity(Activity.class);
        // An Activity instance matches once Activity is registered.
        assertTrue(IgnoreWrapperList.isDoNotWrapperClass(new Activity()));
    }
}
