/*
 * When run, gets the InputMethodManager from the EditText's context and asks it to show the soft
 * keyboard for that EditText.
 */
package com.obvovik.dabai.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows the soft input keyboard for a specified EditText.
 */
class ShowSoftInputRunnable implements Runnable {

    final TalkTaxiActivity activity;
    private final EditText editText;

    ShowSoftInputRunnable(TalkTaxiActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void run() {
        InputMethodManager imm =
            (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 requests neither an implicit nor a forced show.
        imm.showSoftInput(editText, 0);
    }
}
