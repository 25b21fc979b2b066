package com.lanvitor.android.sdk.qichat.rhino_plugin;

/**
 * RhinoPlugin's extra data: it reads nothing from the chat screen's extras (its order comes with the
 * room), so the type has no fields and PluginDispatcher hands it none.
 */
class ExtraEntity {
}
