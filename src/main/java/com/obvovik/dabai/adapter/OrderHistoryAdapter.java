/*
 * Adapter for an order-history ListView. filterItems keeps order and pay messages whose status is
 * "1" and records each one's source index. getView inflates a layout per message type and fills in
 * the title, the last four characters of the order number, the amount converted from fen to yuan,
 * the trimmed task time and the comment. The filtered list replaces the caller's list, so getCount
 * and every position refer to filtered rows, and positionMap maps them back to source indexes.
 * getItemViewType and getViewTypeCount must agree so that ListView recycles only matching layouts.
 */
package com.obvovik.dabai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.bean2.ChatMessage;
import com.obvovik.dabai.bean2.ChatMessage.ChatItemType;
import com.obvovik.dabai.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists only order and pay messages whose status is "1"; every other message type is dropped when
 * the list is set.
 */
public class OrderHistoryAdapter extends BaseAdapter {

	/**
	 * Maps each visible row to its index in the list last passed to filterItems. For example,
	 * input [pay "1", order "0", order "1"] gives {0→0, 1→2}.
	 */
	public HashMap<Integer, Integer> positionMap = new HashMap<Integer, Integer>();
	/**
	 * Number of rows kept by the last filter; it always equals the size of the filtered list.
	 */
	public int visibleCount = 0;

	private static String TAG = OrderHistoryAdapter.class.getSimpleName();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Filtered copy built by filterItems, never the list passed in; every position-based method
	 * indexes into this list.
	 */
	private List<ChatMessage> items;

	/**
	 * Filtering also happens here, so positionMap and visibleCount are filled before the first
	 * getView. A null list throws on items.size().
	 */
	public OrderHistoryAdapter(Context context, List<ChatMessage> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = filterItems(items);
	}

	/**
	 * Resets positionMap and visibleCount, then rebuilds both, so only the last call's mapping
	 * survives. A null status throws, because equals is called on it.
	 */
	public List<ChatMessage> filterItems(List<ChatMessage> items) {
		positionMap.clear();
		visibleCount = 0;
		List<ChatMessage> nItems = new ArrayList<ChatMessage>();
		// Walks the input in order, so kept rows keep their relative order and positionMap keys
		// run 0, 1, 2 with no gaps.
		for (int i = 0; i < items.size(); i++) {
			// Short-circuiting means the extra object is dereferenced only for the matching type,
			// so a pay message never touches getExtraOrder. An order message whose extra order is
			// null does throw. Coffee, taxi and other types never pass this test.
			if ((items.get(i).getType() == ChatItemType.ACTION_ORDER && items
					.get(i).getExtraOrder().getStatus().equals("1"))
					|| (items.get(i).getType() == ChatItemType.ACTION_PAY && items
							.get(i).getExtraPay().getStatus()
							.equals("1"))) {
				nItems.add(items.get(i));
				// The post-increment stores the old value as the key and then counts up, so the
				// first kept row gets key 0 and visibleCount ends equal to the number kept.
				positionMap.put(visibleCount++, i);
				LogUtil.logInfo(TAG, "count=" + visibleCount + "  i=" + i);
			}
		}
		// A new list; the caller's list is neither changed nor kept.
		return nItems;
	}

