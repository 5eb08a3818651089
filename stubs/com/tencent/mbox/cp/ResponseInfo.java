package com.tencent.mbox.cp;

/**
 * STAND-IN for the reply of Tencent's MBox client SDK, which cannot be had here: a code (0 for
 * success) and a message.
 */
public final class ResponseInfo {
    private int code;
    private String message;

    public ResponseInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }
}
