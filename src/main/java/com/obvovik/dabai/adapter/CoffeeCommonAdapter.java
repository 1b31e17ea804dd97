/*
 * Lists doctor profiles as single text rows for a dialog, one row per list entry, with recycled
 * rows reusing a ViewHolder kept in the view's tag.
 */
package com.obvovik.dabai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.model.bean.DoctorProfile;

import java.util.ArrayList;
import java.util.List;

public class CoffeeCommonAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<DoctorProfile> items = new ArrayList<DoctorProfile>();

	public CoffeeCommonAdapter(Context context, List<DoctorProfile> items) {
		this.context = context;
		// The caller's list is kept itself rather than copied, so the empty default list is
		// discarded and later changes to the caller's list show once the adapter is refreshed.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
                    R.layout.item_biz_form_coffee_dialog_common,
                    parent,
                    false);
			holder.commonText = (TextView) convertView.findViewById(R.id.tv_common);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DoctorProfile item = this.items.get(position);
        // Joins three fields with commas; for example "A", "B" and "C" give "A,B,C", and a null
        // field appears as the text "null".
        holder.commonText.setText(item.getName()+","+item.getIntroduction()+","+item.getHospital());
		return convertView;
	}

	private class ViewHolder {
        public TextView commonText;
	}
}
