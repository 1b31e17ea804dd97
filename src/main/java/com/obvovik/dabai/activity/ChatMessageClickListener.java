/*
 * Reads the tapped message from the activity's mDatas and starts a screen for result. A taxi form
 * opens TalkTaxiActivity or TalkTaxiPayActivity, and a common card order opens CommonCardActivity.
 * Each screen gets its id in a Bundle under an AppConstants key. The request codes 102, 104 and
 * 105 let the activity tell the three results apart.
 */
package com.obvovik.dabai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obvovik.dabai.bean.TaxiExtraBean;
import com.obvovik.dabai.bean.TaxiOrderBean;
import com.obvovik.dabai.bean2.LeanCloudChatDataExtraCommonCardOrderBean;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util2.StringUtil;

/**
 * Handles click events on chat list items, opening the taxi order, taxi payment
 * or common card screen for the clicked message.
 */
class ChatMessageClickListener implements AdapterView.OnItemClickListener {

    /**
     * The chat screen whose mDatas list and startActivityForResult this listener uses. The
     * listener holds no state of its own.
     */
    final ChatActivity activity;

    ChatMessageClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Routes a tapped message to the taxi order, taxi payment or common card screen by its status.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Items are read at position - 1, so list position 1 maps to mDatas index 0.
        if (position > 0 && activity.mDatas.size() > position - 1) {
            // getTaxiBizForm is null for messages without a taxi form, and then only the common
            // card check below runs.
            TaxiOrderBean mytaxiOrderBean = activity.mDatas.get(position - 1).getTaxiBizForm();
            if (mytaxiOrderBean != null) {
                // getExtra and its value are read without a null check, so every taxi form
                // reaching a tap must carry them, or the tap throws.
                TaxiExtraBean taxiExtraBean = mytaxiOrderBean.getExtra();
                // Status picks the screen: CREATE_STATUS reopens the order with code 102, arrived
                // or paid opens payment with 104, and any other status opens nothing.
                if (taxiExtraBean.getExtraValue().equals(AppConstants.CREATE_STATUS)) {
                    Bundle extras = new Bundle();
                    extras.putString(AppConstants.BIZ_FORM_ID_KEY, mytaxiOrderBean.getBizFormId());
                    Intent intent = new Intent(activity, TalkTaxiActivity.class);
                    intent.putExtras(extras);
                    // Started for result so that the activity's result handling can match request
                    // code 102 to this screen.
                    activity.startActivityForResult(intent, 102);
                } else {
                    if (taxiExtraBean.getExtraValue().equals(AppConstants.ARRIVE_DESTINATION_STATUS)
                            || taxiExtraBean.getExtraValue().equals(AppConstants.HAS_PAYED_STATUS)) {
                        Bundle extras = new Bundle();
                        extras.putString(AppConstants.BIZ_FORM_ID_KEY, mytaxiOrderBean.getBizFormId());
                        // Arrived at destination means unpaid (NOT_PAY); HAS_PAYED means PAY_OK.
                        if (taxiExtraBean.getExtraValue().equals(AppConstants.ARRIVE_DESTINATION_STATUS)) {
                            extras.putString(AppConstants.TAXI_PAY_STATUS_KEY, AppConstants.NOT_PAY);
                        } else {
                            extras.putString(AppConstants.TAXI_PAY_STATUS_KEY, AppConstants.PAY_OK);
                        }
                        // The paid and unpaid cases open the same payment screen. Only the
                        // TAXI_PAY_STATUS_KEY extra tells them apart.
                        Intent intent = new Intent(activity, TalkTaxiPayActivity.class);
                        intent.putExtras(extras);
                        activity.startActivityForResult(intent, 104);
                    }
                }
            }

            // Checked independently of the taxi order, so one message carrying both can start two
            // activities.
            LeanCloudChatDataExtraCommonCardOrderBean mycommonCardBean =
                    activity.mDatas.get(position - 1).getCommonCardOrder();
            // A message without a card only logs, so a tap on a plain text message falls through
            // both checks and starts nothing.
            if (mycommonCardBean != null) {
                LogUtil.logInfo(ChatActivity.TAG, "null！=CommonCardBean ");
                // The card screen opens, with code 105, only for a non-empty status equal to
                // ZERO_TEXT.
                if (!StringUtil.isEmpty(mycommonCardBean.getStatus())
                        && mycommonCardBean.getStatus().equals(AppConstants.ZERO_TEXT)) {
                    Bundle extras = new Bundle();
                    // The card's id goes under ORDER_ID_KEY, not under BIZ_FORM_ID_KEY as for taxi
                    // forms.
                    extras.putString(AppConstants.ORDER_ID_KEY, mycommonCardBean.getId());
                    Intent intent = new Intent(activity, CommonCardActivity.class);
                    intent.putExtras(extras);
                    activity.startActivityForResult(intent, 105);
                }
            } else {
                LogUtil.logInfo(ChatActivity.TAG, "null==CommonCardBean ");
            }
        }
    }
}
