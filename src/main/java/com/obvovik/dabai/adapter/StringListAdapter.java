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

/**
 * Plain text rows, one per string.
 */
public class StringListAdapter extends BaseAdapter{

	/**
	 * context
	 */
	private Context context;

	/**
	 * layout inflater
	 */
	private LayoutInflater inflater;

	/**
	 * string items
	 */
	private List<String> items = new ArrayList<String>();

	/**
	 * constructor
	 */
	public StringListAdapter(Context context, List<String> items){
		this.context = context;
		if(this.items.size() != 0){
			this.items.clear();
		}
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Replaces the list and redraws. clear() empties the previously held list object itself, so a
	 * caller still holding it sees it emptied. That same list passed back is kept as it is.
	 */
	public void setItems(List<String> items){
		if(this.items != items){
			this.items.clear();
		}
		this.items = items;
		this.notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		StringViewHolder holder;
		if(convertView == null){
			holder = new StringViewHolder();
			convertView = inflater.inflate(R.layout.item_biz_form_coffee_dialog_common, parent, false);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_common);
			convertView.setTag(holder);
		} else {
			holder = (StringViewHolder) convertView.getTag();
		}
		
		String text = this.items.get(position);
		holder.textView.setText(text);
		return convertView;
	}
	
	private class StringViewHolder{
		public TextView textView;
	}

}
