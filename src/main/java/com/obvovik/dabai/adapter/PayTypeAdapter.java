/*
 * Lists payment type codes as rows of readable names. getView recycles a row through the holder
 * kept in its tag and maps each code string to its label.
 */
package com.obvovik.dabai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvovik.dabai.R;

import java.util.ArrayList;
import java.util.List;

public class PayTypeAdapter extends BaseAdapter{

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
	private List<String> items = new ArrayList<String>();
	
	/**
	 * constructor
	 */
	public PayTypeAdapter(Context context, List<String> items){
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
		PayTypeViewHolder holder;
		if(convertView == null){
			holder = new PayTypeViewHolder();
			convertView = inflater.inflate(R.layout.item_biz_form_coffee_dialog_common, parent, false);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_common);
			convertView.setTag(holder);
		} else {
			holder = (PayTypeViewHolder) convertView.getTag();
		}
		
		String payType = this.items.get(position);
		// Code "1" shows the Alipay label and "2" the WeChat Pay label. Any other code writes
		// nothing, so a recycled row keeps its previous text and a new row keeps the layout's
		// text. A null code throws NullPointerException.
		if(payType.equals("1")){
			holder.textView.setText("支付宝支付");
		} else if(payType.equals("2")){
			holder.textView.setText("微信支付");
		}
		
		return convertView;
	}
	
	private class PayTypeViewHolder{
		public TextView textView;
	}

}
