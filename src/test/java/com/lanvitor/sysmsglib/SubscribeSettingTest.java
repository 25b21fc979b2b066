/*
 * Checks the subscription settings screen, MessageSubscribeSettingActivity, in the two layouts
 * that routes SWPMsgSetting and oldMsgSetting open. subscriptions puts one user's groups on the
 * server. rows lays the screen out and turns each RecyclerView child into its texts plus the state
 * of its switch. tapRow taps the first child that shows a given text. After a tap, the tests wait
 * for the server's stored value or for the toast. Where the server fails the save, they check that
 * the switch goes back to its earlier state.
 */
package com.lanvitor.sysmsglib;

import static com.lanvitor.android.sdk.NirvanaPush.Pushes.until;
import static com.lanvitor.sysmsglib.SysMsgs.APP;
import static com.lanvitor.sysmsglib.SysMsgs.array;
import static com.lanvitor.sysmsglib.SysMsgs.json;
import static com.lanvitor.sysmsglib.SysMsgs.server;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;

import com.lanvitor.android.sdk.dingpushlibrary.ShadowRetrofitPlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A-SysMsg network: the user's subscriptions, switched on the settings screens that routes SWPMsgSetting and oldMsgSetting open. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = ShadowRetrofitPlatform.class) // the answers on the main thread, as on a device
public class SubscribeSettingTest {

    @After
    public void leave() {
        SysMsgs.leave();
    }

    /** Orders (paid on, done off) and system messages (no sub-types), all on but "done". */
    private static String subscriptions() {
        String user = SysMsgs.signIn();
        // Replaces the user's subscriptions with these two groups; each group's sub array can be
        // empty.
        server.putSubscriptions(user, APP, array(
                json("parent", json("code", "order", "name", "订单消息", "value", true), "sub", array(
                        json("code", "order.paid", "name", "付款通知", "value", true),
                        json("code", "order.done", "name", "完成通知", "value", false))),
                json("parent", json("code", "sys", "name", "系统消息", "value", true), "sub", array())));
        return user;
    }

    /** The rows' texts and switches, as laid out. */
    private static List<String> rows(MessageSubscribeSettingActivity screen) {
        // The RecyclerView only makes children when laid out, so a layout comes before they are
        // read.
        SysMsgs.layout(screen.getWindow().getDecorView(), 1280);
        RecyclerView list = screen.findViewById(R.id.rv_settings);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            CompoundButton toggle = list.getChildAt(i).findViewById(R.id.sb_switch);
            // For example "付款通知 on"; header rows without sb_switch add nothing after their text.
            rows.add(String.join(" ", SysMsgs.texts(list.getChildAt(i))) + (toggle == null ? "" : toggle.isChecked() ? " on" : " off"));
        }
        return rows;
    }

    private static void tapRow(MessageSubscribeSettingActivity screen, String text) {
        RecyclerView list = screen.findViewById(R.id.rv_settings);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (SysMsgs.texts(list.getChildAt(i)).contains(text)) {
                // Taps the first match only, so a text that appears in two rows always reaches the
                // upper one.
                SysMsgs.tap(list.getChildAt(i));
                return;
            }
        }
        // Fails with the text searched for when no child shows it.
        throw new AssertionError(text);
    }

    @Test
    public void everySubTypeHasItsSwitchAndTheServerKeepsASwitchedOne() {
        String user = subscriptions();
        // onlyOneLevel and a switchColor whose # is URL-encoded as %23.
        MessageSubscribeSettingActivity screen = SysMsgs.route("rhino://open/SWPMsgSetting?onlyOneLevel=true&switchColor=%23FF571A",
                MessageSubscribeSettingActivity.class);
        until(() -> rows(screen).size() == 5);
        // Five rows: the order header, its two sub-types, the sys header, and one switch row for
        // sys itself, since sys has no sub-types.
        assertEquals(Arrays.asList("订单消息", "付款通知 on", "完成通知 off", "系统消息", "系统消息 on"), rows(screen));

        tapRow(screen, "完成通知");
        // The server's stored value for order.done turns true once the screen saves the switch.
        until(() -> Boolean.TRUE.equals(server.subscribed(user, APP, "order.done")));
        until(() -> "已开启".equals(ShadowToast.getTextOfLatestToast()));
        // The tapped row, index 2, now shows on.
        assertEquals("完成通知 on", rows(screen).get(2));
    }

    @Test
    public void aSwitchTheServerFailsToSaveTurnsBack() {
        String user = subscriptions();
        MessageSubscribeSettingActivity screen = SysMsgs.route("rhino://open/SWPMsgSetting?onlyOneLevel=true", MessageSubscribeSettingActivity.class);
        until(() -> rows(screen).size() == 5);
        // The screen keeps the rows it already shows; only the save after the tap fails.
        server.putSubscriptions(user, APP, array(json())); // a group it can't read: the server answers HTTP 500

        tapRow(screen, "完成通知");
        // The toast text comes from the app's string resource, so the check does not depend on its
        // wording.
        until(() -> screen.getString(R.string.network_request_failed_please_retry).equals(ShadowToast.getTextOfLatestToast()));
        // The switch is back to its state before the tap.
        assertEquals("完成通知 off", rows(screen).get(2));
    }

    @Test
    public void theOldSettingsHaveASwitchAType() {
        String user = subscriptions();
        MessageSubscribeSettingActivity screen = SysMsgs.route("rhino://open/oldMsgSetting", MessageSubscribeSettingActivity.class);
        // Four rows: the summary with its switch state, a caption, and one switch for each group;
        // sub-types are not listed.
        until(() -> rows(screen).size() == 4);
        // concat puts the top bar's title in front of the rows, so both are checked in one list.
        assertEquals(Arrays.asList("消息设置", "若关闭通知，您将错过订单消息、系统消息推送消息 已开启", "接收以下消息的推送",
                "订单消息 on", "系统消息 on"), concat(SysMsgs.texts(screen.findViewById(R.id.topBarView)).get(1), rows(screen)));

        tapRow(screen, "系统消息");
        // Switching sys off stores false on the server.
        until(() -> Boolean.FALSE.equals(server.subscribed(user, APP, "sys")));
    }

    @Test
    public void anOldSwitchTheServerFailsToSaveTurnsBack() {
        String user = subscriptions();
        MessageSubscribeSettingActivity screen = SysMsgs.route("rhino://open/oldMsgSetting", MessageSubscribeSettingActivity.class);
        until(() -> rows(screen).size() == 4);
        server.putSubscriptions(user, APP, array(json())); // a group it can't read: the server answers HTTP 500

        tapRow(screen, "系统消息");
        until(() -> screen.getString(R.string.network_request_failed_please_retry).equals(ShadowToast.getTextOfLatestToast()));
        // Row 3, the sys switch, stays on after the failed save.
        assertEquals("系统消息 on", rows(screen).get(3));
    }

    private static List<String> concat(String first, List<String> rest) {
        List<String> all = new ArrayList<>();
        all.add(first);
        all.addAll(rest);
        return all;
    }
}
