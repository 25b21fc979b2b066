/*
 * Plain fields filled from JSON. A null or empty protocol means the item keeps its own share.
 */
package com.lanvitor.android.sdk.pureshare.open.model;

/**
 * The caller's control of one panel item (the route's "control" map, keyed by channel or
 * operation name): a protocol the router opens instead of the item's own share, and whether the
 * panel closes after it.
 */
public class ControlModel {
    public String protocol;
    public boolean dismiss;
}
