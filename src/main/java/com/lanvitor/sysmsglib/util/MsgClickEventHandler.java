/*
 * Defines the contract the card click code calls. Each method gets the context and the message
 * mapping, and reports whether a link was opened.
 */
package com.lanvitor.sysmsglib.util;

import android.content.Context;

import com.lanvitor.sysmsglib.entity.MsgMapperEntity;

/**
 * Opens a clicked card's body or footer link; false when there is none to open.
 */
public interface MsgClickEventHandler {
    boolean handleBodyLink(Context context, MsgMapperEntity msgEntity);

    boolean handleFooterLink(Context context, MsgMapperEntity msgEntity);
}
