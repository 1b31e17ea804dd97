/*
 * Turns a list of ChatMessage items into ListView rows, one layout per item type, with a
 * ViewHolder kept in each row's tag to cache view lookups. getView inflates a row on first use,
 * then binds text, amounts, statuses, colours and click listeners from the message's typed
 * payload: extra order, extra pay, taxi form, booking form or common card order. Row buttons and
 * links do not act themselves. They create small listener objects that carry the adapter, the
 * bind-time position and a model, and these forward to the single ChatActionListener set by the
 * host. Because rows are recycled, each bind must overwrite any view state an earlier message
 * could have left.
 */
package com.obvovik.dabai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.bean2.ChatMessage;
import com.obvovik.dabai.bean2.LeanCloudChatDataExtraCommonCardOrderBean;
import com.obvovik.dabai.model.bean.BookingDetail;
import com.obvovik.dabai.model.bean.OrderItem;
import com.obvovik.dabai.bean.DidiInfoBean;
import com.obvovik.dabai.bean.TaxiOrderBean;
import com.obvovik.dabai.bean.taxi.info.TaxiOrderInfo;
import com.obvovik.dabai.customview.viewpager.ViewBlinker;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util2.StringUtil;

import java.util.List;

/**
 * ListView adapter that renders ChatMessage items into eight row layouts chosen by getAaContent:
 * text in, text out, time, order, pay, taxi form, coffee form and the newer pay card.
 */
@SuppressLint("NewApi")
public class ChatAdapter extends BaseAdapter {
    /**
     * Log tag used by every LogUtil call in this adapter.
     */
    private static String TAG = ChatAdapter.class.getSimpleName();

    /**
     * Used to build the inflater, the coffee menu adapters and the colour lookups in the apply
     * methods.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * The data behind getCount, getItem, getItemViewType and getView. setMessages replaces it;
     * otherwise it is the caller's own list.
     */
    private List<ChatMessage> messages;

    /**
     * Package-private so that listener classes in this package, such as BizFormAgainClickListener,
     * can reach it through their owner field. It is null until setListener is called.
     */
    ChatActionListener listener;

