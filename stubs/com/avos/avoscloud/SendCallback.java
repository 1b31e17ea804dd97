// Stand-in for LeanCloud's SendCallback (the LeanCloud SDK can't be had here).
package com.avos.avoscloud;

public abstract class SendCallback {
    public abstract void done(AVException e);
}
