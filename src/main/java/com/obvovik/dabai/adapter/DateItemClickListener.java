/*
 * Highlights the tapped date by first greying every visible date label, then coloring this one
 * red, an order that keeps the new highlight from being reset.
 */
package com.obvovik.dabai.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

class DateItemClickListener implements View.OnClickListener {
    final HorizontalDateAdapter adapter;
    private final TextView textView;

    DateItemClickListener(HorizontalDateAdapter adapter, TextView textView) {
        this.adapter = adapter;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        adapter.resetTextColors(adapter.listView);
        textView.setTextColor(Color.parseColor("#CD302F"));
    }
}
