/*
 * Used after the user declines an update. It finishes every activity tracked by ActivityStack and
 * then the splash activity reached through its listener.
 */
package com.obvovik.dabai.activity;

import com.obvovik.dabai.baseactivity.ActivityStack;

class SplashExitRunnable implements Runnable
{
    final SplashUpdateDialogListener parent;

    SplashExitRunnable(SplashUpdateDialogListener splashUpdateDialogListener)
    {
        this.parent = splashUpdateDialogListener;
    }

    @Override
    public void run()
    {
        ActivityStack.finishAll();
        this.parent.activity.finish();
    }
}
