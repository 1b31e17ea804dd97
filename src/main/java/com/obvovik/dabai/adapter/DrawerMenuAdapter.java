/*
 * Builds drawer menu rows from ResultBean items, each with a title, an icon drawable resource and
 * an optional count. Views are recycled through a ViewHolder in the tag, so each bind resets the
 * badge and the count visibility.
 */
package com.obvovik.dabai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.bean2.ResultBean;

import java.util.List;

public class DrawerMenuAdapter extends BaseAdapter{
	private static String TAG = DrawerMenuAdapter.class.getSimpleName();
	private LayoutInflater inflater;
	List<ResultBean> items;
    int selectedIndex = 0;

	public DrawerMenuAdapter(Context context,List<ResultBean> items){
		inflater = LayoutInflater.from(context);
		this.items = items;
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
			
			convertView = inflater.inflate(R.layout.item_drawer_menu, parent, false);
			holder.label = (TextView)convertView.findViewById(R.id.tv_item);
			holder.icon = (ImageView) convertView.findViewById(R.id.imv);
			holder.badge = (TextView) convertView.findViewById(R.id.tv_bage);
            holder.number = (TextView) convertView.findViewById(R.id.tv_number);
			holder.container = (LinearLayout) convertView.findViewById(R.id.lin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.label.setText(items.get(position).getTitle());
        // getIcon() is a drawable resource id applied as the icon's background.
        holder.icon.setBackgroundResource(items.get(position).getIcon());
		// The badge is hidden on every bind, whatever the item holds.
		holder.badge.setVisibility(View.INVISIBLE);
        // A count of 0 removes the number with GONE so it takes no space; a count of 5 shows "5".
        if (items.get(position).getCount() != 0) {
            // Appending "" makes a String. Passing the int alone would pick the setText overload
            // that treats it as a string resource id.
            holder.number.setText(items.get(position).getCount()+"");
            holder.number.setVisibility(View.VISIBLE);
        } else {
            holder.number.setVisibility(View.GONE);
        }

		return convertView;
	}

    public final class ViewHolder {
		public TextView label;
		public ImageView icon;
		public TextView badge;
        public TextView number;
		public LinearLayout container;
	}
}
