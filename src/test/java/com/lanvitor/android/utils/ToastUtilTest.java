package com.lanvitor.android.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** ToastUtil as push/media/sysmsg call it (the app's start initialises it), and as ToastHelper's factories use it. */
@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {
    @Test
    public void toastsFromAnyThreadAndFromFactories() throws Exception {
        Thread worker = new Thread(() -> ToastUtil.show("已读反馈失败"));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已读反馈失败", ShadowToast.getTextOfLatestToast());

        ToastUtil.Factory<ToastUtil.ToastInfo> factory = new ToastUtil.Factory<ToastUtil.ToastInfo>() {
            @Override
            public ToastUtil.ToastInfo newToastInfo() {
                return new ToastUtil.ToastInfo(this);
            }

            @Override
            public View onCreateView(ToastUtil.ToastInfo info) {
                TextView view = new TextView(RuntimeEnvironment.getApplication());
                view.setText(info.text());
                return view;
            }
        };
        factory.newToastInfo().text("long one").duration(3500).show();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("long one", ((TextView) toast.getView()).getText().toString());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
    }
}
