/*
 * Opens each widget route through Router, using a params map built from alternating key and value
 * arguments. It then finds what the route put on screen: the latest dialog, the latest toast, or
 * views added to the activity's decor. It checks both the UI and what reached the callback. Each
 * call idles the main looper so that posted work has run before any assertion.
 */
package com.lanvitor.android.sdk.widget.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.widget.R;
import com.lanvitor.android.sdk.widget.Shots;
import com.lanvitor.android.sdk.widget.dialog.widget.SCDialog;
import com.lanvitor.android.sdk.widget.dialog.widget.picker.impl.SCWheelPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * R-wirelessAlert, R-wirelessToast, R-wirelessDeviceData, R-wirelessLoading, R-rnOpenWheelPicker and
 * R-guideView, each opened through its route the way its callers open it.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetRoutesTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Map<String, Object>> results = new ArrayList<>();

    /**
     * keyValues must have an even length with a String at each even index. An odd count throws
     * ArrayIndexOutOfBoundsException when reading the last value, and a non-String key throws
     * ClassCastException.
     */
    private void call(String module, String method, Object... keyValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        Router.parse(RouteIntent.createWithParams(module, method, params)).call(activity, results::add);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View decor(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    @Test
    public void alertButtonReachesTheCallbackAndClosesTheAlert() {
        call("wirelessAlert", "open", "title", "删除图片", "text", "删除后不可恢复", "buttonArr", new String[]{"取消", "删除"});
        Dialog dialog = ShadowDialog.getLatestDialog();
        Shots.save(decor(dialog), "route_wirelessAlert");
        // With two buttons the centre slot is hidden, and the right button answers index 1.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_dialog_center).getVisibility());
        dialog.findViewById(R.id.tv_dialog_right).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("1", results.get(0).get("index"));
    }

    @Test
    public void alertWithOneButtonShowsItInTheCentre() {
        // A single button goes into the centre slot while the left one is hidden, and clicking it
        // answers index 0.
        call("wirelessAlert", "open", "text", "已提交", "buttonArr", new String[]{"好"});
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView center = (TextView) dialog.findViewById(R.id.tv_dialog_center);
        assertEquals("好", center.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_dialog_left).getVisibility());
        center.performClick();
        assertEquals("0", results.get(0).get("index"));
    }

    @Test
    public void dialogButtonWithoutListenerJustDismisses() {
        // This SCDialog is built directly, with no route or callback. Its centre button was set
        // without a listener, yet it still closes the dialog when clicked.
        SCDialog dialog = new SCDialog(activity).withTitle("操作失败").withCenterButton("我知道了");
        dialog.show();
        dialog.findViewById(R.id.tv_dialog_center).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void toastShowsItsTextAndAnswers() {
        call("wirelessToast", "open", "icon", "success", "text", "保存成功", "qrcodeText", "https://example.com/car/1");
        View view = ShadowToast.getLatestToast().getView();
        assertEquals("保存成功", ((TextView) view.findViewById(R.id.tv_toast_text)).getText().toString());
        // A qrcodeText value makes the QR image visible, and exactly one answer arrives when the
        // toast shows.
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_toast_qrcode).getVisibility());
        assertEquals(1, results.size());
        // Measures the toast view at its natural size and lays it out, so Shots draws it with real
        // dimensions rather than the 1x1 fallback.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Shots.save(view, "route_wirelessToast");
    }

    @Test
    public void deviceDataAnswersSystemAndModel() {
        call("wirelessDeviceData", "open");
        assertEquals("Android", results.get(0).get("systemName"));
        assertEquals(Build.MODEL, results.get(0).get("model"));
    }

    @Test
    public void loadingStaysUntilEveryShowIsHidden() {
        // Shows are counted, so two shows need two hides. The text from the second show is not
        // applied, and the dialog keeps the first text.
        call("wirelessLoading", "show", "text", "上传中");
        call("wirelessLoading", "show", "text", "ignored");
        Dialog dialog = ShadowDialog.getLatestDialog();
        Shots.save(decor(dialog), "route_wirelessLoading");
        assertEquals("上传中", ((TextView) dialog.findViewById(R.id.loading_text)).getText().toString());
        // The hide route is started from a protocol string with no callback. After this first hide
        // one show is still outstanding, so the dialog stays up.
        Router.start(activity, "morty://hide/wirelessLoading");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        Router.start(activity, "morty://hide/wirelessLoading");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wheelPickerAnswersThePickedItem() {
        // The data mixes objects with code and name alongside a bare string. The default b selects
        // the object whose code is b, which sits at position 1.
        call("rnOpenWheelPicker", "open", "data", "[{\"code\":\"a\",\"name\":\"白色\"},{\"code\":\"b\",\"name\":\"黑色\"},\"红色\"]",
                "default", "b", "leftText", "返回");
        Dialog dialog = ShadowDialog.getLatestDialog();
        Shots.save(decor(dialog), "route_rnOpenWheelPicker");
        SCWheelPicker wheel = (SCWheelPicker) ((ViewGroup) dialog.findViewById(R.id.ll_picker_wheels)).getChildAt(0);
        assertEquals(1, wheel.getCurrentItemPosition());
        wheel.setSelectedItemPosition(2);
        dialog.findViewById(R.id.tv_picker_right).performClick();
        // Picking the bare string item answers that string itself as the code.
        assertEquals("红色", results.get(0).get("code"));

        // An empty data array answers an entry carrying an error key, which is the second answer
        // in the list.
        call("rnOpenWheelPicker", "open", "data", "[]");
        assertNotNull(results.get(1).get("error"));
    }

    @Test
    public void guidesShowOneAfterAnotherAndAnswerWhenAllAreDismissed() throws Exception {
        String configs = "[{\"topX\":16,\"topY\":40,\"width\":120,\"height\":40,\"title\":\"筛选\",\"content\":\"按品牌筛选车源\",\"buttonText\":\"下一步\"},"
                + "{\"topX\":200,\"topY\":300,\"width\":60,\"height\":60,\"focusType\":\"circle\",\"title\":\"发布\",\"alignType\":\"right\"}]";
        // The JSON config array is URL-encoded into the guideConigs query parameter, so its
        // quotes, brackets and commas survive protocol parsing.
        Router.parse("morty://open/guideView?guideConigs=" + URLEncoder.encode(configs, "UTF-8")).call(activity, results::add);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        Shots.save(decor, "route_guideView");
        // Each guide is added as the last child of the decor, so the newest guide is found at the
        // end.
        View guide = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals("筛选", ((TextView) guide.findViewById(R.id.tv_guide_title)).getText().toString());
        guide.findViewById(R.id.tv_guide_button).performClick();
        // Dismissing the first of two guides answers nothing yet.
        assertTrue(results.isEmpty());

        // The next guide appears only after posted work runs, so the looper is idled before
        // looking for it.
        shadowOf(Looper.getMainLooper()).idle();
        View second = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals("发布", ((TextView) second.findViewById(R.id.tv_guide_title)).getText().toString());
        second.findViewById(R.id.tv_guide_button).performClick();
        // The last dismissal detaches the guide from the decor and produces the single answer.
        assertNull(second.getParent());
        assertEquals(1, results.size());
    }
}
