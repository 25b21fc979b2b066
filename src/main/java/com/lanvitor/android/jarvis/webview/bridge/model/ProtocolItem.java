/*
 * Holds one request from the page in one of two forms: a protocol with its data, or a module name
 * with a selector. Nothing here checks which pair is filled, so both may be null.
 */
package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.Map;

/**
 * A route protocol from the page with its data, or a module and selector to call.
 */
@Keep
public final class ProtocolItem implements Serializable {
    private String protocol;
    /**
     * Values are typed Object, so nested maps, lists and numbers pass through without type checks.
     */
    private Map<String, Object> data;
    private String moduleName;
    private String moduleSelector;

    public String getProtocol() {
        return protocol;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleSelector() {
        return moduleSelector;
    }
}
