/*
 * Opens JpushOpenClickActivity with click payloads in its intent, then checks what the Pushes
 * receiver collected, what JPushInterface recorded as opened, and that the activity finishes right
 * after create. The JMessageExtra JSON carries a message id, a title and an n_extras object whose
 * taskId and protocol become the click's msg id and protocol. When a vendor message under
 * key_message is also present, the protocol from its n_extras is the one used.
 */
package com.lanvitor.android.nirvana.plugin.jpush_assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.lanvitor.android.sdk.NirvanaPush.Pushes;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** S-JpushOpenClickActivity: a vendor channel's notification click, forwarded to the receivers and reported to JPush, then the page closes. */
@RunWith(RobolectricTestRunner.class)
public class JpushOpenClickActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The click's msg id comes from n_extras.taskId, while msg_id is the id reported to JPush as
     * opened.
     */
    private static final String CLICK = "{\"msg_id\":\"m-41\",\"n_title\":\"Order 41\",\"n_content\":\"Shipped\",\"rom_type\":1,"
            + "\"n_extras\":{\"taskId\":\"t-41\",\"protocol\":\"rhino://open/order?id=41\"}}";

    private JpushOpenClickActivity open(Intent intent) {
        return Robolectric.buildActivity(JpushOpenClickActivity.class, intent).create().get();
    }

    @Test
    public void clickIsForwardedWithItsProtocolReportedThenThePageCloses() {
        Pushes receiver = Pushes.receiver();
        JpushOpenClickActivity page = open(new Intent(app, JpushOpenClickActivity.class).putExtra("JMessageExtra", CLICK));
        // One intent gives exactly one click and one message.
        assertEquals(1, receiver.clicks.size());
        assertEquals("rhino://open/order?id=41", receiver.clicks.get(0).getProtocol());
        assertEquals("t-41", receiver.clicks.get(0).getMsgId());
        assertEquals("Order 41", receiver.clicks.get(0).getTitle());
        assertEquals(1, receiver.messages.size());
        assertTrue(JPushInterface.getOpenedReports().contains("m-41"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void xiaomiExtrasWinAndAnEmptyClickOnlyCloses() {
        Pushes receiver = Pushes.receiver();
        MiPushMessage xiaomi = new MiPushMessage();
        xiaomi.setContent("{\"m_content\":{\"n_extras\":{\"taskId\":\"t-42\",\"protocol\":\"rhino://open/xiaomi\"}}}");
        // Both extras are given, and the key_message content decides the protocol over the
        // JMessageExtra one.
        open(new Intent(app, JpushOpenClickActivity.class).putExtra("key_message", xiaomi).putExtra("JMessageExtra", CLICK));
        assertEquals("rhino://open/xiaomi", receiver.clicks.get(0).getProtocol());

        // An intent with no extras adds no click yet still finishes the page.
        JpushOpenClickActivity empty = open(new Intent(app, JpushOpenClickActivity.class));
        assertEquals(1, receiver.clicks.size());
        assertTrue(empty.isFinishing());
    }
}
