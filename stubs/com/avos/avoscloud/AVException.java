// Stand-in for LeanCloud's AVException (the LeanCloud SDK can't be had here): an error with a code.
package com.avos.avoscloud;

public class AVException extends Exception {
    /**
     * The code is kept, but unlike LeanCloud's AVException there is no getCode to read it back.
     */
    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }
}
