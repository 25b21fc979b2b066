/*
 * Immutable options passed to every plugin's init, created only through Builder; isDebug defaults
 * to false.
 */
package com.lanvitor.android.sdk.NirvanaPush;

/**
 * 各push参数
 */
public final class PushParam {
    private boolean isDebug;

    private PushParam() {
    }

    public boolean isDebug() {
        return isDebug;
    }

    public static class Builder {
        private boolean isDebug;

        /**
         * Returns void, so builder calls cannot be chained.
         */
        public void setDebug(boolean debug) {
            isDebug = debug;
        }

        public PushParam build() {
            PushParam pushParam = new PushParam();
            pushParam.isDebug = isDebug;
            return pushParam;
        }
    }
}
