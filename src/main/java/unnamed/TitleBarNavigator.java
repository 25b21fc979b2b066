/*
 * Applies title-bar commands from a web page to an AppBar. Each method reads the AppBar's
 * NavigationConfig, changes the leading buttons, trailing buttons, center title or style, and
 * passes the result back through updateConfig. Style, title and native-config requests are turned
 * into Gson trees and merged over the current tree with GsonUtil.extendJsonObject, and the merged
 * tree is parsed back into a config. The page lifecycle methods drive the AppBar's progress
 * indicator. Most request methods first call BuriedPointHelper.addNavBuriedPoint with the affected
 * side.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvitor.android.jarvis.webview.bridge.model.navigation.TitleBarButton;
import com.lanvitor.android.jarvis.webview.bridge.model.navigation.TitleBarButtonItem;
import com.lanvitor.android.jarvis.webview.bridge.model.navigation.TitleBarCenter;
import com.lanvitor.android.jarvis.webview.bridge.model.navigation.TitleBarIndexBean;
import com.lanvitor.android.jarvis.webview.bridge.model.navigation.TitleBarStyleBean;
import com.lanvitor.android.jarvis.webview.connectors.BuriedPointHelper;
import com.lanvitor.android.jarvis.webview.connectors.NavigationInstruction;
import com.lanvitor.android.jarvis.webview.navigation.AppBar;
import com.lanvitor.android.jarvis.webview.navigation.parser.model.NavigationConfig;
import com.lanvitor.android.jarvis.webview.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TitleBarNavigator implements NavigationInstruction {
    private AppBar appBar;
    /**
     * The page sends these mode strings to pick the left or right button group, and they are
     * compared exactly.
     */
    private static String leadModeName = "leadMode";
    private static String tailModeName = "tailMode";


    public TitleBarNavigator(AppBar appBar) {
        this.appBar = appBar;
    }

    @Override
    public void updateButtons(TitleBarButton titleBarButton) {
        String mode = titleBarButton.getMode();
        NavigationConfig navigationConfig = appBar.getConfig();

        // An empty mode returns before anything is recorded or changed.
        if (TextUtils.isEmpty(mode)) {
            return;
        }

        if (mode.equals(leadModeName)) {
            /**  打标
             */
            BuriedPointHelper.addNavBuriedPoint(appBar.getContext(),"left",titleBarButton,"DEFINE_BRIDGE");

            NavigationConfig.LeadMode leadMode = navigationConfig.getLeadMode();
            // Only fields the request supplies are applied: enable when it is not null, size when
            // it parses to a positive number, and color when it is not empty.
            if (titleBarButton.getEnable() != null) {
                leadMode.setEnable(titleBarButton.getEnable());
            }
            float parseFloat = sizeOf(titleBarButton.getSize());
            if (parseFloat > 0) {
                leadMode.setSize(parseFloat);
            }
            if (!TextUtils.isEmpty(titleBarButton.getColor())) {
                leadMode.setColor(titleBarButton.getColor());
            }
            List<NavigationConfig.BtnBean> btn = leadMode.getBtn();

            // A side with no button list gets a new one only when the request carries buttons, and
            // mergeButtons then places them by position.
            if (btn == null && titleBarButton.getBtn().size() > 0) {
                btn = new ArrayList<>();
            }
            mergeButtons(btn, titleBarButton.getBtn());
            leadMode.setBtn(btn);
            navigationConfig.setLeadMode(leadMode);
        } else if (mode.equals(tailModeName)) {
            /**  打标
             */
            BuriedPointHelper.addNavBuriedPoint(appBar.getContext(),"right",titleBarButton,"DEFINE_BRIDGE");

            NavigationConfig.TailMode tailMode = navigationConfig.getTailMode();
            if (titleBarButton.getEnable() != null) {
                tailMode.setEnable(titleBarButton.getEnable());
            }
            float parseFloat = sizeOf(titleBarButton.getSize());
            if (parseFloat > 0) {
                tailMode.setSize(parseFloat);
            }
            if (!TextUtils.isEmpty(titleBarButton.getColor())) {
                tailMode.setColor(titleBarButton.getColor());
            }
            List<NavigationConfig.BtnBean> btn = tailMode.getBtn();

            if (btn == null && titleBarButton.getBtn().size() > 0) {
                btn = new ArrayList<>();
            }
            mergeButtons(btn, titleBarButton.getBtn());
            tailMode.setBtn(btn);
            navigationConfig.setTailMode(tailMode);
        }
        // This is reached for any non-empty mode. For a mode other than leadMode or tailMode, the
        // config is passed back unchanged.
        appBar.updateConfig(navigationConfig);
    }

    /** The size the page sent, or 0, which is not applied, when it is missing or not a number. */
    private static float sizeOf(String size) {
        if (size == null) {
            return 0;
        }
        try {
            return Float.parseFloat(size);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Each request item becomes a BtnBean through a Gson round trip, so fields match by their JSON
     * names. Items without a position are skipped. A position at or past the end appends, while a
     * smaller one removes the button object at that index and inserts the new one in its place.
     * For example, with 2 buttons, position 1 replaces the second and position 5 becomes the
     * third. A non-integer position throws NumberFormatException.
     */
    private void mergeButtons(List<NavigationConfig.BtnBean> target, List<TitleBarButtonItem> source) {
        if (source == null || source.size() <= 0) {
            return;
        }
        for (TitleBarButtonItem titleBarButtonItem : source) {
            String itemJson = GsonUtil.getGson().toJson(titleBarButtonItem);
            NavigationConfig.BtnBean btnBean = GsonUtil.getGson().fromJson(itemJson, NavigationConfig.BtnBean.class);
            if (!TextUtils.isEmpty(titleBarButtonItem.getPosition())) {
                int position = Integer.parseInt(titleBarButtonItem.getPosition());
                if (position >= target.size()) {
                    target.add(btnBean);
                } else {
                    NavigationConfig.BtnBean oldBar = target.get(position);
                    if (oldBar != null) {
                        target.remove(oldBar);
                        target.add(position, btnBean);
                    }
                }
            }
        }
    }

    @Override
    public void deleteButton(TitleBarIndexBean titleBarIndex) {
            if (TextUtils.equals(titleBarIndex.getMode(), leadModeName)) {
            /**  打标
             */
            BuriedPointHelper.addNavBuriedPoint(appBar.getContext(),"left",titleBarIndex,"DEFINE_BRIDGE");
        } else if (TextUtils.equals(titleBarIndex.getMode(), tailModeName)) {
            /**  打标
             */
            BuriedPointHelper.addNavBuriedPoint(appBar.getContext(),"right",titleBarIndex,"DEFINE_BRIDGE");
        }
        deleteButton(titleBarIndex.getMode(), titleBarIndex.getPosition());
    }

    @Override
    public void deleteButton(String mode, String mPosition) {
        NavigationConfig navigationConfig = appBar.getConfig();

        if (TextUtils.equals(mode, leadModeName)) {
            NavigationConfig.LeadMode leadMode = navigationConfig.getLeadMode();
            List<NavigationConfig.BtnBean> leadBtns = leadMode.getBtn();
            if (leadBtns != null && leadBtns.size() > 0 && !TextUtils.isEmpty(mPosition)) {
                int position = Integer.parseInt(mPosition);
                if (position >= leadBtns.size()) {
                    return;
                }
                leadBtns.remove(position);
                leadMode.setBtn(leadBtns);

                navigationConfig.setLeadMode(leadMode);
                appBar.updateConfig(navigationConfig);
            }
        } else if (TextUtils.equals(mode, tailModeName)) {
            NavigationConfig.TailMode tailMode = navigationConfig.getTailMode();
            List<NavigationConfig.BtnBean> tailBtns = tailMode.getBtn();
            if (tailBtns != null && tailBtns.size() > 0 && !TextUtils.isEmpty(mPosition)) {
                int position = Integer.parseInt(mPosition);
                if (position >= tailBtns.size()) {
                    return;
                }
                tailBtns.remove(position);
                tailMode.setBtn(tailBtns);
                navigationConfig.setTailMode(tailMode);

                appBar.updateConfig(navigationConfig);
            }
        }

    }


    @Override
    public void changeTitleStyle(TitleBarStyleBean titleBarStyleBean) {
        /**  打标
         */
        BuriedPointHelper.addNavBuriedPoint(appBar.getContext(),"center",titleBarStyleBean,"DEFINE_BRIDGE");
        // The buried point is recorded before this null check, so a null request is still
        // recorded.
        NavigationConfig navigationConfig = appBar.getConfig();
        if (titleBarStyleBean == null) {
            return;
        }
        // The request is merged over the whole config tree, so only style fields whose JSON names
        // match NavigationConfig's take effect. If extendJsonObject reports a conflict, the trace
        // is printed and the bar keeps its old config.
        JsonElement jsonElement = GsonUtil.getGson().toJsonTree(navigationConfig);
        JsonObject jsonM = jsonElement.getAsJsonObject();
        JsonElement jsonElement1 = GsonUtil.getGson().toJsonTree(titleBarStyleBean);
        JsonObject jsonC = jsonElement1.getAsJsonObject();
        try {
            GsonUtil.extendJsonObject(jsonM, jsonC);
            NavigationConfig navigationConfig1 = GsonUtil.getGson().fromJson(jsonM, NavigationConfig.class);
            appBar.updateConfig(navigationConfig1);
        } catch (GsonUtil.JsonObjectExtensionConflictException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void changeTitle(TitleBarCenter titleBarCenter) {
        /**  打标
         */
        BuriedPointHelper.addNavBuriedPoint(appBar.getContext(),"center",titleBarCenter,"DEFINE_BRIDGE");

        NavigationConfig navigationConfig = appBar.getConfig();
        NavigationConfig.CenterMode centerMode = navigationConfig.getCenterMode();

        // When the bar is not in title mode and the request gives no type, the request's text is
        // set to null before merging; this changes the caller's object.
        if (!TextUtils.equals("title", centerMode.getType()) && TextUtils.isEmpty(titleBarCenter.getType())) {//文字不可用
            titleBarCenter.setText(null);
        }

        // Only the center mode is merged here, not the whole config. The parsed result replaces
        // the center mode before the config is pushed back.
        JsonElement json1 = GsonUtil.getGson().toJsonTree(centerMode);
        JsonObject jsonM = json1.getAsJsonObject();
        JsonElement json2 = GsonUtil.getGson().toJsonTree(titleBarCenter);
        JsonObject jsonC = json2.getAsJsonObject();
        try {
            GsonUtil.extendJsonObject(jsonM, jsonC);
            NavigationConfig.CenterMode mCenterMode = GsonUtil.getGson().fromJson(jsonM, NavigationConfig.CenterMode.class);
            navigationConfig.setCenterMode(mCenterMode);
            appBar.updateConfig(navigationConfig);
        } catch (GsonUtil.JsonObjectExtensionConflictException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pageStart() {
        appBar.showProgress();
    }


    @Override
    public void pageFinish() {
        appBar.hideProgress();
    }

    @Override
    public void pageError() {
        appBar.hideProgress();
    }

    @Override
    public void pageProgress(int newProgress) {
        appBar.setProgress(newProgress);
        // The indicator is hidden once progress is exactly 100, as pageFinish does.
        if (newProgress == 100) {
            appBar.hideProgress();
        }
    }

    @Override
    public void updateNavigationConfig(Map nativeNavigationConfig) {
        // A null or empty map is ignored. Otherwise the map is merged like a style request, so its
        // keys must follow NavigationConfig's JSON names.
        if (nativeNavigationConfig != null && nativeNavigationConfig.size() > 0) {
            NavigationConfig navigationConfig = appBar.getConfig();
            JsonElement jsonElement = GsonUtil.getGson().toJsonTree(navigationConfig);
            JsonObject jsonM = jsonElement.getAsJsonObject();
            JsonElement jsonMutate = GsonUtil.getGson().toJsonTree(nativeNavigationConfig);
            JsonObject jsonC = jsonMutate.getAsJsonObject();
            try {
                GsonUtil.extendJsonObject(jsonM, jsonC);
                NavigationConfig mNavigationConfig = GsonUtil.getGson().fromJson(jsonM, NavigationConfig.class);
                appBar.updateConfig(mNavigationConfig);
            } catch (GsonUtil.JsonObjectExtensionConflictException e) {
                e.printStackTrace();
            }
        }
    }

}
