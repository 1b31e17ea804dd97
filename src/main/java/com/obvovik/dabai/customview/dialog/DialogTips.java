/*
 * Shows a message with a single confirm button that runs the callback and then closes the dialog.
 * message and callback are package fields with no setter, so code in this package must assign
 * them. message must be set before the first show, since onCreate copies it into the view once,
 * and callback must be set before the button is tapped.
 */
package com.obvovik.dabai.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvovik.dabai.R;

public class DialogTips extends Dialog implements View.OnClickListener {

    Context context;
    ConfirmCallback callback;
    String message;

    public DialogTips(Context context) {
        super(context);
        this.context = context;
    }

    private Button confirmButton;
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_tipsdialog);
        confirmButton = (Button) findViewById(R.id.confirm_btn);
        messageView = (TextView) findViewById(R.id.txt_tips);
        messageView.setText(message);
        confirmButton.setOnClickListener(this);
    }

    /**
     * 单击事件监听器
     * @param v 触发事件的控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn: {
                // 用户点击确定按钮，调用onConfirm方法，相应的业务逻辑由具体提供该Dialog的Activity实现。
                callback.onConfirm();
                dismiss();
                break;
            }
            default:
                break;
        }
    }

}
