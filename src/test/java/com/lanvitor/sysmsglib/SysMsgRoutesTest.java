/*
 * Calls the unreadMessageCount and MsgCenterManager routes through IntellijCall and checks their
 * answers against what the test put on the server. call waits for the route's first answer, and
 * codes flattens an answer's list into "code count" strings, so a whole list can be compared in
 * order. One test checks that reading a type's list lowers both the total and that type's count.
 * The other checks that a deleted type leaves the list the host gets.
 */
package com.lanvitor.sysmsglib;

import static com.lanvitor.android.sdk.NirvanaPush.Pushes.until;
import static com.lanvitor.sysmsglib.SysMsgs.APP;
import static com.lanvitor.sysmsglib.SysMsgs.json;
import static com.lanvitor.sysmsglib.SysMsgs.server;
import static org.junit.Assert.assertEquals;

import com.lanvitor.android.router.core.IntellijCall;
import com.lanvitor.android.sdk.dingpushlibrary.ShadowRetrofitPlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Routes unreadMessageCount and MsgCenterManager: the unread count, the types of a host's list, deleting one. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = ShadowRetrofitPlatform.class) // the answers on the main thread, as on a device
public class SysMsgRoutesTest {

    @After
    public void leave() {
        SysMsgs.leave();
    }

    /** The route's answer. */
    private static Map<String, Object> call(IntellijCall call) {
        // The callback writes to this list while the until loop reads it.
        List<Map<String, Object>> answers = new CopyOnWriteArrayList<>();
        call.call(answers::add);
        until(() -> !answers.isEmpty());
        // Only the first answer is returned; any later ones are ignored.
        return answers.get(0);
    }

    @SuppressWarnings("unchecked")
    private static List<String> codes(Map<String, Object> answer) {
        List<String> codes = new ArrayList<>();
        for (Map<String, Object> type : (List<Map<String, Object>>) answer.get("list")) {
            // For example "order123 1": the type's code and its unReadCount.
            codes.add(type.get("code") + " " + type.get("unReadCount"));
        }
        return codes;
    }

    @Test
    public void theUnreadCountFallsWhenATypesListIsRead() {
        String user = SysMsgs.signIn();
        String notices = "notice" + System.nanoTime();
        String orders = "order" + System.nanoTime();
        server.addType(APP, APP, notices, "系统通知", null);
        server.addType(APP, APP, orders, "订单", null);
        server.addMessage(APP, notices, user, json("cardType", "text", "title", "欢迎"));
        server.addMessage(APP, notices, user, json("cardType", "text", "title", "车源已上架"));
        server.addMessage(APP, orders, user, json("cardType", "text", "title", "订单已付款"));
        // 3 is the two notices plus the one order message, all unread.
        assertEquals(3, call(IntellijCall.create("unreadMessageCount", "fetch").put("appName", APP)).get("count"));

        SysMsgs.route("rhino://open/msgCenterTab?type=" + notices + "&title=系统通知", TabMsgListActivity.class);
        // Opening the notices list reads its messages, so the server's unread count for that type
        // drops to 0.
        until(() -> server.unread(user, APP, notices) == 0);
        Map<String, Object> detail = call(IntellijCall.create("unreadMessageCount", "fetchDetail").put("appName", APP));
        assertEquals(1, detail.get("count"));
        // Only the order message is still unread, and orders is listed before notices.
        assertEquals(Arrays.asList(orders + " 1", notices + " 0"), codes(detail));
    }

    @Test
    public void aDeletedTypeLeavesTheHostsList() {
        String user = SysMsgs.signIn();
        String notices = "notice" + System.nanoTime();
        String orders = "order" + System.nanoTime();
        server.addType(APP, APP, notices, "系统通知", null);
        server.addType(APP, APP, orders, "订单", null);
        server.addMessage(APP, notices, user, json("cardType", "text", "title", "欢迎"));
        server.addMessage(APP, orders, user, json("cardType", "text", "title", "订单已付款"));
        Map<String, Object> types = call(IntellijCall.create("MsgCenterManager", "getMessageTypeList"));
        // One unread message each, with orders listed first.
        assertEquals(Arrays.asList(orders + " 1", notices + " 1"), codes(types));
        @SuppressWarnings("unchecked")
        Map<String, Object> first = ((List<Map<String, Object>>) types.get("list")).get(0);
        // The jumpLink is a msgCenter route that carries the type's code and title.
        assertEquals("rhino://open/msgCenter?type=" + orders + "&title=%E8%AE%A2%E5%8D%95", first.get("jumpLink"));

        // deleteMsgType with the order type's code answers success true; the list fetched next no
        // longer has it.
        assertEquals(true, call(IntellijCall.create("MsgCenterManager", "deleteMsgType").put("code", orders)).get("success"));
        assertEquals(Arrays.asList(notices + " 1"), codes(call(IntellijCall.create("MsgCenterManager", "getMessageTypeList"))));
    }
}
