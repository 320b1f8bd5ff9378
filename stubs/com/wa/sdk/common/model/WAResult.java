// Stand-in for the publisher's SDK (served by no registry): a call's status code and message.
package com.wa.sdk.common.model;

public class WAResult {
    private final int code;
    private final String message;

    public WAResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", message=" + message + "}";
    }
}
