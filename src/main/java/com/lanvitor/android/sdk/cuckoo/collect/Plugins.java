/*
 * String names of the collectable plugin types, shared as interface constants.
 */
package com.lanvitor.android.sdk.cuckoo.collect;

public interface Plugins {
    String LOG_PLUGIN         ="systemLog";
    String STACK_PLUGIN       ="pageTrack";
    String NETWORK_PLUGIN     ="network";
    String RN_Bundle_PlUGIN   ="rnBundle";
    String USER_LOG_PLUGIN    ="developLog";
}
