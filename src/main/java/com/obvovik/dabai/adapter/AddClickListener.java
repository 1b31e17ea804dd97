/*
 * Forwards a click on a cart row's add button to the adapter's listener, reporting an increase for
 * the order item that was bound when the row was drawn.
 */
package com.obvovik.dabai.adapter;

import android.view.View;

import com.obvovik.dabai.model.bean.OrderItem;

/**
 * add button click listener
 *
 */
 class AddClickListener implements View.OnClickListener
{
	private final OrderItem item;
	final SelectedMenuAdapter adapter;
	
	AddClickListener(SelectedMenuAdapter adapter, OrderItem item){
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v){
		this.adapter.listener.onNumberChanged(true, this.item);
	}
}
