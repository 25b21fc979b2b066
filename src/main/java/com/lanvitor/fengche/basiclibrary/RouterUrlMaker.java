package com.lanvitor.fengche.basiclibrary;

import android.text.TextUtils;

import java.util.Map;

/**
 * des:dfc协议构造类
 */

public class RouterUrlMaker {

    public static String makeDfcProtocol(String openType,String path, Map<String,String> params){
       return makeDfcProtocolByType(openType,path,params);
    }

    /**
     * 打开带回调的dfc协议
     */
    public static String makeDfcProtocolOpenCallBack(String path,Map<String,String> params){
        return  makeDfcProtocol("open_callback",path,params);
    }

    /**
     * 打开dfc协议
     */
    public static String makeDfcProtocolOpen(String path,Map<String,String> params){
        return  makeDfcProtocol("open",path,params);
    }

    private static String makeDfcProtocolByType(String openType,String path,Map<String,String> params) {
        StringBuilder builder = new StringBuilder();
        String url = "dfc://" + openType + "/" + path;
        if (params==null)
            return url;
        for (String key : params.keySet()) {
            if (!TextUtils.isEmpty(builder.toString())){
                builder.append("&");
            }
            if (TextUtils.isEmpty(key))
                continue;
            builder.append(key);
            builder.append("=");
            // A null or empty value still writes the key and "=", just with nothing after it.
            if (!TextUtils.isEmpty(params.get(key)))
                builder.append(params.get(key));
        }
        // When the map is empty, or every key is empty, nothing was appended, so the URL is
        // returned without a "?".
        if (TextUtils.isEmpty(builder.toString()))
            return url;
        return url+"?"+builder.toString();
    }
}
