/*
 * Stand-in for the Jockey fork (see Jockey): native handling of one event the page sent.
 */
package com.jockey;

import java.util.Map;

public abstract class JockeyHandler {

    /** Handles the page's payload; the listener's result goes back to the page's callback. */
    public abstract void doPerform(Map<Object, Object> payload, OnCompletedListener listener);

    public interface OnCompletedListener {
        void onCompleted(String data);
    }
}
