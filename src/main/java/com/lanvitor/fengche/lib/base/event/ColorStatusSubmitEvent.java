package com.lanvitor.fengche.lib.base.event;

/**
 * Posted when a colour is tapped that needs no typed text: the choice is final.
 */
public class ColorStatusSubmitEvent {
}
