/*
 * Enqueues Retrofit calls and records each one with a tag, so that cancelWork can cancel every
 * call still recorded and then empty the record.
 */
package com.lanvitor.fengche.lib.basemvp;

import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.Call;
import retrofit2.Callback;

public class MvpBaseRepository implements MvpRepository {
    /**
     * Keyed weakly, so a call that nothing else references can drop out of the map by itself.
     */
    private final Map<Call, String> callTags = new WeakHashMap<>();

    /**
     * 请求
     * @param tag call 的标记
     */
    public void enqueueCall(String tag, Call call, Callback callback) {
        call.enqueue(callback);
        callTags.put(call, tag);
    }

    @Override
    public void cancelWork() {
        cancelAllCalls();
    }

    private void cancelAllCalls() {
        for (Call call : callTags.keySet()) {
            call.cancel();
        }
        callTags.clear();
    }
}
