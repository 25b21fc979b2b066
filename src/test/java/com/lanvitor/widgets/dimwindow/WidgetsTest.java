/*
 * Builds each widget against a plain activity and reads what it shows through Robolectric's latest
 * popup window or toast. sheet makes a BottomBtnSheetPopWindow whose up and bottom listeners
 * append to clicks, so tests can assert which taps arrived and in what order. The title bar is
 * built both from an attribute set and from code. The toast test shows an AlertToast and then a
 * ToastHelper toast. Shots.save stores screenshots of the laid-out views.
 */
package com.lanvitor.widgets.dimwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvitor.android.sdk.widget.Shots;
import com.lanvitor.segment.titlebar.TitleBar;
import com.lanvitor.segment.toast.AlertToast;
import com.lanvitor.segment.toast.ToastHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * S-Widgets: bottom sheets over a dimmed activity, the title bar and the alert toast.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Both fields are new for every test, because JUnit builds a new instance per test method.
     */
    private final List<String> clicks = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * autoDismiss decides whether a button tap also closes the sheet; the two sheet tests use true
     * and false.
     */
    private BottomBtnSheetPopWindow sheet(boolean autoDismiss) {
        return new BottomBtnSheetPopWindow.Builder(activity).setTitle("选择图片").setUpButtonText("拍照")
                .setBottomButtonText("取消").setAutoDismiss(autoDismiss)
                .setOnUpOrBottomClickListener(new BottomBtnSheetPopWindow.OnUpOrBottomClickListener() {
                    @Override
                    public void onUpClick() {
                        clicks.add("up");
                    }

                    @Override
                    public void onBottomClick() {
                        clicks.add("bottom");
                    }
                }).create();
    }

    @Test
    public void buttonSheetDimsTheActivityAndReportsTheTappedButton() {
        sheet(true).show();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        // Drains posted work so the popup is showing and the activity window's alpha is settled
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());
        // Showing the sheet dims the activity window to alpha 0.5; dismissing it must restore 1.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);
        View content = popup.getContentView();
        assertEquals("选择图片", ((TextView) content.findViewById(R.id.tv_title)).getText().toString());
        Shots.save(content.getRootView(), "widgets_bottom_btn_sheet");

        content.findViewById(R.id.tv_up).performClick();
        assertEquals("[up]", clicks.toString());
        // With autoDismiss, one tap both reports "up" and closes the popup.
        assertFalse(popup.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void sheetWithoutAutoDismissStaysOpen() {
        sheet(false).show();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_bottom).performClick();
        assertEquals("[bottom]", clicks.toString());
        // Without autoDismiss, only the listener runs and the popup stays open.
        assertTrue(popup.isShowing());
    }

    @Test
    public void leftRightSheetCallsEachSidesOwnListener() {
        // The left listener receives the view and the popup window, the right one only the view;
        // icon resource 0 is passed for both sides.
        new BottomLeftRightSheetPopWindow.Builder(activity)
                .setLeft(0, "相册", (v, popupWindow) -> clicks.add("left"))
                .setRight(0, "拍照", v -> clicks.add("right")).create().show();
        View content = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        content.findViewById(R.id.fl_btn_right).performClick();
        content.findViewById(R.id.fl_btn_left).performClick();
        // Clicking right before left and getting that order shows each button calls its own
        // listener.
        assertEquals("[right, left]", clicks.toString());
    }

    @Test
    public void titleBarBackFinishesItsActivity() {
        // The attribute set carries layout_width and layout_height, as a TitleBar inflated from
        // XML would have.
        TitleBar bar = new TitleBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "match_parent")
                .addAttribute(android.R.attr.layout_height, "wrap_content").build());
        bar.setTitle("设置");
        bar.setNavigationIcon();
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(bar);
        activity.setContentView(frame);
        // Drains the looper so the bar is laid out before the screenshot.
        shadowOf(Looper.getMainLooper()).idle();
        Shots.save(activity.getWindow().getDecorView(), "widgets_title_bar");
        // The navigation view from setNavigationIcon must finish the activity holding the bar.
        bar.getNavigationView().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void titleBarMadeInCodeShowsItsRightBarAgainAfterHiding() {
        // Built from code without attributes; showing the right bar after hiding it must make it
        // visible again.
        TitleBar bar = new TitleBar(activity);
        bar.showRightBar("完成");
        bar.hideRightBar();
        bar.showRightBar("完成");
        assertEquals(View.VISIBLE, bar.getRightBar().getVisibility());
    }

    @Test
    public void toastsShowTheirTextAndATitleOnlyAlertHidesTheTipRow() {
        new AlertToast.Builder(activity).setTitle("已保存").show();
        View view = ShadowToast.getLatestToast().getView();
        assertEquals("已保存", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        // A title-only AlertToast hides the tip row. tv_tip comes from the segment library's R,
        // unlike tv_title.
        assertEquals(View.GONE, view.findViewById(com.lanvitor.segment.R.id.tv_tip).getVisibility());

        ToastHelper.show("已复制");
        // ToastHelper's toast is read only after the main looper is drained.
        shadowOf(Looper.getMainLooper()).idle();
        view = ShadowToast.getLatestToast().getView();
        assertEquals("已复制", ((TextView) view.findViewById(com.lanvitor.segment.R.id.tv_tip)).getText().toString());
    }
}
