/*
 * Handles the order button. It proceeds to the order-status request only when the cart meets the
 * delivery minimum; otherwise it shows a short toast.
 */
package com.obvovik.dabai.activity;

import android.view.View;

import com.obvovik.dabai.util.ToastUtil;

class CoffeeLikeOrderClickListener implements View.OnClickListener
{
    final CoffeeLikeActivity activity;

    CoffeeLikeOrderClickListener(CoffeeLikeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // overFreeMin is read here but set elsewhere. The early return keeps the toast from also
        // showing when the request goes ahead.
        if (activity.overFreeMin)
        {
            activity.requestOrderStatus();
            return;
        }
        ToastUtil.showShortToast(activity.mContext, "未达到配送金额");
    }
}
