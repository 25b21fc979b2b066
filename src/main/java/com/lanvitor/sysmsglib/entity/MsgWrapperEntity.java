/*
 * One page of messages: a count and the list of MsgEntity items. transform returns this same
 * instance, so the object is used unchanged.
 */
package com.lanvitor.sysmsglib.entity;

import java.io.Serializable;
import java.util.List;

import retrofit2.ext.Transformable;

public class MsgWrapperEntity implements Serializable, Transformable<MsgWrapperEntity> {
    public int count;
    public List<MsgEntity> list;

    @Override public MsgWrapperEntity transform() {
        return this;
    }
}
