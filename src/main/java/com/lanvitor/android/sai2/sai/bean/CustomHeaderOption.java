/*
 * Maps a request's sorted query string to the headers that Sai adds.
 */
package com.lanvitor.android.sai2.sai.bean;

import java.util.Map;

public interface CustomHeaderOption {
    Map<String, String> option(String param);
}
