/*
 * Shows loading and confirm dialogs for one Activity, skipping the show when that Activity is null
 * or finishing. The loading dialog is created once and reused until dismissLoading releases it.
 * Each showConfirm builds a new confirm dialog, and setConfirmCallback then attaches the callback
 * to that latest one.
 */
package com.obvovik.dabai.customview.dialog;

import android.app.Activity;
import android.content.Context;

/**
 * 弹窗管理类：加载弹窗与确认弹窗
 */
public class DialogManager {
    private Activity activity = null;
    private DialogLoading loadingDialog = null;
    private DialogTips tipsDialog = null;
    private DialogConfirm confirmDialog = null;
    private DialogGamePoints pointsDialog = null;

    public DialogManager(Activity activity) {
        if (activity != null) {
            this.activity = activity;
        }
    }

    /**
     * Loading弹窗封装到DialogLoading界面中
     */
    public void showLoading(Context context, String message) {
        if (activity != null && !activity.isFinishing()) {
            // While a loading dialog is held, a later call reuses it and the new message is not
            // applied.
            if (loadingDialog == null) {
                loadingDialog = new DialogLoading(activity, message);
            }
            loadingDialog.show();
        }
    }
    public void dismissLoading() {
        // A finishing activity still closes its dialog; once destroyed, its windows are gone.
        if (activity != null && !activity.isDestroyed()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * Confirm弹窗封装到DialogConfirm界面中
     */
    public void showConfirm(Context context, int theme, int layoutRes, String tips, String title) {
        if (activity != null && !activity.isFinishing()) {
            // Built for each call, so a second call shows its own tips and title.
            confirmDialog = new DialogConfirm(activity, theme, layoutRes, tips, title);
            confirmDialog.show();
        }
    }
    public void setConfirmCallback(ConfirmCallback callback) {
        // Does nothing before the first showConfirm. The callback is read at click time, so
        // setting it after show still works.
        if (confirmDialog != null) {
            confirmDialog.setCallback(callback);
        }
    }

}
