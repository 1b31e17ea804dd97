package com.obvovik.dabai.activity;

import android.view.inputmethod.InputMethodManager;

class ModifyNameShowKeyboardRunnable implements Runnable
{
    final ModifyNameActivity activity;

    ModifyNameShowKeyboardRunnable(ModifyNameActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Shows the soft keyboard for nameEdit; flag 0 passes no extra show options.
     */
    @Override
    public void run()
    {
        ((InputMethodManager)activity.nameEdit.getContext().getSystemService("input_method")).showSoftInput(activity.nameEdit, 0);
    }
}
