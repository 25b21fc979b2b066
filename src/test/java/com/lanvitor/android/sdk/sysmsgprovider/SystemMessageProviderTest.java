/*
 * Checks how SystemMessageProvider feeds the chat room list. Message types and messages are put on
 * the message-centre server, a user signs in to both push and chat, and MessageListFragment is
 * shown in a plain FragmentActivity. The list is polled with until, then laid out by hand so its
 * first row can be read and tapped. A refused sign-in sends the user to the web login page
 * instead. Each test signs out in close, and names are made unique with System.nanoTime, so tests
 * never see each other's types or users.
 */
package com.lanvitor.android.sdk.sysmsgprovider;

import static com.lanvitor.android.sdk.NirvanaPush.Pushes.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvitor.android.jarvis.webview.core.JarvisWebviewActivity;
import com.lanvitor.android.sdk.NirvanaPush.Pushes;
import com.lanvitor.android.sdk.chat.IMClientTest;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.fragment.MessageListFragment;
import com.lanvitor.android.sdk.dingpushlibrary.ShadowRetrofitPlatform;
import com.lanvitor.apps.rhino.BuildConfig;
import com.lanvitor.sysmsglib.TabMsgListActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ChatHandler;
import standin.SysMsgHandler;

/** A-SystemMessageProvider: the app's message types as rows of the chat room list (MessageListFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = ShadowRetrofitPlatform.class) // the answers on the main thread, as on a device
public class SystemMessageProviderTest {

    private static final String APP = BuildConfig.APP_NAME;
    private final SysMsgHandler server = SysMsgHandler.get();
    /**
     * Created and resumed for each test instance, then destroyed in close.
     */
    private final ActivityController<FragmentActivity> activity = Robolectric.buildActivity(FragmentActivity.class).setup();

    @After
    public void close() {
        activity.destroy();
        // Logs chat out after every test, so the next one starts signed out.
        IMClientTest.logOut();
    }

    @Test
    public void theRoomListShowsTheMessageTypesAndATapOpensOne() {
        String user = "sp" + System.nanoTime();
        Pushes.signIn(user, "token-" + user);
        String type = "notice" + System.nanoTime();
        server.addType(APP, APP, type, "系统通知", null);
        // Two messages of the type, the first with an empty body and the second with a title, so
        // the row shows the latest title and 2 unread.
        server.addMessage(APP, type, user, new JSONObject());
        server.addMessage(APP, type, user, json("title", "车源已上架"));
        String token = "sp-" + System.nanoTime();
        ChatHandler.get().addUser(token, "sp" + System.nanoTime() + "_b_hal", "Hal");
        IMClientTest.logIn(token);

        activity.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageListFragment()).commitNow();
        RecyclerView rooms = activity.get().findViewById(R.id.rv_rooms);
        // The adapter fills only once the server's answers arrive on the main thread, so until
        // polls for the single row.
        until(() -> rooms.getAdapter().getItemCount() == 1);
        View row = layout(rooms).getChildAt(0);
        assertEquals(Arrays.asList("系统通知", "车源已上架", "2"), Arrays.asList(text(row, R.id.tv_name), text(row, R.id.tv_last_message),
                text(row, R.id.tv_unread_number)));

        // The tap target is fl_content inside the row, and it opens the type's message list with
        // its type and title as extras.
        row.findViewById(R.id.fl_content).performClick();
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TabMsgListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(type, list.getStringExtra("key_type"));
        assertEquals("系统通知", list.getStringExtra("key_title"));
    }

    @Test
    public void aRefusedUserGetsTheLoginPage() {
        Pushes.signIn(null, null); // the message centre answers 10001: not signed in
        List<Object> rows = new ArrayList<>();

        // The callback gets the messages only on success; after the refusal it never runs, so rows
        // stays empty.
        new SystemMessageProvider().notifyProvideListMessage((messages, position) -> rows.add(messages));
        Intent[] login = new Intent[1];
        until(() -> (login[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(JarvisWebviewActivity.class.getName(), login[0].getComponent().getClassName());
        assertTrue(login[0].getStringExtra("url").endsWith("#/preLogin"));
        // The login page is started from the application context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((login[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(rows.isEmpty());
    }

    private static JSONObject json(String key, String value) {
        try {
            return new JSONObject().put(key, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    private static RecyclerView layout(RecyclerView list) {
        // Runs pending main-looper work first, then measures and lays out the list at 720×1280 so
        // its rows exist as child views for getChildAt(0).
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }
}
