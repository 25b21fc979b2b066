package com.lanvitor.fengche.lib.base.event;

/**
 * Posted when the "other colour" row is tapped: the user types the colour.
 */
public class ShowColorInputEvent {
}
