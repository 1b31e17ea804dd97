package com.obvovik.dabai.activity;

class DialogPostRunnable implements Runnable
{
    final DialogActivity activity;

    DialogPostRunnable(DialogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Starts the first progress tick after one step interval of waveDuration / gainPoints,
        // unless the dialog was closed in the meantime.
        if (!activity.isFinishing())
        {
            activity.handler.postDelayed(activity.delayedTask, activity.waveDuration / activity.gainPoints);
        }
    }
}
