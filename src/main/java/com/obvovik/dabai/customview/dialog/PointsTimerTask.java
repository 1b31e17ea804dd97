/*
 * Each Timer tick posts a PointsUpdater to the progress view, which moves the update onto the UI
 * thread.
 */
package com.obvovik.dabai.customview.dialog;

import java.util.TimerTask;

class PointsTimerTask extends TimerTask {
    final DialogGamePoints points;

    PointsTimerTask(DialogGamePoints points) {
        this.points = points;
    }

    @Override
    public void run() {
        points.progressView.post(new PointsUpdater(this));
    }
}