    /**
     * The list is held by reference, not copied. It must be non-null because getCount reads its
     * size, and changes the caller makes show only after notifyDataSetChanged.
     */
    public ChatAdapter(Context context, List<ChatMessage> messages) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.messages = messages;
    }

    /**
     * Swaps in a new list and redraws every visible row.
     */
    public void setMessages(List<ChatMessage> messages) {
        // The list is assigned before notifyDataSetChanged because the redraw calls getCount and
        // getView, which must already see the new list.
        this.messages = messages;
        this.notifyDataSetChanged();
    }

    /**
     * One listener serves every row. Replacing it also affects rows that are already bound,
     * because their listeners read it at tap time.
     */
    public void setListener(ChatActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Throws if the list is null. An empty list gives zero rows, and getView is then never
        // called.
        return this.messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the ChatMessage itself, typed as Object, so callers cast it back.
        return this.messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with a message when items are inserted
        // or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage message = this.messages.get(position);
        // Maps each ChatItemType to a view type in 0..7, which ListView uses so that it only
        // passes back a convertView inflated for the same type. Any unlisted type falls back to 0,
        // the INPUT layout. These numbers and getViewTypeCount must change together.
        return message
                .getType() == ChatMessage.ChatItemType.INPUT ? 0
                : message.getType() == ChatMessage.ChatItemType.OUTPUT ? 1
                : message.getType() == ChatMessage.ChatItemType.TIME ? 2
                : message.getType() == ChatMessage.ChatItemType.ACTION_ORDER ? 3
                : message.getType() == ChatMessage.ChatItemType.ACTION_PAY ? 4
                : message.getType() == ChatMessage.ChatItemType.ACCTION_BIZ_FROM_TAXI ? 5
                : message.getType() == ChatMessage.ChatItemType.ACCTION_BIZ_FROM_COFFEE ? 6
                : message.getType() == ChatMessage.ChatItemType.ACCTION_BIZ_FROM_PAY_NEW ? 7 : 0;

    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of values getItemViewType can return (0..7). A smaller count lets
        // ListView hand a row of another layout to getView, and its ViewHolder would then lack the
        // fields the bind code reads.
        return 8;
    }

    /**
     * NewApi suppression covers calls such as setCompoundDrawablesRelativeWithIntrinsicBounds,
     * which needs API level 17.
     */
    @SuppressLint({"NewApi", "ResourceAsColor"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Ends up as the row's holder. A new row gets only the fields of its own layout, and a
        // recycled row brings the fields filled when it was first inflated.
        ViewHolder holder = null;
        final ChatMessage message = this.messages.get(position);
        // The first time a row is created, its layout and holder fields follow the message type.
        // Later binds reuse them, because ListView only recycles within one view type.
        if (convertView == null) {
            holder = new ViewHolder();
            if (message
                    .getType() == ChatMessage.ChatItemType.INPUT) {
                // Inflated with attachToRoot false, so ListView attaches the row itself while the
                // layout's own LayoutParams still come from parent.
                convertView = this.inflater.inflate(R.layout.item_chat_from_msg, parent, false);
                holder.content = (TextView) convertView.findViewById(R.id.chat_from_content);
            } else if (message
                    .getType() == ChatMessage.ChatItemType.OUTPUT) {
                convertView = this.inflater.inflate(R.layout.item_chat_send_msg, parent, false);
                // INPUT and OUTPUT both store their text view in holder.content, each layout under
                // its own id.
                holder.content = (TextView) convertView.findViewById(R.id.chat_send_content);
            } else if (message
                    .getType() == ChatMessage.ChatItemType.TIME) {
                convertView = this.inflater.inflate(R.layout.item_chat_time, parent, false);
                // The time row has this single view.
                holder.createDate = (TextView) convertView.findViewById(R.id.chat_item_createDate);
            } else if (message
                    .getType() == ChatMessage.ChatItemType.ACTION_ORDER) {
                // The order and pay layouts reuse ids such as tv_title and tv_order_id. Each
                // lookup runs inside its own inflated row, so the two holders never mix.
                convertView = this.inflater.inflate(R.layout.item_chat_action_order, parent, false);
                holder.orderTitle = (TextView) convertView.findViewById(R.id.tv_title);
                holder.orderId = (TextView) convertView.findViewById(R.id.tv_order_id);
                holder.orderAmount = (TextView) convertView.findViewById(R.id.tv_amount);
                holder.orderTaskTime = (TextView) convertView.findViewById(R.id.tv_task_at_time);
                holder.orderComment = (TextView) convertView.findViewById(R.id.tv_comment);
                holder.orderConfirm = (TextView) convertView.findViewById(R.id.tv_confirm);
                holder.orderCancel = (TextView) convertView.findViewById(R.id.tv_order_cancle);

                // The three status blocks, of which the binding below shows exactly one for a
                // non-empty status.
                holder.orderNotDealLayout = (LinearLayout) convertView.findViewById(R.id.lin_not_deal);
                holder.orderDealedLayout = (LinearLayout) convertView.findViewById(R.id.lin_dealed);
                holder.orderDealedCancelLayout = (LinearLayout) convertView.findViewById(R.id.lin_dealed_cancle);
            } else if (message
                    .getType() == ChatMessage.ChatItemType.ACTION_PAY) {
                convertView = this.inflater.inflate(R.layout.item_chat_action_pay, parent, false);
                holder.payTitle = (TextView) convertView.findViewById(R.id.tv_title);
                holder.payOrderId = (TextView) convertView.findViewById(R.id.tv_order_id);
                holder.payAmount = (TextView) convertView.findViewById(R.id.tv_amount);
                holder.payTaskTime = (TextView) convertView.findViewById(R.id.tv_task_at_time);
                holder.payComment = (TextView) convertView.findViewById(R.id.tv_comment);
                holder.payConfirm = (TextView) convertView.findViewById(R.id.tv_confirm);
                // The pay layout's cancel button is looked up under tv_cancel, while the order
                // layout uses tv_order_cancle.
                holder.payCancel = (TextView) convertView.findViewById(R.id.tv_cancel);

                holder.payNotDealLayout = (LinearLayout) convertView.findViewById(R.id.lin_not_deal);
                holder.payDealedLayout = (LinearLayout) convertView.findViewById(R.id.lin_dealed);
                holder.payDealedCancelLayout = (LinearLayout) convertView.findViewById(R.id.lin_dealed_cancle);
            } else if (message
                    .getType() == ChatMessage.ChatItemType.ACCTION_BIZ_FROM_TAXI) {
                // The taxi layout holds the views of every taxi state at once. Binding switches
                // between states by visibility, not by inflating a different layout.
                convertView = this.inflater.inflate(R.layout.item_chat_action_biz_form_taxi, parent, false);
                holder.taxiOrigin = (TextView) convertView.findViewById(R.id.tv_origin);
                holder.taxiDestination = (TextView) convertView.findViewById(R.id.tv_destination);
                holder.taxiCouponCount = (TextView) convertView.findViewById(R.id.tv_coupon_count);
                holder.taxiCount = (TextView) convertView.findViewById(R.id.tv_count);
                holder.taxiCancel = (TextView) convertView.findViewById(R.id.tv_cancel);

                holder.taxiIsAskingForCar = (TextView) convertView.findViewById(R.id.tv_is_asking_for_car);
                holder.taxiDriverNameAndPhone = (TextView) convertView.findViewById(R.id.tv_driver_name_and_phone);
                holder.taxiJourneyStatus = (TextView) convertView.findViewById(R.id.tv_journey_status);
                // The image that blinks while a car is being requested.
                holder.taxiAskingForCarImage = (ImageView) convertView.findViewById(R.id.imv_is_asking_for_car);

                holder.taxiAskingForCarLayout = (LinearLayout) convertView.findViewById(R.id.lin_is_asking_for_car);
                holder.taxiCarInfoLayout = (LinearLayout) convertView.findViewById(R.id.lin_car_info);
                holder.taxiNoCarOrCancelLayout = (LinearLayout) convertView.findViewById(R.id.lin_nocar_or_cancle);
                holder.taxiNoCarOrCancelText = (TextView) convertView.findViewById(R.id.tv_nocar_or_cancle);
                holder.taxiAskForCarAgain = (TextView) convertView.findViewById(R.id.tv_ask_for_car_again);
                holder.taxiFormAndToLayout = (LinearLayout) convertView.findViewById(R.id.lin_form_and_to);
                holder.taxiDriverInfoLayout = (LinearLayout) convertView.findViewById(R.id.lin_driverinfo);
                holder.taxiNotDealedLayout = (LinearLayout) convertView.findViewById(R.id.lin_not_dealed);
                holder.taxiNotPayLayout = (LinearLayout) convertView.findViewById(R.id.lin_not_pay);

                // Views of the unpaid arrival block. The paid block below has its own copies with
                // the Payed suffix.
                holder.taxiArriveCount = (TextView) convertView.findViewById(R.id.tv_arrive_count);
                holder.taxiCallDriver = (TextView) convertView.findViewById(R.id.tv_call_driver);
                holder.taxiCarType = (TextView) convertView.findViewById(R.id.tv_car_type);
                holder.taxiCarCard = (TextView) convertView.findViewById(R.id.tv_car_card);
                holder.taxiArriveCouponCount = (TextView) convertView.findViewById(R.id.tv_arrive_coupon_count);
                holder.taxiArrivePayStatus = (TextView) convertView.findViewById(R.id.tv_arrive_pay_status);
                // The arrived and paid states show exactly one of these two sub-blocks.
                holder.taxiPayStatusNotPayLayout = (LinearLayout)convertView.findViewById(R.id.lin_pay_status_not_pay);
                holder.taxiPayStatusPayedLayout = (LinearLayout)convertView.findViewById(R.id.lin_pay_status_has_payed);

                holder.taxiArriveCountPayed = (TextView)convertView.findViewById(R.id.tv_arrive_count_has_payed);
                holder.taxiArriveCouponCountPayed = (TextView)convertView.findViewById(R.id.tv_arrive_coupon_count_has_payed);
                holder.taxiArrivePayStatusPayed = (TextView)convertView.findViewById(R.id.tv_arrive_pay_status_has_payed);

                holder.taxiArriveDatePayed = (TextView) convertView.findViewById(R.id.tv_arrive_date_has_payed);
                holder.taxiArriveTimePayed = (TextView) convertView.findViewById(R.id.tv_arrive_time_has_payed);
                holder.taxiArriveDate = (TextView) convertView.findViewById(R.id.tv_arrive_date);
                holder.taxiArriveTime = (TextView) convertView.findViewById(R.id.tv_arrive_time);
                // Car type, origin, destination and distance have one view each. The arrived and
                // paid states both write to these same views.
                holder.taxiArriveCarType = (TextView) convertView.findViewById(R.id.tv_arrive_car_type);
                holder.taxiArriveOrigin = (TextView) convertView.findViewById(R.id.tv_arrive_origin);
                holder.taxiArriveDestination = (TextView) convertView.findViewById(R.id.tv_arrive_destination);
                holder.taxiArriveDistance = (TextView) convertView.findViewById(R.id.tv_arrive_distance);

            } else if (message
                    .getType() == ChatMessage.ChatItemType.ACCTION_BIZ_FROM_COFFEE) {
                // The coffee row is driven by a BookingDetail, and its menu is an inner ListView
                // filled by CoffeeMenuAdapter.
                convertView = this.inflater.inflate(R.layout.item_chat_action_biz_form_coffee, parent, false);
                holder.coffeeOrderLayout = (LinearLayout) convertView.findViewById(R.id.rl_coffee_order);
                holder.coffeeTitle = (TextView) convertView.findViewById(R.id.tv_title);
                holder.coffeePrice = (TextView) convertView.findViewById(R.id.tv_price);
                holder.coffeeNumber = (TextView) convertView.findViewById(R.id.tv_number);
                holder.coffeeStatus = (TextView) convertView.findViewById(R.id.tv_status);
                holder.coffeeDate = (TextView) convertView.findViewById(R.id.tv_date);
                holder.coffeeTime = (TextView) convertView.findViewById(R.id.tv_time);

                holder.coffeePhone = (TextView) convertView.findViewById(R.id.tv_phone);

                holder.coffeeName = (TextView) convertView.findViewById(R.id.tv_name);

                holder.coffeeAddress = (TextView) convertView.findViewById(R.id.tv_address);
                // A ListView nested inside a row of the outer ListView. Its adapter is replaced on
                // every bind.
                holder.coffeeMenuList = (ListView) convertView.findViewById(R.id.lv_menu);
                // These two backgrounds are the ones the apply colour methods switch between.
                holder.coffeeLeftBar = (RelativeLayout)convertView.findViewById(R.id.rl_left_bar);
                holder.coffeeLeftContent =  (LinearLayout)convertView.findViewById(R.id.rl_left_content);
            }else if (message
                    .getType() == ChatMessage.ChatItemType.ACCTION_BIZ_FROM_PAY_NEW) {
                // The newer pay card reads everything from the message's common card order.
                convertView = this.inflater.inflate(R.layout.item_chat_action_pay_new, parent, false);
                holder.payNewCount =  (TextView) convertView.findViewById(R.id.tv_count);
                holder.payNewCouponCount =  (TextView) convertView.findViewById(R.id.tv_coupon_count);
                holder.payNewStatus =  (TextView) convertView.findViewById(R.id.tv_pay_status);
               holder.payNewDate =  (TextView) convertView.findViewById(R.id.tv_date);
               holder.payNewTime =   (TextView) convertView.findViewById(R.id.tv_time);
               holder.payNewType =   (TextView) convertView.findViewById(R.id.tv_type);
               holder.payNewOrderId =   (TextView) convertView.findViewById(R.id.tv_order_id);
               holder.payNewComment =   (TextView) convertView.findViewById(R.id.tv_comment);

                // The two layouts whose backgrounds change with the card's status.
                holder.payNewStatusLayout = (LinearLayout)convertView.findViewById(R.id.lin_pay_status);
                holder.payNewLeftSideLayout = (LinearLayout)convertView.findViewById(R.id.lin_left_side);

            }
            // The holder travels with the row, so findViewById runs only once per inflated view.
            convertView.setTag(holder);
        } else {
            // The tag is always a ViewHolder, because every row this adapter creates gets one just
            // above.
            holder = (ViewHolder) convertView.getTag();
        }

        if (message
                .getType() == ChatMessage.ChatItemType.INPUT || message
                .getType() == ChatMessage.ChatItemType.OUTPUT) {
            // Set fresh on every bind, so a recycled text row never shows the old message.
            holder.content.setText(message.getText());

            // Must run after setText, because it rewrites the spans of the text just set.
            this.linkifyUrls(holder.content);
        }
        if (message
                .getType() == ChatMessage.ChatItemType.TIME) {
            // The message text is shown as it is; no date formatting happens here.
            holder.createDate.setText(message.getText());
        }
        if (message
                .getType() == ChatMessage.ChatItemType.ACTION_ORDER) {
            // getExtraOrder is read without a check, so every ACTION_ORDER message must carry one.
            holder.orderTitle.setText(message.getExtraOrder().getTitle());
            String orderId = message.getExtraOrder().getOrderId();
            // Shows only the last four characters of the order id, so "A1B2C3D4" shows "C3D4". An
            // id shorter than four characters throws StringIndexOutOfBoundsException.
            holder.orderId.setText("订单号：" + orderId.substring(orderId.length() - 4, orderId.length()));
            // Treats the last two characters of the amount as the fraction: it inserts a point
            // before them and pads with zeros in front when the amount is short. "5" becomes
            // "0.05", "42" becomes "0.42" and "1234" becomes "12.34". An empty amount matches no
            // branch and shows only the unit.
            StringBuffer sb = new StringBuffer(message.getExtraOrder().getAmount());
            // The inserts at index 0 run in reverse order: "5" becomes "05", then ".05", then
            // "0.05".
            if (sb.length() == 1) {
                sb.insert(0,"0");
                sb.insert(0,".");
                sb.insert(0,"0");
                LogUtil.logInfo(TAG,sb.toString());
            }else if(sb.length()==2){
                sb.insert(0,".");
                sb.insert(0,"0");
            }else if(sb.length()>2){
                // The point goes two places from the right whatever the characters are, so "-123"
                // becomes "-1.23".
                sb.insert(sb.length()-2,".");
            }
            holder.orderAmount.setText(sb+"元");
            String taskTime = message.getExtraOrder().getTaskTime();
            // Drops the last three characters, so "10:15:30" becomes "10:15". A value shorter than
            // three characters throws.
            holder.orderTaskTime.setText(taskTime.substring(0, taskTime.length() - 3));
            holder.orderComment.setText(message.getExtraOrder().getComment());
            // Visibility is set only for a non-empty status. "0" shows the not-dealt block, "1"
            // the dealt block, and any other value the cancelled block. An empty or null status
            // leaves the visibility a recycled row already had.
            if (!StringUtil.isEmpty(message.getExtraOrder().getStatus())) {
                LogUtil.logInfo(TAG,"Order=状态不为空="+message.getExtraOrder().getStatus()+ "--"+message.getExtraOrder().getTitle()+"--"+message.getExtraOrder().getCreateTime());
                if (message.getExtraOrder().getStatus().equals("0")) {
                    holder.orderNotDealLayout.setVisibility(View.VISIBLE);
                    holder.orderDealedLayout.setVisibility(View.INVISIBLE);
                    holder.orderDealedCancelLayout.setVisibility(View.INVISIBLE);
                } else if (message.getExtraOrder().getStatus().equals("1")) {
                    holder.orderNotDealLayout.setVisibility(View.INVISIBLE);
                    holder.orderDealedLayout.setVisibility(View.VISIBLE);
                    holder.orderDealedCancelLayout.setVisibility(View.INVISIBLE);
                } else {
                    holder.orderNotDealLayout.setVisibility(View.INVISIBLE);
                    holder.orderDealedLayout.setVisibility(View.INVISIBLE);
                    holder.orderDealedCancelLayout.setVisibility(View.VISIBLE);

                }

            }
            // Listeners are replaced on every bind, so a recycled row never acts on the message or
            // position it showed before.
            holder.orderConfirm.setOnClickListener(new OrderConfirmClickListener(this, message, position));
            holder.orderCancel.setOnClickListener(new OrderCancelClickListener(this, message, position));
        }
        if (message
                .getType() == ChatMessage.ChatItemType.ACTION_PAY) {
            // getExtraPay is read without a check, so every ACTION_PAY message must carry one.
            holder.payTitle.setText(message.getExtraPay().getTitle());
            String orderId = message.getExtraPay().getOrderId();
            // Same last-four-characters rule as the order card; a shorter id throws.
            holder.payOrderId.setText("订单号：" + orderId.substring(orderId.length() - 4, orderId.length()));
            // Same two-digit formatting as the order card. "7" gives "0.07", "99" gives "0.99" and
            // "1050" gives "10.50".
            StringBuffer sb = new StringBuffer(message.getExtraPay().getAmount());
            if (sb.length() == 1) {
                sb.insert(0,"0");
                sb.insert(0,".");
                sb.insert(0,"0");
            }else if(sb.length()==2){
                sb.insert(0,".");
                sb.insert(0,"0");
            }else if(sb.length()>2){
                sb.insert(sb.length()-2,".");
            }
            holder.payAmount.setText(sb+"元");
            String taskTime = message.getExtraPay().getTaskTime();
            // Same three-character trim as the order card.
            holder.payTaskTime.setText(taskTime.substring(0, taskTime.length() - 3));
            holder.payComment.setText(message.getExtraPay().getComment());
            // Same three-way status rule as the order card: "0", "1", then everything else.
            if (!StringUtil.isEmpty(message.getExtraPay().getStatus())) {
                LogUtil.logInfo(TAG,"Pay=状态不为空="+message.getExtraPay().getStatus()+ "--"+message.getExtraPay().getTitle()+"--"+message.getExtraPay().getCreateTime());
                if (message.getExtraPay().getStatus().equals("0")) {
                    holder.payNotDealLayout.setVisibility(View.VISIBLE);
                    holder.payDealedLayout.setVisibility(View.INVISIBLE);
                    holder.payDealedCancelLayout.setVisibility(View.INVISIBLE);
                } else if (message.getExtraPay().getStatus().equals("1")) {
                    holder.payNotDealLayout.setVisibility(View.INVISIBLE);
                    holder.payDealedLayout.setVisibility(View.VISIBLE);
                    holder.payDealedCancelLayout.setVisibility(View.INVISIBLE);
                } else {
                    holder.payNotDealLayout.setVisibility(View.INVISIBLE);
                    holder.payDealedLayout.setVisibility(View.INVISIBLE);
                    holder.payDealedCancelLayout.setVisibility(View.VISIBLE);

                }

            }

            // Pay rows use PayCancelClickListener and PayClickListener, not the order card's
            // classes, and hand them the same message and position.
            holder.payCancel.setOnClickListener(new PayCancelClickListener(this, message, position));
            holder.payConfirm.setOnClickListener(new PayClickListener(this, message, position));
        }
        if (message
                .getType() == ChatMessage.ChatItemType.ACCTION_BIZ_FROM_TAXI) {
            LogUtil.logInfo(TAG, "进入打车");
            // The taxi card has eight states, keyed on getExtra().getStatus(): created, timed out,
            // called, cancelled, driver accepted, in car, arrived and paid. Each state sets the
            // visibility of the pending block (taxiNotDealedLayout) and the payment block
            // (taxiNotPayLayout). Only the last two set the sub-blocks inside the payment block.
            // Any other status leaves the row as recycling left it, apart from the cleared address
            // texts. A taxi message without a form skips all of this.
            if (message.getTaxiBizForm() != null) {
                // getExtra gives the status, and getExtraInfo gives the TaxiOrderInfo that most of
                // the branches bind.
                TaxiOrderBean orderInfo = message.getTaxiBizForm();
                LogUtil.logInfo(TAG,"getId()= "+ orderInfo.getOrderId()+"  状态值="+orderInfo.getExtra().getStatus());
                // Clears any text a recycled row still shows. A hint is only visible while the
                // text is empty, so the CREATE_STATUS hints below depend on this.
                holder.taxiOrigin.setText("");
                holder.taxiDestination.setText("");
                // The status is compared with equals. getExtra() and its status must be non-null
                // for every taxi message that carries a form, or binding throws.
                if (orderInfo.getExtra().getStatus().equals(AppConstants.CREATE_STATUS)) {
                    LogUtil.logInfo(TAG, "新建的订单，未发出发车请求 ");
                    holder.taxiOrigin.setHint(StringUtil.nullToEmpty("暂未设置出发地"));
                    holder.taxiDestination.setHint(StringUtil.nullToEmpty("暂未设置目的地"));
                    // Fixed zero price and discount strings, because a fresh order has no estimate
                    // yet.
                    holder.taxiCount.setText(StringUtil.nullToEmpty("约￥0.00"));
                    holder.taxiCouponCount.setText(StringUtil.nullToEmpty("已优惠￥0.00"));
                    holder.taxiAskingForCarLayout.setVisibility(View.INVISIBLE);
                    holder.taxiNotDealedLayout.setVisibility(View.VISIBLE);
                    holder.taxiNotPayLayout.setVisibility(View.INVISIBLE);
                    holder.taxiCarInfoLayout.setVisibility(View.INVISIBLE);
                    holder.taxiNoCarOrCancelLayout.setVisibility(View.INVISIBLE);
                    holder.taxiDriverInfoLayout.setVisibility(View.INVISIBLE);
                    holder.taxiFormAndToLayout.setVisibility(View.VISIBLE);
                    // In a fresh order the cancel button is both hidden and unclickable.
                    holder.taxiCancel.setVisibility(View.INVISIBLE);

                    holder.taxiCancel.setClickable(false);
                    holder.taxiCancel.setTextColor(Color.parseColor("#e7e7e7"));
                } else if (orderInfo.getExtra().getStatus().equals(AppConstants.TIME_OUT_STATUS)) {
                    LogUtil.logInfo(TAG, "超时 ");
                    // The timed-out, called and cancelled states use getExtraInfo without a null
                    // check, so the form must carry it in these states. Only the later states
                    // check it.
                    TaxiOrderInfo taxiOrderInfo = orderInfo.getExtraInfo();
                    LogUtil.logInfo(TAG, "超时 "+taxiOrderInfo.getDestination());
                    holder.taxiOrigin.setText(StringUtil.nullToEmpty(taxiOrderInfo.getOrigin()));
                    holder.taxiDestination.setText(StringUtil.nullToEmpty(taxiOrderInfo.getDestination()));
                    holder.taxiCount.setText("约￥" + StringUtil.nullToEmpty(StringUtil.formatDecimal(taxiOrderInfo.getEstimatedPrice())));
                    holder.taxiCouponCount.setText("已优惠￥" + StringUtil.nullToEmpty(StringUtil.formatDecimal(taxiOrderInfo.getCouponAmount())));
                    // Writes the tip onto the message's own TaxiOrderBean during binding. The
                    // value stays on the model in the list after this row scrolls away.
                    orderInfo.setTip(AppConstants.NOT_CANCELLED_TEXT);
                    holder.taxiCancel.setVisibility(View.VISIBLE);
                    // Without clickability the view ignores taps, so a listener left from an
                    // earlier bind of this recycled row does not fire.
                    holder.taxiCancel.setClickable(false);
                    holder.taxiCancel.setTextColor(Color.parseColor("#e7e7e7"));

                    // The drawable is loaded from the application context's resources, not the
                    // adapter's context.
                    Drawable grey = MyApplication.getAppContext().getResources().getDrawable(R.drawable.icon_cancel_ask_for_car_gray);
                    // The icon goes in the top slot, the second argument of the relative compound
                    // drawables, so it sits above the text.
                    holder.taxiCancel.setCompoundDrawablesRelativeWithIntrinsicBounds(null,grey, null,null);
                    holder.taxiNotDealedLayout.setVisibility(View.VISIBLE);
                    holder.taxiNotPayLayout.setVisibility(View.INVISIBLE);
                    holder.taxiAskingForCarLayout.setVisibility(View.INVISIBLE);
                    holder.taxiCarInfoLayout.setVisibility(View.INVISIBLE);
                    // The no-car/cancel block is shared by the timed-out and cancelled states.
                    // Only its text and the ask-again listener differ.
                    holder.taxiNoCarOrCancelLayout.setVisibility(View.VISIBLE);
                    holder.taxiDriverInfoLayout.setVisibility(View.INVISIBLE);
                    holder.taxiFormAndToLayout.setVisibility(View.VISIBLE);
                    holder.taxiNoCarOrCancelText.setText(AppConstants.NEARBY_NO_CAR_TEXT);
                    // Here ask-again sends the retry action. In the cancelled state the same view
                    // sends the again action.
                    holder.taxiAskForCarAgain.setOnClickListener(new BizFormRetryClickListener(this, position, taxiOrderInfo));
                } else if (orderInfo.getExtra().getStatus().equals(AppConstants.CALL_OK_STATUS)) {
                    LogUtil.logInfo(TAG, "叫车成功，等待应答 ");
                    TaxiOrderInfo taxiOrderInfo = orderInfo.getExtraInfo();
                    holder.taxiOrigin.setText(StringUtil.nullToEmpty(taxiOrderInfo.getOrigin()));
                    holder.taxiDestination.setText(StringUtil.nullToEmpty(taxiOrderInfo.getDestination()));

                    holder.taxiCount.setText("约￥" + StringUtil.nullToEmpty(StringUtil.formatDecimal(taxiOrderInfo.getEstimatedPrice())));
                    holder.taxiCouponCount.setText("已优惠￥" + StringUtil.nullToEmpty(StringUtil.formatDecimal(taxiOrderInfo.getCouponAmount())));
                    holder.taxiAskingForCarLayout.setVisibility(View.VISIBLE);
                    //闪烁效果
                    if (holder.taxiAskingForCarImage.getVisibility() == View.VISIBLE) {
                        ViewBlinker blinker = new ViewBlinker();
                        blinker.blink(holder.taxiAskingForCarImage);
                    }
                    holder.taxiNotDealedLayout.setVisibility(View.VISIBLE);
                    holder.taxiNotPayLayout.setVisibility(View.INVISIBLE);
                    holder.taxiNoCarOrCancelLayout.setVisibility(View.INVISIBLE);
                    holder.taxiCarInfoLayout.setVisibility(View.INVISIBLE);
                    holder.taxiDriverInfoLayout.setVisibility(View.INVISIBLE);
                    holder.taxiFormAndToLayout.setVisibility(View.VISIBLE);
                    // Red text and a red icon mark the cancel button as active while the request
                    // is pending.
                    holder.taxiCancel.setTextColor(Color.parseColor("#CD302F"));
                    Drawable red = MyApplication.getAppContext().getResources().getDrawable(R.drawable.icon_cancel_ask_for_car_red);
                    holder.taxiCancel.setCompoundDrawablesRelativeWithIntrinsicBounds(null,red, null,null);
                    holder.taxiCancel.setVisibility(View.VISIBLE);
                    // setOnClickListener makes the view clickable again. This undoes a
                    // setClickable(false) left by another state when the row is recycled.
                    holder.taxiCancel.setOnClickListener(new BizFormOptionClickListener(this, position, taxiOrderInfo));
                } else if (orderInfo.getExtra().getStatus().equals(AppConstants.CANCEL_OK_STATUS)) {
                    LogUtil.logInfo(TAG, "取消叫车成功 ");
                    TaxiOrderInfo taxiOrderInfo = orderInfo.getExtraInfo();
                    holder.taxiOrigin.setText(StringUtil.nullToEmpty(taxiOrderInfo.getOrigin()));
                    holder.taxiDestination.setText(StringUtil.nullToEmpty(taxiOrderInfo.getDestination()));
                    holder.taxiCount.setText("约￥" + StringUtil.nullToEmpty(StringUtil.formatDecimal(taxiOrderInfo.getEstimatedPrice())));
                    holder.taxiCouponCount.setText("已优惠￥" + StringUtil.nullToEmpty(StringUtil.formatDecimal(taxiOrderInfo.getCouponAmount())));
                    holder.taxiNotDealedLayout.setVisibility(View.VISIBLE);
                    holder.taxiNotPayLayout.setVisibility(View.INVISIBLE);
                    holder.taxiAskingForCarLayout.setVisibility(View.INVISIBLE);
                    holder.taxiCarInfoLayout.setVisibility(View.INVISIBLE);
                    holder.taxiNoCarOrCancelLayout.setVisibility(View.VISIBLE);
                    holder.taxiDriverInfoLayout.setVisibility(View.INVISIBLE);
                    holder.taxiFormAndToLayout.setVisibility(View.VISIBLE);
                    holder.taxiNoCarOrCancelText.setText(AppConstants.CANCELLED_TEXT);
                    holder.taxiCancel.setVisibility(View.VISIBLE);
                    holder.taxiCancel.setClickable(false);
                    holder.taxiCancel.setTextColor(Color.parseColor("#e7e7e7"));
                    Drawable grey = MyApplication.getAppContext().getResources().getDrawable(R.drawable.icon_cancel_ask_for_car_gray);
                    holder.taxiCancel.setCompoundDrawablesRelativeWithIntrinsicBounds(null,grey, null,null); //设置图标
                    holder.taxiAskForCarAgain.setOnClickListener(new BizFormAgainClickListener(this, position, taxiOrderInfo));
                } else if (orderInfo.getExtra().getStatus().equals(AppConstants.DRIVER_ACCEPT_STATUS)) {
                    TaxiOrderInfo taxiOrderInfo = orderInfo.getExtraInfo();
                    LogUtil.logInfo(TAG, " 司机已接单");
                    // Binds only when both the extra info and the form item exist. Otherwise this
                    // row keeps whatever a recycled view last showed.
                    if (taxiOrderInfo != null) {
                        TaxiOrderInfo.BizFormItem formItem = taxiOrderInfo.getBizFormItem();
                        if (formItem != null) {
                            holder.taxiCount.setText("约￥" + StringUtil.nullToEmpty(StringUtil.formatDecimal(taxiOrderInfo.getEstimatedPrice())));
                            holder.taxiCouponCount.setText("已优惠￥" + StringUtil.nullToEmpty(StringUtil.formatDecimal(taxiOrderInfo.getCouponAmount())));
                            // The arrival estimate is a fixed string, not computed from the order.
                            holder.taxiJourneyStatus.setText("司机已接单，预计3分钟到达");
                            holder.taxiNotDealedLayout.setVisibility(View.VISIBLE);
                            holder.taxiNotPayLayout.setVisibility(View.INVISIBLE);
                            holder.taxiCarInfoLayout.setVisibility(View.VISIBLE);
                            holder.taxiCarType.setText(formItem.getCarType());
                            holder.taxiCarCard.setText(formItem.getCarCard());
                            holder.taxiAskingForCarLayout.setVisibility(View.INVISIBLE);
                            holder.taxiNoCarOrCancelLayout.setVisibility(View.INVISIBLE);
                            holder.taxiDriverInfoLayout.setVisibility(View.VISIBLE);
                            // The driver details take the place of the origin and destination
                            // block, which is hidden.
                            holder.taxiFormAndToLayout.setVisibility(View.INVISIBLE);
                            holder.taxiDriverNameAndPhone.setText(formItem.getDriverName() + " " + formItem.getDriverPhone());
                            // The call-driver view gets BizFormItemClickListener here and
                            // DriverCallClickListener in the in-car state. Both are given the form
                            // item.
                            holder.taxiCallDriver.setOnClickListener(new BizFormItemClickListener(this, position, formItem));
                            holder.taxiCancel.setVisibility(View.VISIBLE);
                            // Setting the listener also restores clickability after a greyed state
                            // on this recycled row.
                            holder.taxiCancel.setOnClickListener(new BizFormCancelClickListener(this, position, taxiOrderInfo));

                        }
                    }

                } else if (orderInfo.getExtra().getStatus().equals(AppConstants.IS_IN_CAR_STATUS)) {
                    TaxiOrderInfo taxiOrderInfo = orderInfo.getExtraInfo();
                    LogUtil.logInfo(TAG, " 乘客已经上车");
                    // Same guard as the driver-accepted state: nothing is bound without both extra
                    // info and form item.
                    if (taxiOrderInfo != null) {
                        TaxiOrderInfo.BizFormItem formItem = taxiOrderInfo.getBizFormItem();
                        if (formItem != null) {
                            holder.taxiCount.setText("约￥" + StringUtil.nullToEmpty(StringUtil.formatDecimal(taxiOrderInfo.getEstimatedPrice())));
                            holder.taxiCouponCount.setText("已优惠￥" + StringUtil.nullToEmpty(StringUtil.formatDecimal(taxiOrderInfo.getCouponAmount())));
                            holder.taxiJourneyStatus.setText("已上车，大白祝你一路顺利");
                            holder.taxiNotDealedLayout.setVisibility(View.VISIBLE);
                            holder.taxiNotPayLayout.setVisibility(View.INVISIBLE);
                            holder.taxiCarInfoLayout.setVisibility(View.VISIBLE);
                            holder.taxiCarType.setText(formItem.getCarType());
                            holder.taxiCarCard.setText(formItem.getCarCard());
                            holder.taxiAskingForCarLayout.setVisibility(View.INVISIBLE);
                            holder.taxiNoCarOrCancelLayout.setVisibility(View.INVISIBLE);
                            holder.taxiDriverInfoLayout.setVisibility(View.VISIBLE);
                            holder.taxiFormAndToLayout.setVisibility(View.INVISIBLE);
                            holder.taxiDriverNameAndPhone.setText(formItem.getDriverName() + " " + formItem.getDriverPhone());
                            holder.taxiCallDriver.setOnClickListener(new DriverCallClickListener(this, position, formItem));
                            holder.taxiCancel.setVisibility(View.VISIBLE);
                            // The cancel button stays visible but is made unclickable and greyed.
                            // Any listener set by an earlier state stays attached but cannot fire.
                            holder.taxiCancel.setClickable(false);
                            holder.taxiCancel.setTextColor(Color.parseColor("#e7e7e7"));

                        }
                    }

                } else if (orderInfo.getExtra().getStatus().equals(AppConstants.ARRIVE_DESTINATION_STATUS)) {
                    TaxiOrderInfo taxiOrderInfo = orderInfo.getExtraInfo();
                    LogUtil.logInfo(TAG, " 到达目的地，司机确");
                    if (taxiOrderInfo != null) {
                        DidiInfoBean didiArriveOrderInfoBean = taxiOrderInfo.getDidiInfo();
                        if (didiArriveOrderInfoBean != null) {
                            LogUtil.logInfo(TAG, " 到达目的地，司机确认"+orderInfo.getExtra().getStatus()+"   id="+taxiOrderInfo.getOrderId());
                            // The arrived and paid states hide the pending block and show the
                            // payment block instead.
                            holder.taxiNotDealedLayout.setVisibility(View.INVISIBLE);
                            holder.taxiNotPayLayout.setVisibility(View.VISIBLE);
                            holder.taxiPayStatusPayedLayout.setVisibility(View.INVISIBLE);
                            holder.taxiPayStatusNotPayLayout.setVisibility(View.VISIBLE);
                            // Amount due = actual price minus coupon, computed as float. "30.5"
                            // and "5" give 25.5, which is passed on as the string "25.5". A null
                            // price or coupon throws, and so does a non-numeric one.
                            float count = Float.parseFloat(didiArriveOrderInfoBean.getActualPrice());
                            float countOptionCoupon = Float.parseFloat(taxiOrderInfo.getCouponAmount());
                            float payCount = count - countOptionCoupon;
                            // formatDecimal receives the float's string form, built with + "".
                            holder.taxiArriveCount.setText("￥" + StringUtil.formatDecimal(payCount + ""));
                            holder.taxiArriveCouponCount.setText("已优惠￥" + StringUtil.formatDecimal(taxiOrderInfo.getCouponAmount()));
                            holder.taxiArrivePayStatus.setText("未支付");
                            LogUtil.logInfo(TAG, " 难道没有执行？");
                            holder.taxiArriveDate.setText(didiArriveOrderInfoBean.getDate());
                            holder.taxiArriveTime.setText(didiArriveOrderInfoBean.getTime());
                            holder.taxiArriveCarType.setText(taxiOrderInfo.getCarType());
                            holder.taxiArriveOrigin.setText(taxiOrderInfo.getOrigin());
                            holder.taxiArriveDestination.setText(taxiOrderInfo.getDestination());
                            // The distance is shown as given, followed by the unit text.
                            holder.taxiArriveDistance.setText(didiArriveOrderInfoBean.getDistance() + "公里");
                        }
                    }
                }else if (orderInfo.getExtra().getStatus().equals(AppConstants.HAS_PAYED_STATUS)) {
                    TaxiOrderInfo taxiOrderInfo = orderInfo.getExtraInfo();

                    LogUtil.logInfo(TAG, " 已经支付");
                    if (taxiOrderInfo != null) {
                        DidiInfoBean didiArriveOrderInfoBean = taxiOrderInfo.getDidiInfo();
                        if (didiArriveOrderInfoBean != null) {
                            LogUtil.logInfo(TAG, " 已经支付"+orderInfo.getExtra().getStatus()+"   id="+taxiOrderInfo.getOrderId());
                            holder.taxiNotDealedLayout.setVisibility(View.INVISIBLE);
                            holder.taxiNotPayLayout.setVisibility(View.VISIBLE);
                            holder.taxiPayStatusPayedLayout.setVisibility(View.VISIBLE);
                            holder.taxiPayStatusNotPayLayout.setVisibility(View.INVISIBLE);
                            // Same subtraction as the arrived state, shown in the paid block
                            // instead.
                            float count = Float.parseFloat(didiArriveOrderInfoBean.getActualPrice());
                            float countOptionCoupon = Float.parseFloat(taxiOrderInfo.getCouponAmount());
                            float payCount = count - countOptionCoupon;
                            holder.taxiArriveCountPayed.setText("￥" + StringUtil.formatDecimal(payCount + ""));
                            holder.taxiArriveCouponCountPayed.setText("已优惠￥" + StringUtil.formatDecimal(taxiOrderInfo.getCouponAmount()));
                            holder.taxiArrivePayStatusPayed.setText("已支付");
                            LogUtil.logInfo(TAG, " 难道没有执行？");
                            holder.taxiArriveDatePayed.setText(didiArriveOrderInfoBean.getDate());
                            holder.taxiArriveTimePayed.setText(didiArriveOrderInfoBean.getTime());
                            // These four writes go to the same views as in the arrived state, not
                            // to Payed copies.
                            holder.taxiArriveCarType.setText(taxiOrderInfo.getCarType());
                            holder.taxiArriveOrigin.setText(taxiOrderInfo.getOrigin());
                            holder.taxiArriveDestination.setText(taxiOrderInfo.getDestination());
                            holder.taxiArriveDistance.setText(didiArriveOrderInfoBean.getDistance() + "公里");

                       }
                    }else{
                        LogUtil.logInfo(TAG, "null== didiArriveOrderInfoBean");
                    }

                }
            }
        }

        if (message
                .getType() == ChatMessage.ChatItemType.ACCTION_BIZ_FROM_COFFEE) {
            // This is the same element as message.
            BookingDetail orderInfo = this.messages.get(position).getBizForm();
            if (orderInfo != null) {
                holder.coffeeAddress.setText(orderInfo.getIdCard());
                holder.coffeePhone.setText(orderInfo.getAge());
                holder.coffeeTitle.setText(orderInfo.getName());
                // getDateLabel is checked, but its getDate is not, so a label with a null date
                // throws.
                if (orderInfo.getDateLabel() != null) {
                    // Drops the first five characters of the date. A shorter value throws.
                    holder.coffeeDate.setText(orderInfo.getDateLabel().getDate().substring(5));
                }
                // Each optional field is written only when it is non-null, so a recycled row keeps
                // the previous booking's value for any field that is missing.
                if (orderInfo.getRemark() != null) {
                    holder.coffeeTime.setText(orderInfo.getRemark());
                }
                if (orderInfo.getGender() != null) {
                    holder.coffeeName.setText(orderInfo.getGender());
                }
                if (orderInfo.getIdCard() != null) {
                    holder.coffeeNumber.setText(orderInfo.getIdCard());
                }
                if (orderInfo.getOrderNo() != null) {
                    holder.coffeePrice.setText(orderInfo.getOrderNo());
                }
                if (orderInfo.getCreateTime() != null) {
                    // Status styling runs only when a create time is present. Otherwise the
                    // colours of a recycled row remain.
                    setStatusText(orderInfo.getCreateTime(), holder.coffeeStatus, holder);
                }
                // Without items, a recycled row keeps the previous booking's menu adapter, and
                // coffeeNumber keeps whatever was written earlier in this bind.
                if (orderInfo.getItems() != null) {
                    // A new menu adapter is built on every bind. The items must be OrderItem
                    // instances, because the loop below casts them.
                    CoffeeMenuAdapter adapter = new CoffeeMenuAdapter(orderInfo.getItems(), this.context);
                    holder.coffeeMenuList.setAdapter(adapter);
                    holder.coffeeMenuList.setOnItemClickListener(new MenuItemClickListener(this, position, orderInfo));
                    //计算总件数
                    int menuAmount = 0;
                    // Total pieces is the sum of item quantities; quantities 2 and 3 show "共5件".
                    // This overwrites the text written into coffeeNumber above, because later
                    // writes win.
                    for (int i = 0; i < orderInfo.getItems().size(); i++) {
                        menuAmount += ((OrderItem) orderInfo.getItems().get(i)).getQuantity();
                    }
                    holder.coffeeNumber.setText("共" + String.valueOf(menuAmount) + "件");
                }
                // When present, the form's total (CoffeeActivity saves it as phone) overwrites what was
                // written into coffeePrice above.
                if(orderInfo.getPhone()!=null){
                    holder.coffeePrice.setText("￥"+orderInfo.getPhone());
                }
                // A tap on the whole card goes through MenuClickListener and a tap on a menu entry
                // through MenuItemClickListener. Both hold this position and form.
                holder.coffeeOrderLayout.setOnClickListener(new MenuClickListener(this, position, orderInfo));
            }
        }
        if(message
                .getType() == ChatMessage.ChatItemType.ACCTION_BIZ_FROM_PAY_NEW){
            // Read without a null check, and the log line below dereferences it first. The id,
            // amounts and status must all be present for this type.
            LeanCloudChatDataExtraCommonCardOrderBean dataExtra = message.getCommonCardOrder();
            LogUtil.logInfo(TAG,"sssss="+ dataExtra.getId());
            holder.payNewCount.setText("￥" + StringUtil.formatDecimal(dataExtra.getAmount()));
            holder.payNewCouponCount.setText("已优惠￥" + StringUtil.formatDecimal(dataExtra.getCouponAmount()));
            // An unknown status falls into the last branch. Every branch sets the background,
            // padding and all five text colours, so a recycled row is restyled completely. The
            // status must be non-null.
            if(dataExtra.getStatus().equals(AppConstants.ZERO_TEXT)){
                //未支付
                holder.payNewLeftSideLayout.setBackgroundResource(R.drawable.shape_item_round_conner_bg_taxi_coffee_red);
                holder.payNewStatusLayout.setBackgroundResource(R.drawable.bg_mid_transparent);
                // Setting a background resource can also apply the drawable's own padding to the
                // view. Padding is reset to zero right after each background change so the status
                // block keeps one size in every state.
                holder.payNewStatusLayout.setPadding(0,0,0,0);
                holder.payNewStatus.setText("未支付");
                holder.payNewCount.setTextColor(Color.parseColor("#CD302F"));//数值颜色
                holder.payNewCouponCount.setTextColor(Color.parseColor("#A7A7A7"));//优惠券颜色
                holder.payNewStatus.setTextColor(Color.parseColor("#CD302F"));//支付状态颜色
                holder.payNewDate.setTextColor(Color.parseColor("#A7A7A7"));//日期颜色
                holder.payNewTime.setTextColor(Color.parseColor("#CD302F"));//时间颜色

            }else if (dataExtra.getStatus().equals(AppConstants.ONE_TEXT)){
                //已支付
                holder.payNewLeftSideLayout.setBackgroundResource(R.drawable.shape_item_round_conner_bg_taxi_coffee_red);
                // The paid state keeps the red left-side background of the unpaid state and only
                // gives the status block a red background with white text.
                holder.payNewStatus.setText("已支付");
                holder.payNewStatusLayout.setBackgroundResource(R.drawable.bg_mid_red);
                holder.payNewStatusLayout.setPadding(0,0,0,0);
                holder.payNewStatus.setTextColor(Color.parseColor("#FFFFFF"));//支付状态颜色
                holder.payNewTime.setTextColor(Color.parseColor("#FFFFFF"));//时间颜色
                holder.payNewCount.setTextColor(Color.parseColor("#80FFFFFF"));//数值颜色
                holder.payNewCouponCount.setTextColor(Color.parseColor("#80FFFFFF"));//优惠券颜色
                holder.payNewDate.setTextColor(Color.parseColor("#80FFFFFF"));//日期颜色

            }else {
                //已失效
                holder.payNewStatus.setText("已失效");
                holder.payNewLeftSideLayout.setBackgroundResource(R.drawable.shape_item_round_conner_bg_taxi_coffee_gray);
                holder.payNewStatusLayout.setBackgroundResource(R.drawable.bg_mid_transparent);
                holder.payNewStatusLayout.setPadding(0,0,0,0);
                holder.payNewCount.setTextColor(Color.parseColor("#e7e7e7"));//数值颜色
                holder.payNewCouponCount.setTextColor(Color.parseColor("#e7e7e7"));//优惠券颜色
                holder.payNewStatus.setTextColor(Color.parseColor("#e7e7e7"));//支付状态颜色
                holder.payNewDate.setTextColor(Color.parseColor("#e7e7e7"));//日期颜色
                holder.payNewTime.setTextColor(Color.parseColor("#000000"));//时间颜色


            }
            // Date, time, title, sub-order id and comment are written after the styling, in every
            // state.
            holder.payNewDate.setText(dataExtra.getDate());
            holder.payNewTime.setText(dataExtra.getTime());
            holder.payNewType.setText(dataExtra.getTitle());
            // Unlike the older cards, the full sub-order id is shown, not just its last four
            // characters.
            holder.payNewOrderId.setText("订单号：" + dataExtra.getSubOrderId());
            holder.payNewComment.setText(dataExtra.getComment());

        }
        // Returns the recycled or newly inflated row. ListView keeps it for reuse with this view
        // type.
        return convertView;
    }

    /**
     * Maps a coffee order status code to a label and one of three colour sets. Codes are compared
     * in order with equals. STATUS_CODE_7, STATUS_CODE_8 and any code that matches none of the
     * branches change nothing, so a recycled row keeps its previous text and colours. status must
     * be non-null; getView calls this only when the create time is present, and passes that value
     * as the status.
     */
    @SuppressLint("NewApi")
    private void setStatusText(String status, TextView textView, ViewHolder holder) {
        // NOT_PAY and PAY_OK are the same constants that ChatMessageClickListener passes to the
        // taxi payment screen.
        if (status.equals(AppConstants.NOT_PAY)) {
            textView.setText("未支付");
            applyCoffeeRed(holder);
        } else if (status.equals(AppConstants.PAY_OK)) {
            textView.setText("已支付");
            applyCoffeeActive(holder);
        } else if (status.equals(AppConstants.STATUS_CODE_2)) {
            textView.setText("已下单");
            applyCoffeeActive(holder);
        } else if (status.equals(AppConstants.STATUS_CODE_3)) {
            textView.setText("已接单");
            applyCoffeeActive(holder);
        } else if (status.equals(AppConstants.STATUS_CODE_4)) {
            textView.setText("已完成");
            applyCoffeeActive(holder);
        } else if (status.equals(AppConstants.STATUS_CODE_5)) {
            textView.setText("已取消");
            applyCoffeeGray(holder);
        } else if (status.equals(AppConstants.STATUS_CODE_6)) {
            textView.setText("超时关闭");
            applyCoffeeGray(holder);
        } else if (status.equals(AppConstants.STATUS_CODE_7)) {
            // status text and colors stay unchanged
        } else if (status.equals(AppConstants.STATUS_CODE_8)) {
            // status text and colors stay unchanged
        } else if (status.equals(AppConstants.STATUS_CODE_9)) {
            // STATUS_CODE_9 and STATUS_CODE_10 produce the same label and colours.
            textView.setText("等待退款");
            applyCoffeeActive(holder);
        } else if (status.equals(AppConstants.STATUS_CODE_10)) {
            textView.setText("等待退款");
            applyCoffeeActive(holder);
        } else if (status.equals(AppConstants.STATUS_CODE_11)) {
            textView.setText("退款中");
            applyCoffeeActive(holder);
        } else if (status.equals(AppConstants.STATUS_CODE_12)) {
            textView.setText("已拒绝");
            applyCoffeeGray(holder);
        } else if (status.equals(AppConstants.STATUS_CODE_13)) {
            textView.setText("已退款");
            applyCoffeeGray(holder);
        }
    }

    /**
     * Colour set used by the cancelled, timed-out, refused and refunded codes.
     */
    private void applyCoffeeGray(ViewHolder holder) {
        // Replaces both backgrounds and all four text colours, so the whole red or active look is
        // overridden.
        holder.coffeeLeftBar.setBackgroundResource(R.drawable.bg_left_gray);
        holder.coffeeLeftContent.setBackgroundResource(R.drawable.bg_mid_gray);
        holder.coffeePrice.setTextColor(this.context.getResources().getColor(R.color.chat_coffee_gray_price));
        holder.coffeeStatus.setTextColor(this.context.getResources().getColor(R.color.chat_coffee_gray_status));
        holder.coffeeDate.setTextColor(this.context.getResources().getColor(R.color.chat_coffee_gray_date));
        holder.coffeeTime.setTextColor(this.context.getResources().getColor(R.color.chat_coffee_gray_time));
    }

    /**
     * Colour set used by the code that shows "未支付".
     */
    private void applyCoffeeRed(ViewHolder holder) {
        holder.coffeeLeftBar.setBackgroundResource(R.drawable.bg_left_red);
        // The red set pairs a red left bar with a white middle and keeps the date and time in the
        // main grey and black.
        holder.coffeeLeftContent.setBackgroundResource(R.drawable.bg_mid_white);
        holder.coffeePrice.setTextColor(this.context.getResources().getColor(R.color.dabai_main_color_red));
        holder.coffeeStatus.setTextColor(this.context.getResources().getColor(R.color.dabai_main_color_red));
        holder.coffeeDate.setTextColor(this.context.getResources().getColor(R.color.dabai_main_color_gray));
        holder.coffeeTime.setTextColor(this.context.getResources().getColor(R.color.dabai_main_color_black));
    }

    /**
     * Does not touch coffeeLeftBar. The bar keeps the background set by the last gray or red call
     * on this row.
     */
    private void applyCoffeeActive(ViewHolder holder) {
        holder.coffeeLeftContent.setBackgroundResource(R.drawable.bg_mid_red);
        holder.coffeePrice.setTextColor(this.context.getResources().getColor(R.color.chat_coffee_red_price));
        holder.coffeeStatus.setTextColor(this.context.getResources().getColor(R.color.white));
        holder.coffeeDate.setTextColor(this.context.getResources().getColor(R.color.chat_coffee_red_price));
        holder.coffeeTime.setTextColor(this.context.getResources().getColor(R.color.white));
    }

    /**
     * Replaces each URLSpan with a LinkSpan over the same range, so taps go to the listener rather
     * than the default URL handling. clearSpans drops every other span on the text as well. Text
     * that is not Spannable carries no URLSpans and is left as set.
     */
    private void linkifyUrls(TextView textView) {
        // Reads back the text getView has just set. Only URLSpans already present on it are
        // converted.
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            // The same object as text, cast once the instanceof check has passed.
            Spannable spannable = (Spannable) textView.getText();
            // Span ranges are read later from this original spannable, which clearSpans on the
            // copy does not touch.
            URLSpan[] urls = spannable.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            // With no URLSpans, the loop adds nothing, and the copy is set with no spans at all.
            for (URLSpan url : urls) {
                LinkSpan linkSpan = new LinkSpan(url.getURL());
                // With SPAN_EXCLUSIVE_INCLUSIVE, characters inserted right at the end of a link
                // become part of it.
                style.setSpan(linkSpan, spannable.getSpanStart(url), spannable.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // ClickableSpan taps reach onClick only when the TextView has a movement method such
            // as LinkMovementMethod. This method does not set one.
            textView.setText(style);
        }
    }

    /**
     * Clickable span that hands its URL to the adapter's listener instead of opening it.
     */
    private class LinkSpan extends ClickableSpan {
        /**
         * The raw URL taken from the replaced URLSpan, handed unchanged to onUrlClick.
         */
        private String url;

        LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Keeps the theme's link colour but removes the underline.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // setListener must be called before any link is tapped, or this call throws
            // NullPointerException.
            ChatAdapter.this.listener.onUrlClick(this.url);
        }
    }

    /**
     * One holder class serves all eight layouts. Only the fields of the inflated layout are
     * filled; the rest stay null, so reading another type's field throws.
     */
    private class ViewHolder {
        /**
         * Shared by INPUT and OUTPUT rows.
         */
        public TextView content;
        /**
         * Views of the ACTION_ORDER layout.
         */
        public TextView orderTitle;
        public TextView orderId;
        public TextView orderAmount;
        public TextView orderTaskTime;
        public TextView orderComment;
        public TextView orderConfirm;
        public TextView orderCancel;
        public LinearLayout orderNotDealLayout;
        public LinearLayout orderDealedLayout;
        public LinearLayout orderDealedCancelLayout;

        /**
         * Views of the ACTION_PAY layout.
         */
        public TextView payTitle;
        public TextView payOrderId;
        public TextView payAmount;
        public TextView payTaskTime;
        public TextView payComment;
        public TextView payConfirm;
        public TextView payCancel;
        public LinearLayout payNotDealLayout;
        public LinearLayout payDealedLayout;
        public LinearLayout payDealedCancelLayout;

        /**
         * Views of the ACCTION_BIZ_FROM_TAXI layout, covering all of its states.
         */
        public TextView taxiOrigin;
        public TextView taxiDestination;
        public TextView taxiCouponCount;
        public TextView taxiCount;
        public TextView taxiCancel;
        public TextView taxiIsAskingForCar;
        public TextView taxiDriverNameAndPhone;
        public TextView taxiJourneyStatus;

        public LinearLayout taxiAskingForCarLayout;
        public LinearLayout taxiCarInfoLayout;
        public LinearLayout taxiNoCarOrCancelLayout;
        public TextView taxiNoCarOrCancelText;
        public TextView taxiAskForCarAgain;
        public LinearLayout taxiFormAndToLayout;
        public LinearLayout taxiDriverInfoLayout;
        public LinearLayout taxiNotDealedLayout;
        public LinearLayout taxiNotPayLayout;

        public TextView taxiArriveCount;
        public TextView taxiCallDriver;
        public TextView taxiCarType;
        public TextView taxiCarCard;

        public TextView taxiArriveCouponCount;
        public TextView taxiArrivePayStatus;
        public TextView taxiArriveDate;
        public TextView taxiArriveTime;
        public TextView taxiArriveCarType;
        public TextView taxiArriveOrigin;
        public TextView taxiArriveDestination;
        public TextView taxiArriveDistance;


        public ImageView taxiAskingForCarImage;
        /**
         * The only view of the TIME layout, declared among the taxi fields.
         */
        public TextView createDate;

        public LinearLayout taxiPayStatusNotPayLayout;
        public LinearLayout taxiPayStatusPayedLayout;

        public TextView taxiArriveCountPayed;
        public TextView taxiArriveCouponCountPayed;
        public TextView taxiArrivePayStatusPayed;
        public TextView taxiArriveDatePayed;
        public TextView taxiArriveTimePayed;


        /**
         * Views of the ACCTION_BIZ_FROM_PAY_NEW layout.
         */
        public TextView payNewCount;
        public TextView payNewCouponCount ;
        public TextView payNewStatus   ;
        public TextView payNewDate     ;
        public TextView payNewTime     ;
        public TextView payNewType     ;
        public TextView payNewOrderId  ;
       public TextView payNewComment ;
        public LinearLayout payNewStatusLayout;
        public LinearLayout payNewLeftSideLayout;

	    /**
	     * Views of the ACCTION_BIZ_FROM_COFFEE layout. They are private, but the enclosing adapter
	     * still reads them, which Java allows for a nested class.
	     */
	    private LinearLayout coffeeOrderLayout;
        private TextView coffeeTitle;
        private TextView coffeePrice;
        private TextView coffeeNumber;
        private TextView coffeeStatus;
        private TextView coffeeDate;
        private TextView coffeeTime;
        private TextView coffeePhone;
        private TextView coffeeName;
        private TextView coffeeAddress;
        private ListView coffeeMenuList;
        private RelativeLayout coffeeLeftBar;
        private LinearLayout coffeeLeftContent;
    }

    /**
     * Callbacks from rows to the host screen. onUrlClick receives the URL of a tapped LinkSpan.
     */
    public interface ChatActionListener {
        void onUrlClick(String url);

        /**
         * Receives a bind-time position and the model that a row action concerns.
         */
        void onItemAction(int position, Object model);

        /**
         * content carries an action key such as DIDI_AGAIN_KEY or DIDI_RETRY_KEY, and model
         * carries the order id in those calls.
         */
        void onItemStatusAction(int position, String content, Object model);

        /**
         * Takes the route and coupon data as separate values, plus an int type that selects the
         * action.
         */
        void onTaxiAction(String origin, String destination, String couponPrice, int couponCount, int type);

    }
}
