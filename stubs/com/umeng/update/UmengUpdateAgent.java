// Stand-in for Umeng update's UmengUpdateAgent (the Umeng SDK can't be had here): the update service's published
// version is none unless a test's own call sets one. A check tells the listener set at that time, on the main thread,
// "update" (status 0, with a response) when the published version is above the app's versionCode, else "no update"
// (status 1). showUpdateDialog keeps the response it is given; no dialog is drawn.
package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    public static final int STATUS_UPDATE = 0;
    public static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener updateListener;
    private static int publishedVersion;
    private static UpdateResponse shownUpdate;

    /** Test hook: the version published on the update service (0, the default: none). */
    public static void publishVersionForTest(int versionCode) {
        publishedVersion = versionCode;
    }

    /** Test hook: the response the update dialog was last asked to show (null: none). */
    public static UpdateResponse getShownUpdate() {
        return shownUpdate;
    }

    public static void setDefault() {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    private static UmengDialogButtonListener dialogListener;

    // No dialog is drawn; the listener is kept for the test hook below.
    public static void setDialogListener(UmengDialogButtonListener listener) {
        dialogListener = listener;
    }

    /** Test hook: the dialog listener set last (a test presses an update dialog button with it). */
    public static UmengDialogButtonListener getDialogListener() {
        return dialogListener;
    }

    public static void update(Context context) {
        check(context);
    }

    public static void forceUpdate(Context context) {
        check(context);
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        shownUpdate = response;
    }

    // The listener is read when the answer arrives: the app sets it right after asking.
    private static void check(Context context) {
        final boolean newer;
        try {
            // Umeng asks its update server; here only the version a test sets counts, so with the
            // default of 0, any versionCode of 0 or more gives no update.
            newer = publishedVersion > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (updateListener != null) {
                    // Only statuses 0 and 1 are sent from here; Umeng's no-wifi and time-out
                    // answers never arrive.
                    updateListener.onUpdateReturned(newer ? STATUS_UPDATE : STATUS_NO_UPDATE, newer ? new UpdateResponse() : null);
                }
            }
        });
    }
}
