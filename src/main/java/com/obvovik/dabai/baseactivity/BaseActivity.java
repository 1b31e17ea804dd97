/*
 * Base for app screens. onCreate records the context and the class-name tag, adds the activity to
 * ActivityStack and registers a receiver for the close-system-dialogs broadcast; onDestroy undoes
 * both. Subclasses get openActivity helpers and empty init hooks to override. Nothing here calls
 * the hooks, so each subclass decides when and in what order they run.
 */
package com.obvovik.dabai.baseactivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.obvovik.dabai.util.LogUtil;

/**
 * 所有界面的基类：上下文、日志TAG、打开界面、查找控件、初始化钩子、Home键监听与界面栈。
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    /**
     * Static and overwritten by every onCreate, so it holds the class name of the most recently
     * created screen, which is also the tag the receiver logs under.
     */
    public static String TAG = "BaseActivity";
    public Context mContext;
    protected BroadcastReceiver mHomeWatcherReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        TAG = getClass().getSimpleName();
        ActivityStack.activities.add(this);
        mHomeWatcherReceiver = new HomeWatcherReceiver();
        // Exported so the system broadcast reaches it; every activity registers its own receiver
        // instance.
        registerReceiver(mHomeWatcherReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS),
                Context.RECEIVER_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        // RegisterActivity unregisters the receiver itself and sets it to null.
        if (mHomeWatcherReceiver != null) {
            unregisterReceiver(mHomeWatcherReceiver);
            // Nulled so a second pass through this code cannot unregister the same receiver again,
            // which would throw IllegalArgumentException.
            mHomeWatcherReceiver = null;
        }
        ActivityStack.activities.remove(this);
        super.onDestroy();
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    protected View findView(int id) {
        return findViewById(id);
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void initListeners() {
    }

    protected void initExtra() {
    }

    /**
     * 按下Home键时系统发出关闭系统对话框的广播，reason为homekey。
     */
    static class HomeWatcherReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("homekey".equals(intent.getStringExtra("reason"))) {
                LogUtil.logInfo(TAG, "home key");
            }
        }
    }
}
