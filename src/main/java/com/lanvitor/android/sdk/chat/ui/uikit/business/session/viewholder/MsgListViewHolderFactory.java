/*
 * Keeps one registry, shared by the whole process, from a room-list model class to the factory
 * that builds its row holder; register adds or replaces an entry, and getAllViewHolders hands out
 * the registry itself rather than a copy.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder;

import com.lanvitor.android.sdk.chat.ui.factoy.MsgListBaseHolderFactory;
import com.lanvitor.android.sdk.chat.ui.factoy.MsgListHolderDefaultFactory;
import com.lanvitor.android.sdk.chat.ui.rooms.uimodel.RoomUiModel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The holder factory of each row class of the room list. Chat rooms have the default holder until an
 * app registers its own (RhinoIMSdk); providers' rows are registered with their providers.
 */
public final class MsgListViewHolderFactory {

    /**
     * Insertion order is kept, and registering a class again replaces its factory in place without
     * moving it.
     */
    private static final Map<Class, MsgListBaseHolderFactory> factories = new LinkedHashMap<>();

    static {
        factories.put(RoomUiModel.class, new MsgListHolderDefaultFactory());
    }

    private MsgListViewHolderFactory() {
    }

    public static void register(Class modelClass, MsgListBaseHolderFactory factory) {
        factories.put(modelClass, factory);
    }

    public static Map<Class, MsgListBaseHolderFactory> getAllViewHolders() {
        return factories;
    }
}
