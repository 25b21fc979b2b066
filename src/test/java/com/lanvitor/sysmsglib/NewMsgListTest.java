/*
 * Tests the message list that route msgCenterTab opens, against a local server that the tests fill
 * with message types and messages. Each test signs in and adds a type whose name ends in
 * System.nanoTime(), so no two tests share a type on the same server. It then adds messages and
 * routes to the screen, and polls with until for the list's adapter count. Cards are read through
 * the adapter that ListView wraps in a HeaderViewListAdapter, and their texts are collected by
 * SysMsgs.texts. Cases cover every card type, the empty state, a tip without colour, itemList rows
 * in recycled and clicked rows, and a late footer on a reused row.
 */
package com.lanvitor.sysmsglib;

import static com.lanvitor.android.sdk.NirvanaPush.Pushes.until;
import static com.lanvitor.sysmsglib.SysMsgs.APP;
import static com.lanvitor.sysmsglib.SysMsgs.array;
import static com.lanvitor.sysmsglib.SysMsgs.json;
import static com.lanvitor.sysmsglib.SysMsgs.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanvitor.android.sdk.dingpushlibrary.ShadowRetrofitPlatform;
import com.lanvitor.android.sdk.widget.Shots;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import standin.BaseSdkHandler;

/** S-NewMsgListFragment: a type's messages, a card each, as route msgCenterTab opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = ShadowRetrofitPlatform.class) // the answers on the main thread, as on a device
public class NewMsgListTest {

    @After
    public void leave() {
        SysMsgs.leave();
    }

    @Test
    public void showsEveryCardTypeAndReportsATappedOne() throws Exception {
        String user = SysMsgs.signIn();
        // A 64 by 48 picture is put on the server, and its URL serves as the picture for several
        // cards below.
        String pic = picture("/sysmsg/car.png", new Color(0x3D7EF0));
        String type = "notice" + System.nanoTime();
        server.addType(APP, APP, type, "通知", null);
        // the server answers the newest first: the cards are put from the last one shown to the first
        server.addMessage(APP, type, user, json("cardType", "video", "title", "一段视频"));
        server.addMessage(APP, type, user, json("cardType", "sticker", "picType", "circle", "title", "新车到店",
                "bodyText", "本周到店 3 台", "bodyPicture", pic, "isShowFooter", true,
                "stickers", array(json("text", "新", "color", "#FFFFFF", "background", "#FF571A")),
                "footer", json("text", "看车", "color", "#3D7EF0")));
        server.addMessage(APP, type, user, json("cardType", "tip", "bodyText", "车源已下架，${more}",
                "linkBtn", json("more", json("text", "去查看", "color", "#3D7EF0", "link", "rhino://open/x"))));
        server.addMessage(APP, type, user, json("cardType", "picItemList", "title", "单图",
                "bodyList", array(json("picture", pic, "description", "一张图的说明", "link", "rhino://open/x"))));
        server.addMessage(APP, type, user, json("cardType", "picItemList", "bodyList", array(
                json("picture", pic, "description", "头条", "link", "rhino://open/x"),
                json("picture", pic, "description", "第二条", "link", "rhino://open/x"))));
        server.addMessage(APP, type, user, json("cardType", "picBlock", "title", "车辆照片", "titleVice", "3 张",
                "isShowFooter", true, "footer", json("text", "全部照片"),
                "bodyBlock", array(json("picture", pic), json("picture", pic), json("picture", pic))));
        server.addMessage(APP, type, user, json("cardType", "itemList", "title", "订单", "titleViceRight", "已付款",
                "isShowFooter", false, "bodyList", array(json("name", "客户", "value", "张三"), json("name", "车型", "value", "轿车"))));
        server.addMessage(APP, type, user, json("cardType", "block", "title", "今日数据", "isShowFooter", true,
                "footer", json("text", "查看报表"), "bodyBlock", array(json("blockText", "12", "blockFooter", "新客户",
                        "blockColor", "#FF571A"), json("blockText", "5", "blockFooter", "成交"))));
        server.addMessage(APP, type, user, json("cardType", "picText", "title", "新功能", "titleViceRight", "公告",
                "bodyText", "海报可以分享了", "bodyPicture", pic, "isShowFooter", false));
        // The text card's id is kept to find the markMessage request for it after the tap.
        long text = server.addMessage(APP, type, user, json("cardType", "text", "title", "审核通过",
                "titleViceRight", "系统", "bodyText", "您的车源已通过审核", "isShowFooter", true,
                "footer", json("text", "查看车源", "color", "#3D7EF0"), "bodyLink", "rhino://recentMsgList/msgCenter?title=来自卡片"));

        TabMsgListActivity screen = SysMsgs.route("rhino://open/msgCenterTab?type=" + type + "&title=通知", TabMsgListActivity.class);
        // Waits both for the list view to exist and for the unwrapped adapter to hold all ten
        // cards.
        until(() -> screen.findViewById(R.id.listview) != null && cards(screen.findViewById(R.id.listview)).getCount() == 10);
        ListView list = screen.findViewById(R.id.listview);
        assertEquals(View.GONE, screen.findViewById(R.id.tab_layout).getVisibility()); // one type, no tabs

        List<List<String>> shown = new ArrayList<>();
        // getView with a null convertView builds each card in a fresh view, so no recycled row's
        // text leaks in; the subLists from index 1 skip each card's first text, which these
        // asserts leave unchecked.
        for (int i = 0; i < 10; i++) {
            shown.add(SysMsgs.texts(cards(list).getView(i, null, list)));
        }
        assertEquals(Arrays.asList("审核通过", "系统", "您的车源已通过审核", "查看车源"), shown.get(0).subList(1, 5));
        assertEquals(Arrays.asList("新功能", "公告", "海报可以分享了"), shown.get(1).subList(1, 4));
        assertEquals(Arrays.asList("今日数据", "12", "新客户", "5", "成交", "查看报表"), shown.get(2).subList(1, 7));
        assertEquals(Arrays.asList("订单", "已付款", "客户", "张三", "车型", "轿车"), shown.get(3).subList(1, 7));
        assertEquals(Arrays.asList("车辆照片", "3 张", "全部照片"), shown.get(4).subList(1, 4));
        assertEquals(Arrays.asList("头条", "第二条"), shown.get(5).subList(1, 3));
        assertEquals(Arrays.asList("单图", "一张图的说明"), shown.get(6).subList(1, 3));
        assertEquals("车源已下架，去查看", shown.get(7).get(1));
        assertEquals(Arrays.asList("新车到店", "本周到店 3 台", "新", "看车"), shown.get(8).subList(1, 5));
        // a card that this version can't show asks for an upgrade
        assertEquals(Arrays.asList("升级版本", "当前版本不支持此消息类型，快去升级吧~\"", "去升级版本"), shown.get(9).subList(1, 4));
        // the pictures come from the server (the picture card's cover is the second card's)
        View window = screen.getWindow().getDecorView();
        // Each try lays the window out again, because the list has child rows only after layout;
        // the child at header count plus one is card 1, the picText card with bodyPicture.
        until(() -> {
            SysMsgs.layout(window, 3000); // tall enough for every card
            return ((ImageView) list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.iv_cover)).getDrawable() != null;
        });
        // Called only after the cover has loaded, so the picture is in the saved shot.
        Shots.save(window, "sysmsg-cards");

        // opening the list read them all; a tap on a card marks it clicked and opens its link
        until(() -> server.unread(user, APP, type) == 0);
        // Taps the body of card 0, the text card, in a freshly built view.
        SysMsgs.tap(cards(list).getView(0, null, list).findViewById(R.id.body));
        // The request must name markMessage together with the id kept for the text card.
        until(() -> server.requests.stream().anyMatch(r -> r.contains("markMessage") && r.contains("messageId=" + text)));
        // Card 0's bodyLink routes to recentMsgList, so the next started activity is
        // RecentMsgListActivity.
        assertEquals(RecentMsgListActivity.class.getName(), SysMsgs.next().getComponent().getClassName());
        // A fresh view of card 0 still carries its footer text after the click.
        assertTrue(SysMsgs.texts(cards(list).getView(0, null, list)).contains("查看车源")); // now in the clicked look
    }

    @Test
    public void aTypeWithoutMessagesShowsTheEmptyState() {
        SysMsgs.signIn();
        String type = "empty" + System.nanoTime();
        server.addType(APP, APP, type, "活动", null);

        TabMsgListActivity screen = SysMsgs.route("rhino://open/msgCenterTab?type=" + type + "&title=活动", TabMsgListActivity.class);
        until(() -> screen.findViewById(R.id.ll_loading_view) != null // the list's fragment comes with the server's types
                && screen.findViewById(R.id.ll_loading_view).getVisibility() == View.VISIBLE
                && SysMsgs.texts(screen.findViewById(R.id.ll_loading_view)).equals(Arrays.asList("您还没有收到此类消息~")));
        // The empty state comes with no cards at all in the adapter.
        assertEquals(0, cards(screen.findViewById(R.id.listview)).getCount());
    }

    @Test
    public void aTipWhoseButtonHasNoColourShowsItsText() {
        String user = SysMsgs.signIn();
        String type = "tips" + System.nanoTime();
        server.addType(APP, APP, type, "提示", null);
        // The "more" button has no colour key; the ${more} placeholder in bodyText must still be
        // replaced by the button's text.
        server.addMessage(APP, type, user, json("cardType", "tip", "bodyText", "车源已下架，${more}",
                "linkBtn", json("more", json("text", "去查看", "link", "rhino://open/x"))));

        TabMsgListActivity screen = SysMsgs.route("rhino://open/msgCenterTab?type=" + type + "&title=提示", TabMsgListActivity.class);
        until(() -> screen.findViewById(R.id.listview) != null && cards(screen.findViewById(R.id.listview)).getCount() == 1);
        ListView list = screen.findViewById(R.id.listview);
        assertEquals("车源已下架，去查看", SysMsgs.texts(cards(list).getView(0, null, list)).get(1));
    }

    @Test
    public void itemListCardsSevenApartBothShowTheirRows() {
        // The four itemList tests cover each mix of footer and clicked state, and each expects the
        // same eight rows in order.
        assertEquals(EIGHT_ROWS, rows(itemLists(false, false)));
    }

    @Test
    public void clickedItemListCardsSevenApartBothShowTheirRows() {
        assertEquals(EIGHT_ROWS, rows(itemLists(false, true)));
    }

    @Test
    public void itemListCardsWithAFooterSevenApartBothShowTheirRows() {
        assertEquals(EIGHT_ROWS, rows(itemLists(true, false)));
    }

    @Test
    public void clickedItemListCardsWithAFooterSevenApartBothShowTheirRows() {
        assertEquals(EIGHT_ROWS, rows(itemLists(true, true)));
    }

    /** A row turned to another card and back keeps its card's footer when the other card's footer comes late. */
    @Test
    public void aRowTurnedBackToAShownCardKeepsItsFooter() {
        String user = SysMsgs.signIn();
        String type = "prices" + System.nanoTime();
        server.addType(APP, APP, type, "报价", null);
        // 甲 is added first, so with the newest first it ends at index 11, after the ten plain
        // cards; 乙, added last, is index 0, making 12 cards.
        server.addMessage(APP, type, user, json("cardType", "text", "title", "甲", "isShowFooter", true,
                "footer", dynamicFooter("/sysmsg/footer-a" + type, "甲已报价")));
        for (int i = 0; i < 10; i++) { // 甲 is below the screen, not yet shown
            server.addMessage(APP, type, user, json("cardType", "text", "title", "审核通过", "bodyText", "第" + i + "台"));
        }
        server.addMessage(APP, type, user, json("cardType", "text", "title", "乙", "isShowFooter", true,
                "footer", dynamicFooter("/sysmsg/footer-b" + type, "乙已报价")));

        TabMsgListActivity screen = SysMsgs.route("rhino://open/msgCenterTab?type=" + type + "&title=报价", TabMsgListActivity.class);
        until(() -> screen.findViewById(R.id.listview) != null && cards(screen.findViewById(R.id.listview)).getCount() == 12);
        ListView list = screen.findViewById(R.id.listview);
        // A fresh row for 乙; the wait below holds until its footer has come from the server.
        View row = cards(list).getView(0, null, list);
        until(() -> SysMsgs.texts(row).contains("乙已报价"));
        cards(list).getView(11, row, list); // the row shows 甲 while its footer is still asked for
        cards(list).getView(0, row, list); // and 乙 again
        // A separate fresh view for 甲 lets the test wait until 甲's footer answer has arrived
        // before checking the reused row.
        View other = cards(list).getView(11, null, list);
        until(() -> SysMsgs.texts(other).contains("甲已报价"));
        // Once 甲's late answer is in, the reused row, now showing 乙, must still have 乙's footer
        // and not 甲's.
        assertTrue(SysMsgs.texts(row).toString(), SysMsgs.texts(row).contains("乙已报价"));
    }

    /** A footer that the server answers at path. */
    private static JSONObject dynamicFooter(String path, String text) {
        // The server answers at path a JSON body with success, code 200 and data.text; the footer
        // sent with the card names that URL under __dyValue.getURL and has __type dynamic, so the
        // card shows the fetched text rather than "查看报价".
        BaseSdkHandler.get().put(path, "application/json",
                json("success", true, "code", 200, "data", json("text", text)).toString().getBytes(StandardCharsets.UTF_8));
        return json("text", "查看报价", "__type", "dynamic", "__dyValue", json("getURL", BaseSdkHandler.get().url(path)));
    }

    /**
     * Each card's body texts joined by spaces, for the cards holding 张1 to 张8 in turn.
     */
    private static final List<String> EIGHT_ROWS = Arrays.asList("客户 张1", "客户 张2", "客户 张3", "客户 张4", "客户 张5",
            "客户 张6", "客户 张7", "客户 张8");

    /** Eight itemList cards, on one tall screen; the first and the last share a slot of the rows' cache. */
    private static ListView itemLists(boolean footer, boolean clicked) {
        String user = SysMsgs.signIn();
        String type = "orders" + System.nanoTime();
        server.addType(APP, APP, type, "订单", null);
        // 张8 goes in first and 张1 last, so 张1, the newest, is the first card, matching EIGHT_ROWS.
        for (int i = 8; i > 0; i--) { // the newest first
            long id = server.addMessage(APP, type, user, json("cardType", "itemList", "title", "订单", "isShowFooter", footer,
                    "bodyList", array(json("name", "客户", "value", "张" + i))));
            if (clicked) {
                // Marked before the route, so the cards load already in the clicked look.
                server.markClicked(id);
            }
        }
        TabMsgListActivity screen = SysMsgs.route("rhino://open/msgCenterTab?type=" + type + "&title=订单", TabMsgListActivity.class);
        until(() -> screen.findViewById(R.id.listview) != null && cards(screen.findViewById(R.id.listview)).getCount() == 8);
        return screen.findViewById(R.id.listview);
    }

    /** The rows that each card shows. */
    private static List<String> rows(ListView list) {
        // A 3000-pixel layout makes all eight rows children of the list at once; without layout
        // getChildAt has no rows to return.
        SysMsgs.layout(list.getRootView(), 3000);
        List<String> rows = new ArrayList<>();
        // Child positions are offset by the header count, so card i is the child at i plus the
        // number of headers.
        for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + cards(list).getCount(); i++) {
            rows.add(String.join(" ", SysMsgs.texts(list.getChildAt(i).findViewById(R.id.body))));
        }
        return rows;
    }

    private static ListAdapter cards(ListView list) {
        // ListView wraps its adapter in a HeaderViewListAdapter when it has header or footer
        // views; unwrapping gives counts and positions of cards alone.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** A picture on the stand-in server, its URL. */
    static String picture(String path, Color color) throws Exception {
        // The image is filled with the one colour, encoded as PNG and served as image/png at path;
        // the returned string is the server's URL for it.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, 64, 48);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        BaseSdkHandler.get().put(path, "image/png", png.toByteArray());
        return BaseSdkHandler.get().url(path);
    }
}
