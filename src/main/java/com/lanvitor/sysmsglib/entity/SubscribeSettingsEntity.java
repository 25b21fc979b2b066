/*
 * Wraps the subscription groups as one public list. The list's order is kept as given, and a null
 * list stays null.
 */
package com.lanvitor.sysmsglib.entity;

import com.lanvitor.sysmsglib.entity.msgsettting.Subscriptions;

import java.util.List;

/**
 * The user's message subscriptions (SettingsService.getMessageSubscribeSettings): one group a parent type.
 */
public class SubscribeSettingsEntity {
    public List<Subscriptions> list;
}
