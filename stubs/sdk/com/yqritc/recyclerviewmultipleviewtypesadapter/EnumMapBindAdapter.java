/*
 * Stand-in for recyclerview-multiple-viewtypes-adapter 1.1.0 (com.yqritc, not served by any
 * registry): a DataBindAdapter whose view types are the constants of an enum, each with its binder.
 */
package com.yqritc.recyclerviewmultipleviewtypesadapter;

import java.util.HashMap;
import java.util.Map;

public abstract class EnumMapBindAdapter<E extends Enum<E>> extends DataBindAdapter {

    private final Map<E, DataBinder> mBinderMap = new HashMap<>();

    /** The rows of all binders. */
    @Override
    public int getItemCount() {
        int count = 0;
        for (DataBinder binder : mBinderMap.values()) {
            count += binder.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return getEnumFromPosition(position).ordinal();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends DataBinder> T getDataBinder(int viewType) {
        return (T) mBinderMap.get(getEnumFromOrdinal(viewType));
    }

    /** The rows before this position that have the same view type. */
    @Override
    public int getBinderPosition(int position) {
        E type = getEnumFromPosition(position);
        int binderPosition = 0;
        for (int i = 0; i < position; i++) {
            if (getEnumFromPosition(i) == type) {
                binderPosition++;
            }
        }
        return binderPosition;
    }

    public void putBinder(E e, DataBinder binder) {
        mBinderMap.put(e, binder);
    }

    public abstract E getEnumFromPosition(int position);

    public abstract E getEnumFromOrdinal(int ordinal);
}
