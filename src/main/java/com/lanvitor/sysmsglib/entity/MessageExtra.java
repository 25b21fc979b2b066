/*
 * Extra data carried with a message: a trace id, a protocol string, a message id, a BusinessType
 * and a sound name, all marked @Expose for Gson. The two setters setBussinessType and
 * setBusinessType write the same field.
 */
package com.lanvitor.sysmsglib.entity;

import com.google.gson.annotations.Expose;

public class MessageExtra {

    @Expose
    private String traceId;
    @Expose
    private String protocol;
    @Expose
    private String messageId;
    @Expose
    private BusinessType businessType;
    /**
     * Starts as "default". When an instance is built through the implicit no-argument constructor,
     * as Gson does when one exists, a payload without a sound keeps "default".
     */
    @Expose
    private String sound = "default";

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }


    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public BusinessType getBusinessType() {
        return businessType;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    //拼写有误的旧方法名，与setBusinessType相同
    public void setBussinessType(BusinessType businessType) {
        this.businessType = businessType;
    }

    public void setBusinessType(BusinessType businessType) {
        this.businessType = businessType;
    }

}
