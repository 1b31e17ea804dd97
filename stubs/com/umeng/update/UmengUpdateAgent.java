// Stand-in for Umeng update's UmengUpdateAgent (the Umeng SDK can't be had here): there is no update
// service, so a check tells the listener set at that time "no update" (status 1), on the main thread,
// and no dialog is ever shown.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    public static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener updateListener;

    public static void setDefault() {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    // No update is ever offered, so no dialog button is ever pressed.
    public static void setDialogListener(UmengDialogButtonListener listener) {
    }

    public static void update(Context context) {
        check();
    }

    public static void forceUpdate(Context context) {
        check();
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }

    // The listener is read when the answer arrives: the app sets it right after asking.
    private static void check() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (updateListener != null) {
                    updateListener.onUpdateReturned(STATUS_NO_UPDATE, null);
                }
            }
        });
    }
}
