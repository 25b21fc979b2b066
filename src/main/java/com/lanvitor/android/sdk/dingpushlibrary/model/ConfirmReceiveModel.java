/*
 * Holds the text of the confirm-receipt window; Builder starts from a default prompt that
 * setContent replaces.
 */
package com.lanvitor.android.sdk.dingpushlibrary.model;

/**
 * What the confirm-receipt window says.
 */
public class ConfirmReceiveModel {

    private String content;

    public String getContent() {
        return content;
    }

    public static class Builder {

        /**
         * create copies the current text, so one builder can make several models.
         */
        private String content = "请确认已收到此消息";

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public ConfirmReceiveModel create() {
            ConfirmReceiveModel model = new ConfirmReceiveModel();
            model.content = content;
            return model;
        }
    }
}
