/*
 * Opens the copy popup over a tapped invite-code row, and only when the activity has invite codes.
 * The popup's copy action later reads the position stored here.
 */
package com.obvovik.dabai.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.obvovik.dabai.util2.ScreenUtil;

class PassCodeItemClickListener implements AdapterView.OnItemClickListener
{
    final PassCodeActivity activity;

    PassCodeItemClickListener(PassCodeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (activity.hasInviteCodes)
        {
            // This index is what the copy action uses to pick the code, so it must be set before
            // the popup appears.
            activity.inviteIndex = position;
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // The x position is the horizontal screen centre, for example 540 on a 1080-wide
            // screen. The y position is 30 px above the row's top edge on screen.
            activity.copyPopup.showAtLocation(view, Gravity.NO_GRAVITY, ScreenUtil.getScreenWidth(activity.mContext) / 2, location[1] - 30);
        }
    }
}
