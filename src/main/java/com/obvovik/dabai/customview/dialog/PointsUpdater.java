/*
 * Advances the points progress by one on the UI thread. When the progress equals maxPoints, it
 * dismisses the dialog and schedules PointsDismissTask.
 */
package com.obvovik.dabai.customview.dialog;

import android.os.Handler;

class PointsUpdater implements Runnable {

    final PointsTimerTask task;

    PointsUpdater(PointsTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.points.progressView.setProgress(task.points.progressView.getProgress() + 1);
        if (task.points.progressView.getProgress() == task.points.maxPoints) {
            task.points.dismiss();
            // The Handler binds to the current thread's looper, which is the UI thread here
            // because this code runs through View.post.
            new Handler().postDelayed(new PointsDismissTask(this), 100);
        }
    }
}
