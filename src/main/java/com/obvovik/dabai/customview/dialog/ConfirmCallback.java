/*
 * Defines the single callback that the dialogs in this package call when the user confirms.
 */
package com.obvovik.dabai.customview.dialog;

/**
 * 自定义弹窗中的回调接口，弹出一个弹窗，需要实现该接口，提供一个相应的回调，由用户实现其中的业务逻辑。
 */
public interface ConfirmCallback {
    public void onConfirm();
}
