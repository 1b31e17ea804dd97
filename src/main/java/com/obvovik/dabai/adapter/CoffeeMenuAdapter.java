/*
 * Binds order items to rows showing each item's code and quantity, with recycled rows reusing a
 * ViewHolder kept in the view tag.
 */
package com.obvovik.dabai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.model.bean.OrderItem;

import java.util.ArrayList;
import java.util.List;

public class CoffeeMenuAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<OrderItem> items = new ArrayList<OrderItem>();

	/**
	 * Takes the list before the context, unlike the sibling adapters; the list is kept by
	 * reference, not copied.
	 */
	public CoffeeMenuAdapter(List<OrderItem> items, Context context) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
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
		// Ids are just positions, so they change whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_chat_action_biz_form_coffee_menu, parent,
					false);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_coffee_name);
			holder.countText = (TextView) convertView
					.findViewById(R.id.tv_coffee_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Read before the position check, so position 2 still needs a real entry in the list even
		// though its fields are not shown.
		OrderItem item = this.items.get(position);
		// The third row shows "······" instead of its item, with no count. Rows after it still
		// bind normally.
		if (position == 2) {
			holder.nameText.setText("······");
			holder.countText.setText("");
		} else {
			holder.nameText.setText(item.getCode());
			// A quantity of 3 shows as "×3".
			holder.countText.setText("×" + item.getQuantity());
		}
		return convertView;
	}

	private class ViewHolder {
		TextView nameText;
		TextView countText;
	}
}