	/**
	 * Returns the filtered list, not the one last passed in.
	 */
	public List<ChatMessage> getItems() {
		return items;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the list itself. setItems
	 * does both.
	 */
	public void updateItems(List<ChatMessage> items) {
		this.items = filterItems(items);
	}

	/**
	 * Use this once the adapter is attached to a view, so the new rows are drawn at once.
	 */
	public void setItems(List<ChatMessage> items) {
		this.items = filterItems(items);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Filtered row count, equal to visibleCount after any filter.
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids are not stable across setItems calls.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Maps the message type to a layout slot from 0 to 4. Since filterItems keeps only order
		// and pay messages, only 0 and 1 occur in practice. Every value must stay below
		// getViewTypeCount, as ListView requires.
		ChatMessage item = this.items.get(position);
		if (item.getType() == ChatItemType.ACTION_ORDER) {
			return 0;
		} else if (item.getType() == ChatItemType.ACTION_PAY) {
			return 1;
		} else if (item.getType() == ChatItemType.ACCTION_BIZ_FROM_COFFEE) {
			return 2;
		} else if (item.getType() == ChatItemType.ACCTION_BIZ_FROM_TAXI) {
			return 3;
		}
		return 4;
	}

	@Override
	public int getViewTypeCount() {
		// Five slots match the return values 0 through 4 above; changing one without the other
		// breaks view recycling.
		return 5;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChatMessage item = this.items.get(position);

		ViewHolder holder = null;
		// ListView hands back a recycled view only for the same view type, so the cached holder
		// carries the fields this item type needs.
		if (convertView == null) {
			holder = new ViewHolder();
			if (item.getType() == ChatItemType.ACTION_ORDER) {
				// Inflated with a null parent, so the layout params on the XML root are not
				// applied.
				convertView = inflater.inflate(
						R.layout.item_chat_action_order_history, null);
				holder.orderTitle = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.orderId = (TextView) convertView
						.findViewById(R.id.tv_order_id);
				holder.orderAmount = (TextView) convertView
						.findViewById(R.id.tv_amount);
				holder.orderTaskTime = (TextView) convertView
						.findViewById(R.id.tv_task_at_time);
				holder.orderComment = (TextView) convertView
						.findViewById(R.id.tv_comment);
				holder.orderConfirm = (TextView) convertView
						.findViewById(R.id.tv_confirm);
				holder.orderCancel = (TextView) convertView
						.findViewById(R.id.tv_order_cancle);
				convertView.setTag(holder);
			} else if (item.getType() == ChatItemType.ACTION_PAY) {
				convertView = inflater.inflate(
						R.layout.item_chat_action_pay_history, null);
				holder.payTitle = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.payOrderId = (TextView) convertView
						.findViewById(R.id.tv_order_id);
				holder.payAmount = (TextView) convertView
						.findViewById(R.id.tv_amount);
				holder.payTaskTime = (TextView) convertView
						.findViewById(R.id.tv_task_at_time);
				holder.payComment = (TextView) convertView
						.findViewById(R.id.tv_comment);
				holder.payConfirm = (TextView) convertView
						.findViewById(R.id.tv_confirm);
				holder.payCancel = (TextView) convertView
						.findViewById(R.id.tv_cancel);
				convertView.setTag(holder);
			} else if (item.getType() == ChatItemType.ACCTION_BIZ_FROM_COFFEE) {
				convertView = inflater.inflate(
						R.layout.item_chat_action_biz_form_coffee_history,
						null);
				holder.coffeeTitle = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.coffeePrice = (TextView) convertView
						.findViewById(R.id.tv_price);
				holder.coffeeNumber = (TextView) convertView
						.findViewById(R.id.tv_number);
				holder.coffeeStatus = (TextView) convertView
						.findViewById(R.id.tv_status);
				holder.menuList = (ListView) convertView
						.findViewById(R.id.lv_menu);
				convertView.setTag(holder);
			} else if (item.getType() == ChatItemType.ACCTION_BIZ_FROM_TAXI) {
			} else if (item.getType() == ChatItemType.ACCTION_BIZ_FROM_PAY_NEW) {
			}
		} else {
			// Reuses the holder stored by setTag when this view was first inflated for the same
			// type.
			holder = (ViewHolder) convertView.getTag();
		}

		if (item.getType() == ChatItemType.ACTION_ORDER) {
			holder.orderTitle.setText(item.getExtraOrder().getTitle());
			String id = item.getExtraOrder().getOrderNo();
			// Shows only the last four characters. An order number shorter than four characters
			// throws StringIndexOutOfBoundsException.
			holder.orderId.setText("订单号：" + id.substring(id.length() - 4, id.length()));
			// amount is in fen; insert the decimal point to show yuan
			StringBuffer sb = new StringBuffer(item.getExtraOrder().getAmount());
			// One digit: "5" becomes "0.05".
			if (sb.length() == 1) {
				// The three inserts at index 0 build the prefix in reverse: "5" → "05" → ".05" →
				// "0.05".
				sb = sb.insert(0, "0");
				sb = sb.insert(0, ".");
				sb = sb.insert(0, "0");
				LogUtil.logInfo(TAG, sb.toString());
			} else if (sb.length() == 2) {
				// Two digits: "25" → ".25" → "0.25".
				sb = sb.insert(0, ".");
				sb = sb.insert(0, "0");
			} else if (sb.length() > 2)
				sb = sb.insert(sb.length() - 2, ".");
			// An empty amount matches no branch and shows only the unit; a null amount has already
			// thrown in the StringBuffer constructor.
			holder.orderAmount.setText(sb + "元");
			String time = item.getExtraOrder().getTaskAt();
			// Drops the last three characters of taskAt. A value shorter than three characters
			// throws.
			holder.orderTaskTime.setText(time.substring(0, time.length() - 3));
			holder.orderComment.setText(item.getExtraOrder().getComment());
		}
		if (item.getType() == ChatItemType.ACTION_PAY) {
			// Pay rows are bound the same way as order rows, but from the extra pay object and
			// into the holder's pay fields.
			holder.payTitle.setText(item.getExtraPay().getTitle());
			String id = item.getExtraPay().getOrderNo();
			// Last four characters, as for orders; a shorter number throws here too.
			holder.payOrderId.setText("订单号：" + id.substring(id.length() - 4, id.length()));
			// Same fen-to-yuan formatting as the order amount above.
			StringBuffer sb = new StringBuffer(item.getExtraPay().getAmount());
			if (sb.length() == 1) {
				sb = sb.insert(0, "0");
				sb = sb.insert(0, ".");
				sb = sb.insert(0, "0");
			} else if (sb.length() == 2) {
				sb = sb.insert(0, ".");
				sb = sb.insert(0, "0");
			} else if (sb.length() > 2)
				sb = sb.insert(sb.length() - 2, ".");
			holder.payAmount.setText(sb + "元");
			String time = item.getExtraPay().getTaskAt();
			// Same three-character trim as the order time; a shorter value throws.
			holder.payTaskTime.setText(time.substring(0, time.length() - 3));
			holder.payComment.setText(item.getExtraPay().getComment());
		}
		if (item.getType() == ChatItemType.ACCTION_BIZ_FROM_TAXI) {
		}
		if (item.getType() == ChatItemType.ACCTION_BIZ_FROM_PAY_NEW) {
		}
		return convertView;
	}

	/**
	 * One holder class serves every row type. Only the fields of the inflated layout are set; the
	 * rest stay null.
	 */
	private class ViewHolder {
		public TextView orderTitle;
		public TextView orderId;
		public TextView orderAmount;
		public TextView orderTaskTime;
		public TextView orderComment;
		public TextView orderConfirm;
		public TextView orderCancel;

		public TextView payTitle;
		public TextView payOrderId;
		public TextView payAmount;
		public TextView payTaskTime;
		public TextView payComment;
		public TextView payConfirm;
		public TextView payCancel;

		/**
		 * Set only for the coffee layout. ViewHolder is an inner class, so getView can write these
		 * private fields directly.
		 */
		private TextView coffeeTitle;
		private TextView coffeePrice;
		private TextView coffeeNumber;
		private TextView coffeeStatus;
		private ListView menuList;
	}
}
