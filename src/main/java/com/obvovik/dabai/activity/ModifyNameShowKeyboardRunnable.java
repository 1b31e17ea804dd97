/*
 * When run, asks the input method manager to show the soft keyboard for the name field. It gets
 * the manager from the field's own context and passes no flags.
 */
package com.obvovik.dabai.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ModifyNameShowKeyboardRunnable implements Runnable
{
    final ModifyNameActivity activity;

    ModifyNameShowKeyboardRunnable(ModifyNameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        ((InputMethodManager)activity.nameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.nameEdit, 0);
    }
}
