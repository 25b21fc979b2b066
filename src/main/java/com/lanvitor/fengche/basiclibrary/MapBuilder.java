/*
 * A String-keyed ArrayMap whose and method puts one entry and returns the same map, so several
 * puts can be chained.
 */
package com.lanvitor.fengche.basiclibrary;

import android.support.v4.util.ArrayMap;

/**
 * 本类用来构造K-V 类型的map
 */
public class MapBuilder<V>  extends ArrayMap<String,V>{

    public MapBuilder<V> and(String key, V value){
        super.put(key,value);
        return this;
    }
}
