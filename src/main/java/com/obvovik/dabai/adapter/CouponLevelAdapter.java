/*
 * Shows CouponTemplate entries as cards, choosing per row between a cash panel and a coupon panel.
 * Enabled coupons show their full content, and disabled ones show only the short name. The host
 * sets editMode and selectedId and then redraws. In edit mode the row whose id matches selectedId
 * plays a flip-and-fade; outside edit mode every bound row slides in. Taps on a title go through
 * TitleClickListener to the OnCouponClickListener set here, and taps on the content go to a
 * ContentClickListener.
 */
package com.obvovik.dabai.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.bean.coupon.CouponTemplate;

import java.util.List;

public class CouponLevelAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CouponTemplate> items;
    /**
     * Package-visible so the click listeners can read it at tap time; it must be set before any
     * title is tapped.
     */
    OnCouponClickListener listener;
	private String selectedId;
    /**
     * Also read by the click listeners when a tap happens, so they report the mode current at the
     * tap, not the mode when the row was bound.
     */
    boolean editMode = false;
    private Animation animLeftIn;
    private Animation animRightIn;
    private Context context;
    private int defaultLimit = 100;

    public CouponLevelAdapter(Context context, List<CouponTemplate> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
		animLeftIn = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
        animRightIn = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
	}

	public void setListener(OnCouponClickListener listener) {
		this.listener = listener;
	}

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

	/**
	 * Compared against each coupon's id with equals; null matches no coupon, so no row flips.
	 */
	public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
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
		final CouponTemplate coupon = items.get(position);

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_coupon_info_level,parent, false);
			holder.countCash = (TextView) convertView.findViewById(R.id.tv_count_cash);
			holder.countCoupon = (TextView)convertView.findViewById(R.id.tv_count_coupon);
			holder.couponName = (TextView)convertView.findViewById(R.id.tv_coupon_name);
			holder.description = (TextView)convertView.findViewById(R.id.tv_coupon_description);
			holder.endTime = (TextView)convertView.findViewById(R.id.tv_coupon_end_time);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.cashLayout = (LinearLayout)convertView.findViewById(R.id.lin_cash);
			holder.couponLayout = (LinearLayout)convertView.findViewById(R.id.lin_coupon);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.lin_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        // getCouponType() must be non-null. Type "1" shows the cash panel and any other value
        // shows the coupon panel. INVISIBLE rather than GONE keeps the hidden panel's space
        // reserved.
        if(coupon.getCouponType().equals("1")){
            holder.countCash.setText(coupon.getContent());

            holder.cashLayout.setVisibility(View.VISIBLE);
            holder.couponLayout.setVisibility(View.INVISIBLE);
        }else{
            holder.countCoupon.setText(coupon.getContent());

            holder.cashLayout.setVisibility(View.INVISIBLE);
            holder.couponLayout.setVisibility(View.VISIBLE);
        }
        holder.couponName.setText(coupon.getCouponName());
        holder.endTime.setText("使用期限："+coupon.getValidityEndTime());
        holder.description.setText(coupon.getDescription());
        holder.title.setText(coupon.getShortName());

        // Both branches set both views, since a recycled row may arrive in the opposite state.
        if(coupon.isEnabled()){
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.INVISIBLE);
        }else{
            holder.title.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.INVISIBLE);
        }

        if(editMode) {
            // The flip replays each time this row is bound while it stays selected in edit mode.
            if(coupon.getId().equals(this.selectedId)){
                    // flip and fade in the selected coupon
                    ObjectAnimator animator = ObjectAnimator.ofFloat(convertView, "rotationX", new float[]{180.0F, 360.0F});
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(convertView, "alpha", new float[]{0.0F, 0.5F, 1.0F});
                    AnimatorSet animatorSet = new AnimatorSet();
                    // play().with() runs the 180 to 360 degree rotation and the 0, 0.5, 1 fade
                    // together over one second.
                    animatorSet.play(animator).with(alphaAnimator);
                    animatorSet.setDuration(1000L);
                    animatorSet.start();
            }
            }else{
            // One Animation instance is shared by every row bound outside edit mode.
            animLeftIn.setDuration(1000);
            convertView.setAnimation(animLeftIn);

        }
        // New listeners are made on each bind so a recycled view reports its current coupon and
        // position, not those of the row it showed before.
        holder.title.setOnClickListener(new TitleClickListener(this, coupon, position));
        holder.contentLayout.setOnClickListener(new ContentClickListener(this, coupon, position));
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
        public LinearLayout contentLayout;
		public TextView title;
	}
	/**
	 * position is the adapter position the row had when it was bound.
	 */
	public  interface  OnCouponClickListener{
        public void onItemClick(String couponId, boolean editMode, int position);
    }

}
