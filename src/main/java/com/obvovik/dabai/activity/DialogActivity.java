/*
 * Level-progress popup driven by a GameLevel passed in the intent. initData computes the fill
 * ratio (current exp plus extraPoints, over level exp), writes the level, remaining-points and
 * gain labels, and sets the wave ball's starting water line. While the activity is resumed it
 * listens to the orientation sensor, and each reading tilts the wave and sets its water line from
 * progressRatio. Tapping the click area once shows the bubble layer and posts DialogPostRunnable
 * after 1.4 s. onPause clears the tasks queued on the handler field, sets BubbleLayout.isStopped
 * and unregisters the sensor.
 */
package com.obvovik.dabai.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.CircleProgress;
import com.obvovik.dabai.R;
import com.obvovik.dabai.baseactivity.BaseActivity;
import com.obvovik.dabai.coupon.GameLevel;
import com.obvovik.dabai.customview.bubbleview.BubbleLayout;
import com.obvovik.dabai.customview.explosionfield.ExplosionField;
import com.obvovik.dabai.customview.waveview.WaveBallView;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.LogUtil;

public class DialogActivity extends BaseActivity implements SensorEventListener {

    private ExplosionField explosionField;
    private SensorManager sensorManager;
    private Sensor orientationSensor;
    private TextView levelText;
    private TextView pointsNeededText;
    TextView pointsGainText;
    private TextView clickText;
    private CircleProgress progressCircle;
    private LinearLayout clickLayout;
    LinearLayout tipsLayout;
    BubbleLayout bubbleLayout;
    private WaveBallView waveBallView;
    /**
     * Set in initData to the parsed gain from the intent.
     */
    private int lastGain = 1;
    int waveDuration = 1000;
    /**
     * Default replaced in initData by the parsed gain, or by 60 when the gain is zero.
     */
    int gainPoints = 160;
    /**
     * Fraction of the level already filled; onSensorChanged turns it into the water line.
     */
    float progressRatio;
    /**
     * Added to the current exp before dividing; it stays 0 unless something sets it.
     */
    int extraPoints;
    int gainTextBottom, tipsTop;
    boolean tipsMeasured = false;
    boolean gainTextMeasured = false;

    /**
     * Replaced in initData by the GameLevel from the intent extra.
     */
    GameLevel pointsInfo = new GameLevel();
    Handler handler = new Handler();
    /**
     * Holds a reference to this activity and can be posted on handler; onPause removes anything
     * still queued there.
     */
    Runnable delayedTask = new DialogProgressRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_game_points);
        initViews();
        initData();
        bindListeners();
        afterInit();
    }

    @Override
    protected void onStart() {
        LogUtil.logInfo(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onRestart() {
        LogUtil.logInfo(TAG, "onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        LogUtil.logInfo(TAG, "onResume");
        // This must stay paired with the unregister in onPause.
        // sensorManager is set in initData during onCreate, so it exists here.
        sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_GAME);
        super.onResume();
    }

    @Override
    protected void onPause() {
        LogUtil.logInfo(TAG, "onPause");
        // Clears everything queued on the handler field so no task runs after the popup is paused.
        handler.removeCallbacksAndMessages(null);
        // A static flag, so it affects every BubbleLayout, not just this screen's view.
        BubbleLayout.isStopped = true;
        sensorManager.unregisterListener(this, orientationSensor);
        super.onPause();
    }

    @Override
    protected void onStop() {
        LogUtil.logInfo(TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtil.logInfo(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is acted on, so holding the key does not finish the activity
        // repeatedly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
        return false;
    }

    protected void initViews() {
        clickText = (TextView) findViewById(R.id.tv_click);
        levelText = (TextView) findViewById(R.id.tv_lv);
        pointsNeededText = (TextView) findViewById(R.id.tv_lv_points_need);
        pointsGainText = (TextView) findViewById(R.id.tv_lv_points_gain);
        progressCircle = (CircleProgress) findViewById(R.id.circle_progress);
        clickLayout = (LinearLayout) findView(R.id.lin_click);
        tipsLayout = (LinearLayout) findView(R.id.layout_tips);
        bubbleLayout = (BubbleLayout) findView(R.id.bubble_view);
        waveBallView = (WaveBallView) findView(R.id.wave_ball_view);
    }

    protected void initData() {
        Intent intent = getIntent();
        // 1.取出封装好的数据
        pointsInfo = (GameLevel) intent.getSerializableExtra(AppConstants.GAME_LOGIN_INFO_KEY);
        // 计算各项数据
        progressRatio = (float) (Integer.parseInt(pointsInfo.getCurrentExp())
                + extraPoints) / (float) Integer.parseInt(pointsInfo.getLevelExp());
        // Falls back to 1.0f when the caller passed no wave position.
        float y = intent.getFloatExtra(AppConstants.WAVE_Y_KEY, 1.0f);
        gainPoints = Integer.parseInt(pointsInfo.getGainExp());
        // A zero gain is replaced by 60, but the label below still shows the raw gain string.
        if (gainPoints == 0) {
            gainPoints = 60;
        }
        levelText.setText("LV" + pointsInfo.getLevel());
        // For example, levelExp "120" and currentExp "30" give "升级还需90大白点数".
        pointsNeededText.setText("升级还需"
                + (Integer.parseInt(pointsInfo.getLevelExp())
                - Integer.parseInt(pointsInfo.getCurrentExp())) + "大白点数");
        // The label shows the raw gain string, not the adjusted gainPoints, so a zero gain shows
        // "+0".
        pointsGainText.setText("+" + pointsInfo.getGainExp());
        lastGain = Integer.parseInt(pointsInfo.getGainExp());
        // The cast assumes mContext is this activity, so the explosion effect attaches to this
        // window.
        explosionField = ExplosionField.attach((Activity) mContext);
        setupPreDrawListeners();
        // Bubbles stay hidden until the click area is tapped.
        bubbleLayout.setVisibility(View.INVISIBLE);
        waveBallView.setWaveY(y);
        waveBallView.postInvalidate();
        LogUtil.logInfo(TAG, "aaaa" + pointsInfo.toString());
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // 方向传感器
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    protected void bindListeners() {
        clickLayout.setOnClickListener(this);
    }

    protected void afterInit() {

    }

    /**
     * 准备绘制过程中的监听器
     */
    public void setupPreDrawListeners() {
        pointsGainText.getViewTreeObserver().addOnPreDrawListener(
                new DialogBottomPreDrawListener(this));
        tipsLayout.getViewTreeObserver().addOnPreDrawListener(new DialogTopPreDrawListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.lin_click:
            // 1.点击一次时将布局点击功能禁用
            clickLayout.setClickable(false);
            // 2.清空所有容器中的元素
            BubbleLayout.bubbles.clear();
            // 3.显示气泡并重绘
            bubbleLayout.setVisibility(View.VISIBLE);
            bubbleLayout.postInvalidate();
            // This runnable is posted on a new Handler, not the handler field, so onPause's
            // removeCallbacksAndMessages does not cancel it.
            new Handler().postDelayed(new DialogPostRunnable(this), 1400);
            break;

        default:
            break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For TYPE_ORIENTATION, values[2] is the roll angle in degrees, which tilts the wave
        // surface.
        float z = event.values[2];
        waveBallView.setzOffset(z);

        // The water line is measured from the top, so a higher ratio raises the water; for
        // example, width 400 and ratio 0.25 give waveY 300.
        waveBallView.setWaveHeight(10);
        // 按进度设置水位高度
        waveBallView.setWaveY((1 - progressRatio) * waveBallView.getWidth());
        // 刷新页面
        waveBallView.postInvalidate();
    }

}
