/*
 * Holds a user id, an app name and an options object whose only setting is an integer sound value.
 * Unlike MessageExtra, none of these fields carries @Expose.
 */
package com.lanvitor.sysmsglib.entity;

public class OptionsEntity {

    private String userId;
    private OptionsBean options;
    private String app;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public OptionsBean getOptions() {
        return options;
    }

    public void setOptions(OptionsBean options) {
        this.options = options;
    }

    public static class OptionsBean {

        /**
         * An int, so it reads 0 until set, unlike the string sound in MessageExtra.
         */
        private int sound;

        public int getSound() {
            return sound;
        }

        public void setSound(int sound) {
            this.sound = sound;
        }
    }
}
