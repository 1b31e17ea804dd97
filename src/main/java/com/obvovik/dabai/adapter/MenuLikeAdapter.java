/*
 * Feeds a list widget one row per category, showing the category name and the label of its first
 * option prefixed with the yuan sign. getView reuses a recycled row through the holder kept in its
 * tag. The category list is held by reference, so the caller's later edits appear on the next
 * redraw.
 */
package com.obvovik.dabai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.model.bean.Category;
import com.obvovik.dabai.model.bean.Option;

import java.util.ArrayList;
import java.util.List;

public class MenuLikeAdapter extends BaseAdapter{
	/**
	 * context
	 */
	private Context context;
	
	/**
	 * layout inflater
	 */
	private LayoutInflater inflater;
	
	/**
	 * 分类物品列表
	 */
	private List<Category> items = new ArrayList<Category>();
	
	/**
	 * constructor
	 */
	public MenuLikeAdapter(Context context, List<Category> items){
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount(){
		return this.items.size();
	}
	
	@Override
	public Object getItem(int position){
		return this.items.get(position);
	}
	
	@Override
	public long getItemId(int position){
		return position;
	}
	
	@Override 
	public View getView(int position, View convertView, ViewGroup parent){
		MenuLikeViewHolder holder;
		// A row is inflated only when none is recycled; the holder caches its text views for
		// reuse.
		if (convertView == null){
			holder = new MenuLikeViewHolder();
			convertView = inflater.inflate(R.layout.item_biz_form_coffee_dialog_menu_like, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_menu_name);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_price_big);
			holder.normalPriceView = (TextView) convertView.findViewById(R.id.tv_price_normal);
			holder.smallPriceView = (TextView) convertView.findViewById(R.id.tv_price_small);
			convertView.setTag(holder);
		} else {
			holder = (MenuLikeViewHolder) convertView.getTag();
		}
		
		Category item = this.items.get(position);
		holder.nameView.setText(item.getName());
		
		List<Option> options = item.getOptions();
		// Precondition: each category needs at least one option, since get(0) on an empty list
		// throws IndexOutOfBoundsException. An option label of "28" shows as "￥28".
		holder.priceView.setText("￥" + options.get(0).getLabel());
		
		return convertView;
	}
	
	private class MenuLikeViewHolder{
		public TextView nameView;
		public TextView smallPriceView;
		public TextView normalPriceView;
		public TextView priceView;
	}
}
