/*
 * After each edit, the watcher passes the full current text to the activity's queryAddresses. It
 * does so only while editing() is true and the text is non-empty, so clearing the field sends no
 * query.
 */
package com.obvovik.dabai.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.obvovik.dabai.util2.StringUtil;

/**
 * Searches addresses (6625) while the user edits the origin. originSet is raised only once the
 * edit field is shown, so text set by the form itself sends nothing.
 */
class OriginTextWatcher implements TextWatcher {
    final TalkTaxiActivity activity;

    OriginTextWatcher(TalkTaxiActivity activity) {
        this.activity = activity;
    }

    /**
     * Subclasses override this to choose which activity flag gates the search.
     */
    boolean editing() {
        return activity.originSet;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editing() && !StringUtil.isEmpty(s.toString())) {
            activity.queryAddresses(s.toString());
        }
    }
}
