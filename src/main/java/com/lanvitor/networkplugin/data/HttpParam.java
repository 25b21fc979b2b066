/*
 * Key and value pair with public string fields.
 */
package com.lanvitor.networkplugin.data;

public class HttpParam {
    public String key;
    public String value;
}
