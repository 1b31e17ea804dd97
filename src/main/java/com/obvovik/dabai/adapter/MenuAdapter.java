/*
 * Feeds a list widget one row per menu category, showing the category name and up to three price
 * texts. getView reuses a recycled row through the holder stored in its tag and clears the price
 * texts. It then fills them from the category's options when priceMode is 0, or from its services
 * in any other mode. The category list is held by reference, so changes to the caller's list show
 * on the next redraw.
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
import com.obvovik.dabai.model.bean.ServiceItem;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter{
	/**
	 * context
	 */
	private Context context;
	
	/**
	 * layout inflater
	 */
	private LayoutInflater inflater;
	
	/**
	 * 商品列表
	 */
	private List<Category> items = new ArrayList<Category>();
	
	/**
	 * 价格显示模式
	 */
	private int priceMode;
	
	/**
	 * constructor
	 */
	public MenuAdapter(Context context, List<Category> items, int priceMode){
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		this.priceMode = priceMode;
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
		MenuViewHolder holder;
		// A new row is inflated only when there is none to recycle; the holder keeps its four text
		// views so later calls skip the lookups.
		if (convertView == null){
			holder = new MenuViewHolder();
			convertView = inflater.inflate(R.layout.item_biz_form_coffee_dialog_menu1, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_menu_name);
			holder.bigPriceView = (TextView) convertView.findViewById(R.id.tv_price_big);
			holder.normalPriceView = (TextView) convertView.findViewById(R.id.tv_price_normal);
			holder.smallPriceView = (TextView) convertView.findViewById(R.id.tv_price_small);
			convertView.setTag(holder);
		} else {
			holder = (MenuViewHolder) convertView.getTag();
		}
		
		Category item = this.items.get(position);
		holder.nameView.setText(item.getName());
		
		List<Option> options = item.getOptions();
		List<ServiceItem> services = item.getServices();
		
		// Price views not written below stay empty, so a reused row shows no price of the category
		// it showed before.
		holder.smallPriceView.setText("");
		holder.normalPriceView.setText("");
		holder.bigPriceView.setText("");
		for(int i = 0 ; i < options.size() ; i ++){
			Option option = options.get(i);
			if(priceMode == 0){
				
				// Options are first matched by id, so "0", "1" and "2" go to the small, normal and
				// big price text.
				if(option.getId().equals("0")){
					holder.smallPriceView.setText(option.getLabel());
				} else if(options.get(i).getId().equals("1")){
					holder.normalPriceView.setText(option.getLabel());
				} else if(options.get(i).getId().equals("2")){
					holder.bigPriceView.setText(option.getLabel());
				}
				// This position check runs after the id match and writes the label again by index:
				// the first option to small, the second to normal, and every later one to big. So
				// with options whose ids come in the order "2","1","0", the index order decides
				// what is shown.
				if(i == 0){
					holder.smallPriceView.setText(option.getLabel());
				} else if(i == 1){
					holder.normalPriceView.setText(option.getLabel());
				} else {
					holder.bigPriceView.setText(option.getLabel());
				}
			} else {
				// In any other mode only the big price text is used. It is computed from the
				// services, not from the current option, so each pass of the outer loop writes the
				// same value.
				if(services.size() > 1){
					// Finds the lowest service price: for prices "12.5" and "10" it ends at 10.0,
					// which is shown as "10.0+". Each price must parse as a float, or parseFloat
					// throws NumberFormatException.
					float minPrice = Float.parseFloat(services.get(0).getPrice());
					for(int j = 0 ; j < services.size() ; j ++ ){
						if(minPrice > Float.parseFloat(services.get(j).getPrice())){
							minPrice = Float.parseFloat(services.get(j).getPrice());
						}
					}
					
					holder.bigPriceView.setText(minPrice + "+");
				} else {
					// With exactly one service, its price string is shown unchanged and without
					// the plus; with no services, get(0) throws IndexOutOfBoundsException.
					holder.bigPriceView.setText(services.get(0).getPrice());
				}
			}
		}
		
		return convertView;
	}
	
	private class MenuViewHolder{
		public TextView nameView;
		public TextView smallPriceView;
		public TextView normalPriceView;
		public TextView bigPriceView;
	}
}
