/*
 * Holds an error code and a message from an error reply. getCode reads the code, and both
 * getMessage and getErrorMessage read the message.
 */
package com.obvovik.dabai.bean2;

public class JsonErrorResult {

    private String error;
    private String message;

    public void setError(String error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The error code; ChatActivity reads it under this name. */
    public String getCode() {
        return error;
    }

    public String getErrorMessage() {
        return message;
    }
}
