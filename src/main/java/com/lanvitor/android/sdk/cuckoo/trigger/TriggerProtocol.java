/*
 * Static entry points that forward trigger enable changes to Cuckoo and report a trigger's enabled
 * state back through a Router callback.
 */
package com.lanvitor.android.sdk.cuckoo.trigger;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.cuckoo.Cuckoo;

import java.util.Collections;

public class TriggerProtocol {

    public static void changeTriggerEnable(String triggerName, int isEnable) {
        Cuckoo.changeTriggerEnable(triggerName, isEnable);
    }

    public static void tempChangeTriggerEnable(String triggerName, int isEnable) {
        Cuckoo.tempChangeTriggerEnable(triggerName, isEnable);
    }

    public static void isTriggerEnable(int callbackId, String triggerName) {
        // The boolean is sent as 1 or 0 under the key "result" to the callback registered under
        // callbackId.
        Router.invokeCallback(callbackId, Collections.singletonMap("result", Cuckoo.isTriggerEnable(triggerName) ? 1 : 0));
    }

}
