// Stand-in for LeanCloud's AVPush (the LeanCloud SDK can't be had here): no device is notified; the
// last message sent is kept so a test can see that a notification was raised.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

public class AVPush {
    private static String lastSentMessage;

    private AVQuery<?> query;
    private String message;
    private boolean pushToAndroid;

    public void setQuery(AVQuery<?> query) {
        this.query = query;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPushToAndroid(boolean pushToAndroid) {
        this.pushToAndroid = pushToAndroid;
    }

    /**
     * Unlike LeanCloud, which sends the push to its server, this ignores query and pushToAndroid,
     * only records the message, and posts done(null) to the main looper.
     */
    public void sendInBackground(final SendCallback callback) {
        synchronized (AVPush.class) {
            lastSentMessage = message;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(null);
                }
            }
        });
    }

    /** Test hook: the text of the last push sent, or null. */
    public static synchronized String getLastSentMessage() {
        return lastSentMessage;
    }
}
