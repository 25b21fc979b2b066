/*
 * Adds a SupportFragment subclass to a FragmentActivity and records the order of its lazy-init and
 * visibility callbacks as hide, show, pause and resume happen. Every transaction uses commitNow,
 * so it has run before the next step or assertion.
 */
package com.lanvitor.android.supportfragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** SupportFragment (base of NewMsgListFragment): lazy init once, then visibility callbacks. */
@RunWith(RobolectricTestRunner.class)
public class SupportFragmentTest {
    /**
     * Page is a public static class so the fragment manager can instantiate it. It only logs each
     * callback name to calls.
     */
    public static class Page extends SupportFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void onLazyInitView(Bundle savedInstanceState) {
            calls.add("lazy");
        }

        @Override
        public void onSupportVisible() {
            calls.add("visible");
        }

        @Override
        public void onSupportInvisible() {
            calls.add("invisible");
        }
    }

    @Test
    public void lazyInitOnceThenVisibilityFollowsHideShowAndPause() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        Page page = new Page();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Adding the fragment to a resumed activity runs lazy init once, followed by visible.
        assertEquals("[lazy, visible]", page.calls.toString());

        activity.getSupportFragmentManager().beginTransaction().hide(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(page).commitNow();
        controller.pause();
        controller.resume();
        // Hide and pause each give invisible, and show and resume each give visible. Lazy appears
        // only once across all of them.
        assertEquals("[lazy, visible, invisible, visible, invisible, visible]", page.calls.toString());
        assertEquals(true, page.isSupportVisible());
    }
}
