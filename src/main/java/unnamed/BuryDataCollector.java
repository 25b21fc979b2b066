/*
 * Collects extra data for a click event into a map the caller supplies. captureActivityData asks
 * an activity that implements CaptureDataListener for custom data and passes it the clicked item's
 * list position. captureXpathData handles two cases. If the config's xpath contains "/LIST", it
 * finds the list item's backing object by reflecting over the adapter and stores it as JSON.
 * Otherwise it copies one value from Hades.getConfig() for each key in the config's data pool.
 * Both private helpers climb view parents until they reach a RecyclerView or ListView.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.lanvitor.android.hades.CaptureDataListener;
import com.lanvitor.android.hades.Hades;
import com.lanvitor.android.hades.entity.PageConfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BuryDataCollector {

    public static void captureActivityData(Map<String, String> extraMap,
        View clickView, Activity activity, PageConfig.Config config) {

        if (activity instanceof CaptureDataListener) {
            // The position is -1 when the xpath is empty or lacks "/LIST". Otherwise it is the
            // adapter position of the item that holds the clicked view.
            int position = findListPosition(clickView, config);
            Map<String, String> customData = ((CaptureDataListener)activity).captureData(
                clickView, position);

            // A null result from the listener adds nothing. On putAll, keys the listener returns
            // replace entries already in extraMap.
            if (customData != null) {
                extraMap.putAll(customData);
            }
        }
    }

    public static void captureXpathData(Map<String, String> extraMap,
        View clickView, PageConfig.Config config) {

        String xpath = config.getXpath();
        if (TextUtils.isEmpty(xpath)) {
            return;
        }

        /**
         * 采集对应List item数据
         */
        if (xpath.contains("/LIST")) {
            // Item data is gathered into its own map first, then merged, so keys from
            // captureListItem can be replaced by the ViewKeyBuilder info added just below.
            Map<String, String> listData = new HashMap<>();
            captureListItem(clickView, listData);
            extraMap.putAll(listData);

            // The ViewKeyBuilder item info is added only when the xpath has no "$".
            if (!xpath.contains("$")) {
                Map<String, String> viewInfo = ViewKeyBuilder.getListItemInfo(
                    clickView);
                extraMap.putAll(viewInfo);
            }
        } else {
            /**
             * 直接采集对应全局数据
             */
            for (String key : config.getDataPool()) {
                String value = Hades.getConfig().get(key);
                extraMap.put(key, value);
            }
        }
    }

    /**
     * Only the adapter's own declared fields are scanned, since getDeclaredFields skips
     * superclasses. Any List field whose size equals the item count is taken as the backing data.
     * If several fields match, they write to the same position key, and the last one scanned wins.
     */
    private static void captureListItem(View clickView, Map<String, String> extras) {

        ViewParent listView = clickView.getParent();
        if (listView instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView)listView).getAdapter();
            Field[] fields = adapter.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                if (List.class.isAssignableFrom(field.getType())) {
                    try {
                        List dataList = (List)field.get(adapter);
                        // A list counts as the data source only when its size matches the
                        // adapter's item count. For example, 10 items means only a List field with
                        // exactly 10 elements is used.
                        if (adapter.getItemCount() == dataList.size()) {
                            int position = ((RecyclerView)listView).getChildAdapterPosition(
                                clickView);
                            // NO_POSITION means the view has no adapter position, so this field is
                            // skipped.
                            if (position == RecyclerView.NO_POSITION) {
                                continue;
                            }
                            Object listItem = dataList.get(position);
                            Gson gson = new Gson();
                            // The item is stored as Gson JSON, under a key such as
                            // "business_bury_recycler_3" for position 3.
                            String value = gson.toJson(listItem);
                            extras.put("business_bury_recycler_" + position, value);
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (JsonIOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (listView instanceof ListView) {
            Adapter adapter = ((ListView)listView).getAdapter();
            Field[] fields = adapter.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                if (List.class.isAssignableFrom(field.getType())) {
                    try {
                        List dataList = (List)field.get(adapter);
                        if (adapter.getCount() == dataList.size()) {
                            int position = ((ListView)listView).getPositionForView(clickView);
                            Object listItem = dataList.get(position);
                            Gson gson = new Gson();
                            String value = gson.toJson(listItem);
                            // This key has no separator before the number, so position 3 gives
                            // "business_bury_list3".
                            extras.put("business_bury_list" + position, value);
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (JsonIOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // When the parent is not a list, the method recurses with the parent as the clicked
            // view. At the end, the view whose position is looked up is the list's direct child,
            // which is the item root.
            captureListItem((View)clickView.getParent(), extras);
        }
    }

    /**
     * Uses the same climb as captureListItem and returns the position of the item root within the
     * first RecyclerView or ListView ancestor. Returns -1 when the xpath is empty or lacks
     * "/LIST".
     */
    private static int findListPosition(View clickView, PageConfig.Config config) {
        String xpath = config.getXpath();
        if (!TextUtils.isEmpty(xpath) && xpath.contains("/LIST")) {
            ViewParent listView = clickView.getParent();
            if (listView instanceof RecyclerView) {
                return ((RecyclerView)listView).getChildAdapterPosition(clickView);
            } else if (listView instanceof ListView) {
                return ((ListView)listView).getPositionForView(clickView);
            } else {
                return findListPosition((View)clickView.getParent(), config);
            }
        }
        return -1;
    }
}
