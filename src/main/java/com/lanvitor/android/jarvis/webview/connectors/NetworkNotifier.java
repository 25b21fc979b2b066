/*
 * Passes network records from web pages to registered listeners. JarvisWebviewConfig owns one
 * instance and forwards add, remove and notify to it; the constructor and add/remove are
 * package-private, so outside code manages listeners through the config. Each notify turns the
 * incoming ResultWebNetworkItem into one Network object and hands that same object to every
 * listener in the order they were added. An exception from one listener is printed and the rest
 * still run.
 */
package com.lanvitor.android.jarvis.webview.connectors;

import com.lanvitor.android.jarvis.webview.bridge.model.ResultWebNetworkItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkNotifier {

    /**
     * Duplicates are allowed: a listener added twice is notified twice, and one removeListener
     * call drops only its first entry.
     */
    private List<OnNetworkNotifyListener> listeners = new ArrayList<>();

    NetworkNotifier() {
    }

    void addListener(OnNetworkNotifyListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener 不能为空");
        }
        listeners.add(listener);
    }

    void removeListener(OnNetworkNotifyListener listener) {
        listeners.remove(listener);
    }

    public void notifyNetwork(ResultWebNetworkItem item) {
        // One shared object for all listeners; its fields are public and mutable, so a change made
        // by one listener is seen by the ones after it.
        Network network = new Network(item);
        for (OnNetworkNotifyListener l : listeners) {
            try {
                l.onNotified(network);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static final class Network {

        public Request request = new Request();
        public Response response;
        public Extra extra;

        /**
         * The item must be non-null. A missing request, response or extra section becomes empty
         * strings, an empty header map and -1 for the status code, startDate and duration. Headers
         * are copied into new maps, so listeners never change the item's maps, while other fields
         * of a present section are copied as they are and may be null.
         */
        Network(ResultWebNetworkItem item) {
            if (item.request != null) {
                request.url = item.request.url;
                request.method = item.request.method;
                request.header = new HashMap<>();
                if (item.request.header != null) {
                    request.header.putAll(item.request.header);
                }
                request.body = item.request.body;
            } else {
                request.url = "";
                request.method = "";
                request.header = new HashMap<>();
                request.body = "";
            }
            response = new Response();
            if (item.response != null) {
                response.statusCode = item.response.statusCode;
                response.header = new HashMap<>();
                if (item.response.header != null) {
                    response.header.putAll(item.response.header);
                }
                response.body = item.response.body;
            } else {
                response.statusCode = -1;
                response.header = new HashMap<>();
                response.body = "";
            }
            extra = new Extra();
            if (item.extra != null) {
                extra.startDate = item.extra.startDate;
                extra.duration = item.extra.duration;
                extra.error = item.extra.error;
                extra.visibleViewName = item.extra.visibleViewName;
            } else {
                extra.startDate = -1;
                extra.duration = -1;
                extra.error = "";
                extra.visibleViewName = "";
            }
        }

        public static class Request {

            public String url;

            public String method;

            public Map<String, String> header;

            public String body;
        }

        public static class Response {

            public int statusCode;

            public Map<String, String> header;

            public String body;
        }

        public static class Extra {

            public long startDate;
            public long duration;
            public String error;
            public String visibleViewName;
        }
    }

    public static interface OnNetworkNotifyListener {

        void onNotified(Network network);
    }
}
