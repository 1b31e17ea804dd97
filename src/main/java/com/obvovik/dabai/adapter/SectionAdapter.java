/*
 * Shows each ValueBean's content in a recycled row and serves a section index over the same list.
 * setItems replaces the list and redraws, so both section lookups then scan the new items.
 */
package com.obvovik.dabai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.bean2.ValueBean;

import java.util.List;

/**
 * Rows are indexed by the first character of each item's getHead(), and the section number is
 * that character's code.
 */
public class SectionAdapter extends BaseAdapter implements SectionIndexer {
	private LayoutInflater inflater;
	List<ValueBean> items;
	
	public SectionAdapter(Context context,List<ValueBean> items){
		inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	public void setItems(List<ValueBean> items){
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.item_aa_content, parent, false);
			holder.text = (TextView)convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.text.setText(items.get(position).getContent());
		return convertView;
	}
	
	@Override
	public int getSectionForPosition(int position) {
		// getHead() must be non-empty, or charAt(0) throws. Example: "Bei" gives section 66.
		return items.get(position).getHead().charAt(0);
	}

	@SuppressLint("DefaultLocale")
	@Override
	public int getPositionForSection(int section) {
		// A linear scan that returns the first row whose head starts with the section's character,
		// or -1 if none does. getHead() must be non-empty for every row checked.
		for(int i = 0; i < getCount(); i++) {
			// The head is upper-cased here but not in getSectionForPosition, so "bei" is found for
			// section 66 even though its own section is 98.
			String sortStr = items.get(i).getHead().toUpperCase();
			if (sortStr.charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section labels are supplied; only the two int mappings above are available.
		return null;
	}

    public final class ViewHolder {
		public TextView text;
	}

}
