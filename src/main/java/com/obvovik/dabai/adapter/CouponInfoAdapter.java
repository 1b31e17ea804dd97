/*
 * Lists CouponBean entries with their content, coupon name and count, and greys out any entry
 * whose count is the placeholder "暂无". Rows are recycled through a ViewHolder kept in the view's
 * tag. A reused view may come from the other kind of row, so every bind sets colours and
 * visibility for whichever case applies.
 */
package com.obvovik.dabai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.bean2.CouponBean;

import java.util.List;

public class CouponInfoAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	List<CouponBean> items;

	public CouponInfoAdapter(Context context,List<CouponBean> items){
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
			convertView = inflater.inflate(R.layout.item_coupon_info, null);
			holder.content = (TextView)convertView.findViewById(R.id.tv_content);
			holder.couponName = (TextView)convertView.findViewById(R.id.tv_coupon_name);
			holder.count = (TextView)convertView.findViewById(R.id.tv_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// getCount() must be non-null. The placeholder row shows its count text unchanged, in
		// grey, with the coupon name hidden but still taking up its space.
		if(items.get(position).getCount().equals("暂无")){
			holder.content.setText(items.get(position).getContent());
			holder.content.setTextColor(Color.parseColor("#A7A7A7"));
			holder.couponName.setVisibility(View.INVISIBLE);
			holder.count.setText(items.get(position).getCount());
			holder.count.setTextColor(Color.parseColor("#A7A7A7"));
		}else{
			holder.content.setText(items.get(position).getContent());
			// A recycled "暂无" row is greyed and hides the name, so both are restored here.
			holder.content.setTextColor(Color.parseColor("#CD302F"));
			holder.count.setTextColor(Color.parseColor("#333333"));
			holder.couponName.setVisibility(View.VISIBLE);
			holder.couponName.setText(items.get(position).getCouponName());
			// Real counts get the "张" unit appended, so a count of "3" reads "3张".
			holder.count.setText(items.get(position).getCount()+"张");
		}

		return convertView;
	}

    public final class ViewHolder {
		public TextView content;
		public TextView couponName;
		public TextView count;
	}
}
