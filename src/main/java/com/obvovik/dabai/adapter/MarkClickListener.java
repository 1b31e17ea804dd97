/*
 * Per-row click handler built from a SelectedMenuAdapter and one OrderItem. Each tap passes that
 * same item object to onMarkClicked, wherever the row has moved since.
 */
package com.obvovik.dabai.adapter;

import android.view.View;

import com.obvovik.dabai.model.bean.OrderItem;

/**
 * Forwards the clicked item to the adapter's listener. The listener is read at click time and
 * must already be set.
 */
class MarkClickListener implements View.OnClickListener{
    private final OrderItem item;
    final SelectedMenuAdapter adapter;

    MarkClickListener(SelectedMenuAdapter adapter, OrderItem item) {
        this.adapter = adapter;
        this.item = item;
    }


	@Override
	public void onClick(View view) {
		this.adapter.listener.onMarkClicked(item);
	}
}
