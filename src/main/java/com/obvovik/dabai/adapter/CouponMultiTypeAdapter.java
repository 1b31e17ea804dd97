/*
 * Renders OrderDetail items as four row kinds: system coupon cards, business coupon cards, and a
 * header row for each of those two groups. getItemViewType and getViewTypeCount tell the list
 * which rows can recycle into each other. Because of that, getView only inflates and looks up
 * views for a new row, and for card rows it then fills the holder from the item's coupon. Header
 * rows come from their own layouts and get no data.
 */
package com.obvovik.dabai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.coupon.OrderDetail;
import com.obvovik.dabai.util2.DrawableUtil;

import java.util.List;

public class CouponMultiTypeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	List<OrderDetail> items;
    Context context;



    //布局类型
    public enum ItemType{
        SYSTEM, BIZ, SYSTEM_TITLE, BIZ_TITLE
    }


    public CouponMultiTypeAdapter(Context context,List<OrderDetail> items){
		inflater = LayoutInflater.from(context);
		this.items = items;
        this.context = context;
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
    public int getItemViewType(int position) {
        OrderDetail detail = items.get(position);
        // Maps BIZ to 0, BIZ_TITLE to 1, SYSTEM to 2 and SYSTEM_TITLE to 3; any other value,
        // including null, falls back to 0. The list only hands a row a recycled view of the same
        // type, so a reused card view always carries a filled holder.
        return detail.getOrderKind() == ItemType.BIZ ? 0 :
                (detail.getOrderKind() == ItemType.BIZ_TITLE ? 1 :
                        (detail.getOrderKind() == ItemType.SYSTEM ? 2 :
                                (detail.getOrderKind() == ItemType.SYSTEM_TITLE ? 3 :
                                        0)));
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct types returned above, which range from 0 to 3.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderDetail detail = items.get(position);
        ViewHolder holder;
        // The item's kind must be one of the four values, or no layout is inflated and convertView
        // is still null when setTag is called.
        if (convertView == null) {
            holder = new ViewHolder();
            // System and business cards share one layout and the same lookups. They differ only in
            // view type, so they never recycle into each other.
            if(detail.getOrderKind() == ItemType.SYSTEM){
                convertView = inflater.inflate(R.layout.item_coupon_info_new, parent, false);
                holder.countCash = (TextView) convertView.findViewById(R.id.tv_count_cash);
                holder.countCoupon = (TextView)convertView.findViewById(R.id.tv_count_coupon);
                holder.couponName = (TextView)convertView.findViewById(R.id.tv_coupon_name);
                holder.description = (TextView)convertView.findViewById(R.id.tv_coupon_description);
                holder.endTime = (TextView)convertView.findViewById(R.id.tv_coupon_end_time);
                holder.cashLayout = (LinearLayout)convertView.findViewById(R.id.lin_cash);
                holder.couponLayout = (LinearLayout)convertView.findViewById(R.id.lin_coupon);
                holder.topLayout = (LinearLayout)convertView.findViewById(R.id.lin_top);
            }else if(detail.getOrderKind() == ItemType.BIZ){
                convertView = inflater.inflate(R.layout.item_coupon_info_new, parent, false);
                holder.countCash = (TextView) convertView.findViewById(R.id.tv_count_cash);
                holder.countCoupon = (TextView)convertView.findViewById(R.id.tv_count_coupon);
                holder.couponName = (TextView)convertView.findViewById(R.id.tv_coupon_name);
                holder.description = (TextView)convertView.findViewById(R.id.tv_coupon_description);
                holder.endTime = (TextView)convertView.findViewById(R.id.tv_coupon_end_time);
                holder.cashLayout = (LinearLayout)convertView.findViewById(R.id.lin_cash);
                holder.couponLayout = (LinearLayout)convertView.findViewById(R.id.lin_coupon);
                holder.topLayout = (LinearLayout)convertView.findViewById(R.id.lin_top);
            }else if(detail.getOrderKind() == ItemType.SYSTEM_TITLE){
                // Header rows keep an empty holder whose fields stay null and are never read,
                // because the binding below runs only for card rows.
                convertView = inflater.inflate(R.layout.item_coupon_system_title, parent, false);
            }else if(detail.getOrderKind() == ItemType.BIZ_TITLE){
                convertView = inflater.inflate(R.layout.item_coupon_biz_title, parent, false);
            }
            convertView.setTag(holder);
		} else {
            holder = (ViewHolder) convertView.getTag();
		}
        if(detail.getOrderKind() == ItemType.BIZ || detail.getOrderKind() == ItemType.SYSTEM){

            // The top strip is rebuilt on each bind with the coupon's own colour, passing radii 5,
            // 5, 0, 0 to DrawableUtil.
            holder.topLayout.setBackgroundDrawable(DrawableUtil.createRoundedDrawable(detail.getCoupon().getColor(), 5.0F, 5.0F, 0.0F, 0.0F));
            // getCouponType() must be non-null. "1" shows the cash panel and other values show the
            // coupon panel. Both visibilities are set because the view may be recycled from a card
            // of the other type.
            if(detail.getCoupon().getCouponType().equals("1")){
                holder.countCash.setText(detail.getCoupon().getContent());
                holder.cashLayout.setVisibility(View.VISIBLE);
                holder.couponLayout.setVisibility(View.INVISIBLE);
            }else{
                holder.countCoupon.setText(detail.getCoupon().getContent());
                holder.cashLayout.setVisibility(View.INVISIBLE);
                holder.couponLayout.setVisibility(View.VISIBLE);
            }
            holder.couponName.setText(detail.getCoupon().getCouponName());
            // The end time is shown after a fixed label.
            holder.endTime.setText("使用期限："+detail.getCoupon().getValidityEndTime());
            holder.description.setText(detail.getCoupon().getDescription());
        }

		return convertView;
	}

    public final class ViewHolder {
        public TextView countCash;
        public TextView countCoupon;
        public TextView couponName;
        public TextView description;
        public TextView endTime;
        public LinearLayout cashLayout;
        public LinearLayout couponLayout;
        public LinearLayout topLayout;
    }

}
