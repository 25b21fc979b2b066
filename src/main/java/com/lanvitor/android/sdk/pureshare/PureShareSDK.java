/*
 * Keeps one process-wide registry that maps string keys to ExtraAction implementations. Custom
 * share operations look up their name and icon here by type name. The instance is created lazily
 * on the first getInstance call and then reused.
 */
package com.lanvitor.android.sdk.pureshare;

import java.util.HashMap;
import java.util.Map;

public class PureShareSDK {
    private static PureShareSDK sInstance;

    private PureShareSDK() {
    }

    public static PureShareSDK getInstance() {
        if (sInstance == null) {
            sInstance = new PureShareSDK();
        }
        return sInstance;
    }

    private Map<String, ExtraAction> mExtraActions = new HashMap<>();

    /**
     * Registering a key that is already present replaces the earlier implementation.
     */
    public void registerExtraAction(String extraAction, ExtraAction impl) {
        mExtraActions.put(extraAction, impl);
    }

    public boolean hasExtraAction(String extraAction) {
        return mExtraActions.containsKey(extraAction);
    }

    /**
     * Returns null for a key that was never registered.
     */
    public ExtraAction getExtraAction(String extraAction) {
        if (hasExtraAction(extraAction)) {
            return mExtraActions.get(extraAction);
        }
        return null;
    }

    /**
     * An implementation supplies the string and drawable resource ids for a custom option, and
     * handles its click with access to the share popup container.
     */
    public interface ExtraAction {
        /**
         * get item name's resourceId (eg.R.string.item_1)
         */
        int getNameResId();

        /**
         * get item icon img resourceId (eg.R.drawable.item_1)
         */
        int getImageResId();

        /**
         * custom option click action impl
         * @param viewContainer for get all context data
         */
        boolean onClick(ShareCarViewContainer viewContainer);
    }
}
