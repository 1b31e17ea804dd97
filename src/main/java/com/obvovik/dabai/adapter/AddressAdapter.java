/*
 * Feeds a list of Addresses into a list view, one row per item showing its address and name from
 * the item_didi_addr layout. Each inflated row keeps its two TextViews in a ViewHolder stored as
 * the view's tag, so recycled rows skip the lookups. setItems swaps the backing list and triggers
 * a redraw.
 */
package com.obvovik.dabai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.bean.Addresses;

import java.util.List;

public class AddressAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	List<Addresses> items;

	public AddressAdapter(Context context,List<Addresses> items){
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	/**
	 * Keeps the given list itself, so later changes to that list show up on the next redraw.
	 */
	public void setItems(List<Addresses> items){
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_didi_addr, null);
			holder.address = (TextView)convertView.findViewById(R.id.tv_add);
			holder.name = (TextView)convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.address.setText(items.get(position).getAddress());
		holder.name.setText(items.get(position).getName());
		return convertView;
	}

    public final class ViewHolder {
		public TextView address;
		public TextView name;
	}
}
