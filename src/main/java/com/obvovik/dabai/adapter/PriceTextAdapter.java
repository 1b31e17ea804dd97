/*
 * Lists service items as one text line each, built from the item's code and price. getView
 * recycles rows through the holder kept in its tag. The item list is held by reference, so changes
 * in the caller's list appear when the widget redraws.
 */
package com.obvovik.dabai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.model.bean.ServiceItem;

import java.util.ArrayList;
import java.util.List;

public class PriceTextAdapter extends BaseAdapter{

	/**
	 * context
	 */
	private Context context;
	
	/**
	 * inflater
	 */
	private LayoutInflater inflater;
	
	/**
	 * items
	 */
	private List<ServiceItem> items = new ArrayList<ServiceItem>();
	
	/**
	 * constructor
	 */
	public PriceTextAdapter(Context context, List<ServiceItem> items){
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount(){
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
	public View getView(int position, View convertView, ViewGroup parent) {
		PriceTextViewHolder holder;
		if(convertView == null){
			holder = new PriceTextViewHolder();
			convertView = inflater.inflate(R.layout.item_biz_form_coffee_dialog_common, parent, false);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_common);
			convertView.setTag(holder);
		} else {
			holder = (PriceTextViewHolder) convertView.getTag();
		}
		
		ServiceItem item = this.items.get(position);
		// Two spaces separate the code and the price, so code "M" with price "28" shows as "M
		// ￥28". The price string is shown as given, without parsing or formatting.
		holder.textView.setText(item.getCode() + "  ￥" + item.getPrice());
		return convertView;
	}
	
	private class PriceTextViewHolder{
		public TextView textView;
	}

}
