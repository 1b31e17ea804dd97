/*
 * Shows a two-button dialog whose layout, tip text and title come from the five-argument
 * constructor. onCreate inflates that layout and registers this dialog as the click listener of
 * both buttons. The confirm button runs the callback set through setCallback and then closes the
 * dialog, while the cancel button only closes it.
 */
package com.obvovik.dabai.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvovik.dabai.R;

public class DialogConfirm extends Dialog implements View.OnClickListener {

    Context context;
    ConfirmCallback callback;
    /**
     * Only the five-argument constructor sets layoutRes, tips and title.
     */
    int layoutRes;
    String tips;
    String title;

    public DialogConfirm(Context context) {
        super(context);
        this.context = context;
    }
    /**
     * 参数依次为：
     *
     * @param context 上下文对象
     * @param theme 指定样式
     * @param layoutRes 布局文件id
     * @param tips 提示内容
     * @param title 标题
     */
    public DialogConfirm(Context context, int theme, int layoutRes, String tips, String title) {
        super(context, theme);
        this.context = context;
        this.layoutRes = layoutRes;
        this.tips = tips;
        this.title = title;
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    public Button confirmButton;
    private Button cancelButton;
    TextView titleView;
    TextView tipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain confirm_btn, cancel_btn, txt_tips and txt_title, because each
        // lookup result is used without a check.
        setContentView(layoutRes);
        confirmButton = (Button) findViewById(R.id.confirm_btn);
        cancelButton = (Button) findViewById(R.id.cancel_btn);

        // 初始化布局控件
        tipsView = (TextView) findViewById(R.id.txt_tips);
        tipsView.setText(tips);
        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setText(title);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    /**
     * 单击事件监听器
     * @param v 触发事件的控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // setCallback must have run before a confirm click, since the callback is called
            // before the dialog is dismissed.
            case R.id.confirm_btn: {
                // 用户点击确定按钮，调用onConfirm方法，相应的业务逻辑由具体提供该Dialog的Activity实现。
                callback.onConfirm();
                dismiss();
                break;
            }
            case R.id.cancel_btn: {
                dismiss();
                break;
            }
            default:
                break;
        }
    }

}
