package com.lanvitor.android.sdk.chat.ui;

import static com.lanvitor.android.sdk.chat.IMClientTest.await;
import static com.lanvitor.android.sdk.chat.IMClientTest.logIn;
import static com.lanvitor.android.sdk.chat.IMClientTest.logOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvitor.android.router.core.IntellijCall;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity.P2PActivity;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.storage.StorageType;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.storage.StorageUtil;
import com.lanvitor.android.sdk.media.router.MediaRoutesTest;
import com.lanvitor.takephoto.imagepicker.ImagePickerActivity;
import com.lanvitor.takephoto.imagepicker.MediaStoreStandIn;
import com.lanvitor.android.sdk.widget.Shots;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;
import standin.ChatHandler;

/**
 * S-P2PActivity through its routes: QiaChatGroup (the customer-service group of the Mine tab) and hermes
 * (p2pChat), against the chat server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    private final ChatHandler server = ChatHandler.get();
    /** The screen the routes are called from (the Mine tab's activity, for QiaChatGroup). */
    private final ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
    /**
     * Set by opened, so close only tears down a screen that was actually started.
     */
    private ActivityController<P2PActivity> screen;

    @After
    public void close() {
        if (screen != null) {
            // Paused, stopped and destroyed in order, as a real screen ends.
            screen.pause().stop().destroy();
        }
        caller.destroy();
        logOut();
    }

    private static String name(String role) {
        // nanoTime keeps usernames unique across tests. The role string is appended as given.
        return "cr" + System.nanoTime() + role;
    }

    /** The chat screen that the route started, as its intent starts it. */
    private P2PActivity opened() {
        // The route only records the started intent on the caller. The screen is built here from
        // that same intent, extras included.
        Intent intent = shadowOf(caller.get()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(P2PActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(P2PActivity.class, intent).setup();
        return screen.get();
    }

    private static List<String> shown(P2PActivity activity) {
        // Only the rows the RecyclerView currently has as children are read, in on-screen order.
        // Rows without a text body view are skipped.
        RecyclerView list = activity.findViewById(R.id.messageListView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView body = list.getChildAt(i).findViewById(R.id.nim_message_item_text_body);
            if (body != null) {
                texts.add(body.getText().toString());
            }
        }
        return texts;
    }

    private static void layOut(P2PActivity activity) {
        View root = activity.getWindow().getDecorView();
        // Exact specs at 1080x1920 give the window a fixed size, so the list lays out the same
        // rows on every run.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aGroupRoomShowsItsHistorySendsAndReceives() throws Exception {
        String token = "cr-" + System.nanoTime();
        String me = server.addUser(token, name("_b_kai"), "Kai");
        String lea = server.addUser("cr-lea-" + System.nanoTime(), name("_c_lea"), "Lea");
        String room = server.addRoom("g", "service-" + System.nanoTime(), me, lea);
        server.send(lea, room, "first");
        server.send(lea, room, "second");
        logIn(token);

        IntellijCall.create("QiaChatGroup", "open").put("roomId", room).put("title", "客服群").call(caller.get());
        P2PActivity activity = opened();
        // The layout pass runs on every poll, because rows bound from newly arrived data appear
        // only after another pass.
        await("the history", () -> {
            layOut(activity);
            return shown(activity).equals(java.util.Arrays.asList("first", "second"));
        });
        // The title passed to the route shows in the toolbar.
        assertEquals("客服群", ((TextView) activity.findViewById(R.id.toolbar)).getText().toString());

        // blank text is not sent: the send button gives way to the more button
        EditText input = activity.findViewById(R.id.editTextMessage);
        View send = activity.findViewById(R.id.buttonSendMessage);
        // Visibility is checked right after setText with no looper idle, so it has to change
        // within the text change itself. Whitespace-only text leaves send hidden.
        input.setText("   ");
        assertEquals(View.INVISIBLE, send.getVisibility());
        input.setText("hello Lea");
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        // The input is emptied on the click itself, before the server has the message.
        assertEquals("", input.getText().toString());
        // lastOnServer gives an empty object while the room is empty, so optString yields an empty
        // string and the wait simply continues.
        await("the sent message on the server", () -> lastOnServer(room).optString("msg").equals("hello Lea"));
        assertEquals(me, lastOnServer(room).getJSONObject("u").getString("_id"));

        // the other user writes while the room is open
        server.send(lea, room, "third");
        // Expected order on screen: the history, then the sent message, then the received one.
        await("the received message", () -> {
            layOut(activity);
            return shown(activity).equals(java.util.Arrays.asList("first", "second", "hello Lea", "third"));
        });
        Shots.save(activity.getWindow().getDecorView(), "chat-room");
    }

    @Test
    public void aShopChatOpensThroughHermes() throws Exception {
        String token = "cr-" + System.nanoTime();
        String me = server.addUser(token, name("_c_moe"), "Moe");
        String shopAccount = name("_b_shop");
        String shop = server.addUser("cr-shop-" + System.nanoTime(), shopAccount, "Shop");
        logIn(token);

        // The count of requests so far. historyAsked looks only after this index, so earlier
        // tests' history requests are never taken for this screen's.
        int asked = server.requests.size();
        // The shop is addressed by its username, not its id. The room is made by the route, so its
        // id is learned from the history request.
        IntellijCall.create("hermes", "p2pChat").put("uid", shopAccount).put("sessionType", "shop").call(caller.get());
        P2PActivity activity = opened();
        // the shop's room is made and its history asked for
        await("the room", () -> historyAsked(asked) != null);
        String room = historyAsked(asked);
        EditText input = activity.findViewById(R.id.editTextMessage);
        input.setText("is the car still there?");
        activity.findViewById(R.id.buttonSendMessage).performClick();
        await("the message at the shop", () -> lastOnServer(room).optString("msg").equals("is the car still there?"));
        assertEquals(me, lastOnServer(room).getJSONObject("u").getString("_id"));
        // The shop's unread count is exactly 1, for the one message sent.
        assertEquals(1, server.subscription(room, shop).optInt("unread"));
    }

    @Test
    public void aPictureFromTheAlbumIsSent() throws Exception {
        String token = "cr-" + System.nanoTime();
        String me = server.addUser(token, name("_b_nia"), "Nia");
        String oli = server.addUser("cr-oli-" + System.nanoTime(), name("_c_oli"), "Oli");
        String room = server.addRoom("g", "photos-" + System.nanoTime(), me, oli);
        Application app = RuntimeEnvironment.getApplication();
        File picture = MediaRoutesTest.jpeg(new File(app.getExternalFilesDir(null), "DCIM/car.jpg"), 80, 60);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, picture.getPath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, "car.jpg");
        row.put(MediaStore.MediaColumns.DATE_ADDED, 1);
        row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // Granted before the album opens, since it reads external storage.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        logIn(token);
        int asked = server.requests.size();
        IntellijCall.create("QiaChatGroup", "open").put("roomId", room).call(caller.get());
        P2PActivity activity = opened();
        await("the room", () -> historyAsked(asked) != null);

        // "more", then the album
        activity.findViewById(R.id.buttonMoreFuntionInText).performClick();
        ViewGroup actions = activity.findViewById(R.id.actionsLayout);
        assertEquals("相册", ((TextView) actions.getChildAt(0)).getText().toString());
        assertEquals("拍照", ((TextView) actions.getChildAt(1)).getText().toString());
        actions.getChildAt(0).performClick();
        // The album is built from the intent the chat screen started, the same way opened builds
        // the chat screen.
        ImagePickerActivity album = Robolectric.buildActivity(ImagePickerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        GridView grid = album.findViewById(com.lanvitor.takephoto.R.id.gv_picker);
        await("the album", () -> grid.getAdapter().getCount() == 1);
        // Picks the first and only picture, then confirms the choice.
        grid.performItemClick(null, 0, 0);
        album.findViewById(com.lanvitor.takephoto.R.id.tv_picker_done).performClick();

        // uploaded, then sent with the uploaded picture's address
        await("the picture at the server", () -> lastOnServer(room).has("attachments"));
        JSONObject attachment = lastOnServer(room).getJSONArray("attachments").getJSONObject(0);
        assertEquals(me, lastOnServer(room).getJSONObject("u").getString("_id"));
        // The uploaded picture's address starts with http, and fetching it returns bytes, so the
        // upload really stored the file.
        assertTrue(attachment.getString("image_url").startsWith("http"));
        assertTrue(MediaRoutesTest.fetch(attachment.getString("image_url")).length > 0);
    }

    /** Read receipts of a support room, opened as the room list opens it: the customer's messages read, and mine. */
    @Test
    public void readReceiptsGoBothWays() throws Exception {
        String token = "cr-" + System.nanoTime();
        String mine = name("_b_pat");
        String me = server.addUser(token, mine, "Pat");
        String customerName = name("_c_quinn");
        String quinn = server.addUser("cr-quinn-" + System.nanoTime(), customerName, "Quinn");
        // Room type s, named with the customer's username, then @, then this user's username.
        String room = server.addRoom("s", customerName + "@" + mine, me, quinn);
        String question = server.send(quinn, room, "any discount?").getString("_id");
        logIn(token);

        // Started directly, as the room list would, with the Support room type and the personal
        // session type. opened then collects the intent from the caller.
        P2PActivity.start(caller.get(), "Quinn", room, null, new chat.rocket.common.model.RoomType.Support(),
                com.lanvitor.android.sdk.chat.ui.constant.SessionType.PERSONAL_TYPE, null);
        P2PActivity activity = opened();
        // the customer's message, now seen, is read on the server
        await("the question read", () -> !server.messages(room).get(0).optBoolean("unread", true));
        // Index 0 is the question, the room's only message until this user replies.
        assertEquals(question, server.messages(room).get(0).getString("_id"));

        EditText input = activity.findViewById(R.id.editTextMessage);
        input.setText("10% off");
        activity.findViewById(R.id.buttonSendMessage).performClick();
        // Each poll lays out and reads the last row's receipt. receiptOfLast gives null while the
        // label is hidden or the list is empty, so the wait goes on.
        await("the answer unread", () -> {
            layOut(activity);
            return "未读".equals(receiptOfLast(activity));
        });
        server.read(quinn, lastOnServer(room).getString("_id"));
        await("the answer read", () -> {
            layOut(activity);
            return "已读".equals(receiptOfLast(activity));
        });
    }

    /** A voice message: held under a second it is not sent; held longer it is uploaded and sent. */
    @Test
    public void aVoiceMessageIsRecordedAndSent() throws Exception {
        String token = "cr-" + System.nanoTime();
        String me = server.addUser(token, name("_b_rae"), "Rae");
        String sol = server.addUser("cr-sol-" + System.nanoTime(), name("_c_sol"), "Sol");
        String room = server.addRoom("g", "voice-" + System.nanoTime(), me, sol);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the microphone gives silence, in real time (8 kHz, 16 bits)
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(sizeInBytes / 16);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the recorder's thread can notice it.
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
        logIn(token);
        int asked = server.requests.size();
        IntellijCall.create("QiaChatGroup", "open").put("roomId", room).call(caller.get());
        P2PActivity activity = opened();
        await("the room", () -> historyAsked(asked) != null);
        // Laid out so the hold button has a real screen position for touch to aim at.
        layOut(activity);
        activity.findViewById(R.id.buttonAudioMessage).performClick();
        Button hold = activity.findViewById(R.id.audioRecord);
        TextView tip = activity.findViewById(R.id.record_voice_tip);
        // The folder the recorder writes to. The new recording is found by comparing listings of
        // it.
        File folder = new File(StorageUtil.getDirectoryByDirType(StorageType.TYPE_AUDIO));

        // a tap is too short
        touch(hold, MotionEvent.ACTION_DOWN);
        // The button's label changes as soon as it is pressed, checked before release.
        assertEquals("松开 结束", hold.getText().toString());
        touch(hold, MotionEvent.ACTION_UP);
        // Released at once, so the tip shows the too-short text and nothing is sent. The count
        // taken next relies on that.
        assertEquals("说话时间太短", tip.getText().toString());
        int sent = server.messages(room).size();

        // Files present before the second press. The one file that is new after it is the
        // recording.
        List<String> before = java.util.Arrays.asList(folder.list());
        touch(hold, MotionEvent.ACTION_DOWN);
        File voice = folder.listFiles((dir, file) -> !before.contains(file))[0];
        // The shadow retriever knows no durations unless told, so 2000 ms is registered for this
        // path.
        ShadowMediaMetadataRetriever.addMetadata(voice.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // held until the recorder's thread has two seconds of sound (it may start late), not a fixed two seconds
        for (int i = 0; i < 500 && voice.length() < 44 + 32000; i++) {
            Thread.sleep(20);
        }
        // Advances the main looper's clock by two seconds, so main-thread timing counts the hold
        // as two seconds long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(hold, MotionEvent.ACTION_UP);
        await("the voice at the server", () -> server.messages(room).size() == sent + 1);
        JSONObject attachment = lastOnServer(room).getJSONArray("attachments").getJSONObject(0);
        // 2000 is the duration registered with the retriever above.
        assertEquals(2000, attachment.getLong("audio_length"));
        byte[] wav = MediaRoutesTest.fetch(attachment.getString("audio_url"));
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        // The fetched file starts with the RIFF tag, and its size is checked against a lower bound
        // of 44 + 16000 bytes, one second of sound after the header, below the 32000 waited for.
        assertTrue(wav.length > 44 + 16000);
        // Cleared so later tests get the shadow's default microphone.
        ShadowAudioRecord.clearSource();
    }

    private static void touch(View view, int action) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // A touch 10 pixels in from the view's top-left corner on screen, with down time 0 and
        // event time now.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, at[0] + 10, at[1] + 10, 0);
        view.dispatchTouchEvent(event);
        // Idles the main looper so whatever the touch posted has run before the caller checks the
        // view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String receiptOfLast(P2PActivity activity) {
        RecyclerView list = activity.findViewById(R.id.messageListView);
        // No rows yet gives null, which waiters treat as not yet.
        if (list.getChildCount() == 0) {
            return null;
        }
        TextView receipt = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.message_item_receipt);
        return receipt.getVisibility() == View.VISIBLE ? receipt.getText().toString() : null;
    }

    /** The room whose history a chat screen asked for after the first requests. */
    private String historyAsked(int after) {
        String room = null;
        for (RecordedRequest request : new ArrayList<>(server.requests.subList(after, server.requests.size()))) {
            if (request.getPath().contains(".history?")) {
                room = request.getRequestUrl().queryParameter("roomId");
            }
        }
        return room;
    }

    private JSONObject lastOnServer(String room) {
        List<JSONObject> messages = server.messages(room);
        // An empty room yields an empty object, so callers' optString and has calls work before
        // any message arrives.
        return messages.isEmpty() ? new JSONObject() : messages.get(messages.size() - 1);
    }
}
