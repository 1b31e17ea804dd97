/*
 * Closes the navigation drawer when a drawer row is tapped, then switches screens 200 ms later.
 * The switch is done by a SwitchActivityRunnable that receives this listener and the tapped
 * position.
 */
package com.obvovik.dabai.activity;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

class ChatDrawerItemClickListener implements AdapterView.OnItemClickListener
{
    final ChatActivity activity;

    ChatDrawerItemClickListener(ChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
    {
        // The drawer close starts first. The Handler is bound to the calling thread's looper, so
        // the switch runs 200 ms later on that same thread rather than during this click.
        activity.drawerLayout.closeDrawer(Gravity.START);
        new Handler().postDelayed(new SwitchActivityRunnable(this, position), 200L);
    }
}
