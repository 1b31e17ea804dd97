/*
 * When run, gets the InputMethodManager from the EditText's context and hides the soft keyboard
 * tied to that EditText's window token.
 */
package com.obvovik.dabai.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the soft input keyboard for an EditText.
 */
class HideSoftInputRunnable implements Runnable {

    final TalkTaxiActivity activity;
    private final EditText editText;

    HideSoftInputRunnable(TalkTaxiActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void run() {
        InputMethodManager imm =
            (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 adds no extra conditions to the hide request.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
