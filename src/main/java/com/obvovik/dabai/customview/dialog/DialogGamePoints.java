/*
 * Shows a level-up reward dialog and animates the reward before it closes. onCreate fills the
 * level, remaining-points and gained-points texts from the public fields, so those fields must be
 * set before the first show. Tapping tv_click reveals the circular progress and starts a Timer. On
 * each tick a PointsTimerTask posts a PointsUpdater to the UI thread, and each updater adds one to
 * the progress until it equals maxPoints. The dialog is then dismissed and PointsDismissTask runs
 * 100 ms later. startProgress replaces the shared timer and dismiss cancels it.
 */
package com.obvovik.dabai.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.CircleProgress;
import com.obvovik.dabai.R;
import com.obvovik.dabai.customview.explosionfield.ExplosionField;

import java.util.Timer;

public class DialogGamePoints extends Dialog implements View.OnClickListener {
    Context context;
    ConfirmCallback callback;
    /**
     * 参数依次为：
     *
     * @param context 上下文对象
     */
    public DialogGamePoints(Context context) {
        super(context);

        this.context = context;
    }

    public String level;
    public String pointsNeeded;
    public String pointsGain;
    /**
     * Serves as both the progress maximum and the number of ticks counted from an empty bar. For
     * example, 30 means 30 ticks, with the last about 2950 ms after the click.
     */
    int maxPoints;
    /**
     * PointsDismissTask uses this to explode the progress view, so code in this package must
     * assign it before the count finishes.
     */
    ExplosionField explosionField;
    CircleProgress progressView;
    Timer timer;

    private TextView clickView;
    private TextView levelView;
    private TextView needView;
    private TextView gainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_game_points);
        clickView = (TextView) findViewById(R.id.tv_click);
        levelView = (TextView) findViewById(R.id.tv_lv);
        needView = (TextView) findViewById(R.id.tv_lv_points_need);
        gainView = (TextView) findViewById(R.id.tv_lv_points_gain);
        levelView.setText("LV" + level);
        needView.setText("升级还需" + pointsNeeded + "大白点数");
        gainView.setText("+" + pointsGain);
        // 初始化布局控件
        progressView = (CircleProgress) findViewById(R.id.circle_progress);

        clickView.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_click: {
                progressView.setVisibility(View.VISIBLE);
                progressView.setMax(maxPoints);
                clickView.setText("正在获取大白点数");
                startProgress();
                break;
            }
            default:
                break;
        }
    }

    /**
     * The first step comes after 50 ms, then one every 100 ms.
     */
    public void startProgress() {
        // 再次点击时先停掉上一次的计时
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new PointsTimerTask(this), 50, 100);
    }


    @Override
    public void dismiss() {
        // 未开始计时便关闭时timer为空
        if (timer != null) {
            timer.cancel();
        }
        super.dismiss();
    }
}
