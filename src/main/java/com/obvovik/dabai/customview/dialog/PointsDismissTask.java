/*
 * Runs 100 ms after the points dialog closes: it explodes that dialog's progress view, cancels its
 * timer and calls its callback if one is set.
 */
package com.obvovik.dabai.customview.dialog;

class PointsDismissTask implements Runnable {

    final PointsUpdater updater;

    PointsDismissTask(PointsUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        // explosionField must already be assigned on the dialog.
        updater.task.points.explosionField.explode(updater.task.points.progressView);
        if (updater.task.points.timer != null) {
            updater.task.points.timer.cancel();
        }
        if (updater.task.points.callback != null) {
            updater.task.points.callback.onConfirm();
        }
    }
}
