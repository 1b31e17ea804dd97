/*
 * When run, stops any ongoing vibration. The null check lets it run safely when no vibrator was
 * obtained.
 */
package com.obvovik.dabai.activity;

class RegisterCancelRunnable implements Runnable
{
    final RegisterActivity activity;

    RegisterCancelRunnable(RegisterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (activity.vibrator != null)
        {
            activity.vibrator.cancel();
        }
    }
}
