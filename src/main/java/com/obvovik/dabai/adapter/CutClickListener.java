/*
 * Forwards a click on a cart row's cut button to the adapter's listener, reporting a decrease for
 * the order item that was bound when the row was drawn.
 */
package com.obvovik.dabai.adapter;

import android.view.View;

import com.obvovik.dabai.model.bean.OrderItem;

/**
 * cut button click listener
 *
 */
class CutClickListener implements View.OnClickListener
{
	private final OrderItem item;
	final SelectedMenuAdapter adapter;
	
	CutClickListener(SelectedMenuAdapter adapter, OrderItem item){
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v){
		this.adapter.listener.onNumberChanged(false, this.item);
	}
}
