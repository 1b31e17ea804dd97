/*
 * Shows the selected order items as cart rows with a shortened name, quantity, price and add, cut
 * and mark controls. getView binds fresh click listeners to each row for the item it shows. Those
 * listeners read this adapter's listener field, so clicks reach whichever SelectedMenuListener was
 * set last. setItems swaps the list and asks the widget to redraw.
 */
package com.obvovik.dabai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.model.bean.OrderItem;

import java.util.ArrayList;
import java.util.List;

public class SelectedMenuAdapter extends BaseAdapter{

	/**
	 * context
	 */
	private Context context;
	
	/**
	 * layout inflater
	 */
	private LayoutInflater inflater;
	
	/**
	 * order items
	 */
	private List<OrderItem> items = new ArrayList<OrderItem>();
	
	/**
	 * listener
	 */
	SelectedMenuListener listener;
	
	/**
	 * constructor
	 */
	public SelectedMenuAdapter(Context context, List<OrderItem> items){
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}
	
	public void setItems(List<OrderItem> items){
		this.items = items;
		this.notifyDataSetChanged();
	}
	
	public void setListener(SelectedMenuListener l){
		// Must be set before any add or cut click, since those listeners call methods on this
		// field; while it is null, such a click throws NullPointerException.
		this.listener = l;
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override 
	public View getView(int position, View convertView, ViewGroup parent){
		CartViewHolder holder;
		if (convertView == null){
			holder = new CartViewHolder();
			convertView = inflater.inflate(R.layout.item_biz_form_coffee_selected_menu, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
			holder.numberView = (TextView) convertView.findViewById(R.id.tv_number);
			holder.addButton = (ImageView) convertView.findViewById(R.id.iv_add);
			holder.cutButton = (ImageView) convertView.findViewById(R.id.iv_cut);
			holder.markView = (TextView) convertView.findViewById(R.id.tv_mark);
			convertView.setTag(holder);
		} else {
			holder = (CartViewHolder) convertView.getTag();
		}
		
		OrderItem orderItem = this.items.get(position);
		String nameText = orderItem.getCode() + " (" +orderItem.getDescription()+ ")";
		// Names longer than 12 characters keep their first 12 and gain "...", so "LATTE (hot,
		// large)" becomes "LATTE (hot, ...". The check counts UTF-16 chars, not glyphs.
		if(nameText.length() > 12){
			String substring = nameText.substring(0, 12);
			holder.nameView.setText(substring + "...");
		} else {
			holder.nameView.setText(nameText);
		}
		
		holder.numberView.setText(orderItem.getQuantity() + "");
		holder.priceView.setText("￥"+orderItem.getService().getPrice());
		// Listeners are replaced on every bind, so a recycled row's buttons act on the item it now
		// shows, not the one it showed before.
		holder.addButton.setOnClickListener(new AddClickListener(this, orderItem)); 
		holder.cutButton.setOnClickListener(new CutClickListener(this, orderItem)); 
		holder.markView.setOnClickListener(new MarkClickListener(this, orderItem)); 
		
		return convertView;
	}
	
	/**
	 * Receives cart row actions: onNumberChanged gets true from the add button and false from the
	 * cut button, together with that row's order item.
	 */
	public interface SelectedMenuListener
	{
		/**
		 * 数量改变
		 * @param increase
		 */
		void onNumberChanged(boolean increase, OrderItem item);
		
		void onMarkClicked(OrderItem item);
	}
	
	private class CartViewHolder{
		private TextView nameView;
		private TextView priceView;
		private TextView numberView;
		private TextView markView;
		private ImageView cutButton;
		private ImageView addButton;
	}
	
}
