/*
 * Tests the two picture browsers. The first test opens PictureBrowserActivity through the
 * browserMedia route and edits the first item's caption in the popup editor. It then checks that
 * the edited caption shows on screen and comes back in the route's answer when the user goes back.
 * The second test starts PictureCategoryBrowserActivity directly with a parcelable list of
 * CategoryPicture and checks how the pictures are grouped into tabs.
 */
package com.lanvitor.android.sdk.media.ui.picker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.media.R;
import com.lanvitor.android.sdk.media.model.CategoryPicture;
import com.lanvitor.android.sdk.widget.Shots;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * S-PictureBrowser: the browser with captions, opened through route browserMedia, and the
 * category browser with the extras it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureBrowserTest {

    @Test
    public void aCaptionWrittenInTheBrowserComesBack() {
        // Host activity the route is called on; it also records the browser intent that the route
        // starts.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<Map<String, Object>> results = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        // The first item is an image with a caption under "introduce"; the second is a video with
        // a cover picture, and the answer must keep its type.
        params.put("medias", "[{\"path\":\"https://img.example/front.jpg\",\"mediaType\":\"image\",\"introduce\":\"前脸\"},"
                + "{\"path\":\"https://img.example/walk.mp4\",\"mediaType\":\"video\",\"cover\":\"https://img.example/walk.jpg\"}]");
        Router.parse(RouteIntent.createWithParams("browserMedia", "open", params)).call(page, results::add);
        PictureBrowserActivity browser = Robolectric.buildActivity(PictureBrowserActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // The browser opens on the first item and shows its introduce as the caption.
        assertEquals("前脸", ((TextView) browser.findViewById(R.id.tv_comment)).getText().toString());

        browser.findViewById(R.id.iv_edit_comment).performClick();
        // The caption editor opens as a PopupWindow, found through the application shadow's latest
        // popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText comment = popup.getContentView().findViewById(R.id.et_comment);
        // The typed text ends in a newline, yet the counter reads 6/90 for six characters and the
        // saved caption has no newline.
        comment.setText("前脸，无划痕\n");
        assertEquals("6/90", ((TextView) popup.getContentView().findViewById(R.id.tv_comment_length)).getText().toString());
        comment.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // the keyboard stays up after DONE; its closing lays the screen out again and saves once more
        browser.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals("前脸，无划痕", ((TextView) browser.findViewById(R.id.tv_comment)).getText().toString());
        Shots.save(browser.getWindow().getDecorView(), "media_browser_caption");
        // Going back answers the medias with their current captions.
        browser.onBackPressed();

        List<?> medias = (List<?>) results.get(0).get("medias");
        assertEquals("前脸，无划痕", ((Map<?, ?>) medias.get(0)).get("introduce"));
        assertEquals("video", ((Map<?, ?>) medias.get(1)).get("mediaType"));
    }

    @Test
    public void theCategoryBrowserHasATabACategory() {
        // Four entries: two under 外观 (one with an empty URL), one under 内饰, and one with an empty
        // category.
        ArrayList<CategoryPicture> photos = new ArrayList<>();
        for (String[] photo : new String[][]{{"外观", "https://img.example/1.jpg"}, {"外观", ""}, {"内饰", "https://img.example/3.jpg"}, {"", "x"}}) {
            CategoryPicture picture = new CategoryPicture();
            picture.setTypeName(photo[0]);
            picture.setPhotoUrl(photo[1]);
            photos.add(picture);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureCategoryBrowserActivity.class)
                .putParcelableArrayListExtra(PictureCategoryBrowserActivity.SC_PHOTO_LIST, photos);
        PictureCategoryBrowserActivity browser = Robolectric.buildActivity(PictureCategoryBrowserActivity.class, intent).setup().get();
        // Runs work the activity posted while being set up, such as building the tabs.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = browser.findViewById(R.id.photo_browser_tl_photo);
        // Two tabs, one per non-empty category; the entry with an empty category gets no tab.
        assertEquals(2, tabs.getTabCount());
        // a picture without a URL is not counted, one without a category not shown
        assertEquals("外观(1)", tabs.getTabAt(0).getText().toString());
        // The toolbar counts from the first picture shown, out of 2.
        assertEquals("1/2", ((TextView) browser.findViewById(R.id.photo_browser_tv_toolbar_title)).getText().toString());
        Shots.save(browser.getWindow().getDecorView(), "media_category_browser");
    }
}
