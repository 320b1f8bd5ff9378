// Stand-in for the Facebook SDK (its AARs need support libraries no registry here serves), a
// sign-in and sharing service that is not rebuilt: a game request to send.
package com.facebook.share.model;

public class GameRequestContent {
    private final Builder builder;

    GameRequestContent(Builder builder) {
        this.builder = builder;
    }

    public String getTitle() {
        return builder.title;
    }

    public String getMessage() {
        return builder.message;
    }

    public String getData() {
        return builder.data;
    }

    public String getTo() {
        return builder.to;
    }

    public static class Builder {
        private String title;
        private String message;
        private String data;
        private String to;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setTo(String to) {
            this.to = to;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
