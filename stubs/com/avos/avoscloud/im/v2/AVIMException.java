// Stand-in for LeanCloud IM's AVIMException (the LeanCloud SDK can't be had here).
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;

public class AVIMException extends AVException {
    public AVIMException(int code, String message) {
        super(code, message);
    }
}
