/*
 * Shows appointment items as one text row each, built from each item's coupon detail according to
 * its type, with a ViewHolder in the view tag so recycled rows skip the lookup.
 */
package com.obvovik.dabai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.bean.merchant.MerchantCouponTemplate;
import com.obvovik.dabai.model.bean.AppointmentItem;

import java.util.ArrayList;
import java.util.List;

public class DrinkPriceAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<AppointmentItem> items = new ArrayList<AppointmentItem>();

	public DrinkPriceAdapter(Context context, List<AppointmentItem> items) {
		this.context = context;
		// The caller's list is kept by reference, and the empty default list is replaced at once.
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
		// Ids equal positions, so they are not stable across list changes.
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
			// Reuses the common dialog row layout and its single text view, the same one
			// CoffeeCommonAdapter fills.
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_common);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each item must have a detail, since getType is called on it without a check.
		MerchantCouponTemplate item = this.items.get(position).getDetail();
		// A type of "1" gives content + "元" + name, for example "30" gives "30元" followed
		// by the name. "2" uses "折" instead. Any other value, including null, shows only the
		// name. "1".equals does not throw on null.
		if ("1".equals(item.getType())) {
			String price = item.getContent() + "元" + item.getName();
			holder.priceText.setText(price);
		} else if ("2".equals(items.get(position).getDetail().getType())) {
			String price = item.getContent() + "折" + item.getName();
			holder.priceText.setText(price);
		} else {
			// setText always replaces the old text, so a recycled row that last showed a price is
			// fully overwritten here.
			holder.priceText.setText(item.getName());
		}
		return convertView;
	}

	private class ViewHolder {
        public TextView priceText;
	}
}
