/*
 * Shows a loading dialog with an optional message, defaulting to "加载中...." when none is given.
 */
package com.obvovik.dabai.customview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvovik.dabai.R;

public class DialogLoading extends AlertDialog {
    private TextView messageView;
    private String message = null;

    public DialogLoading(Context context) {
        super(context);
        message = "加载中....";
    }

    public DialogLoading(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_customer_tips_loading);
        messageView = (TextView) findViewById(R.id.tips_loading_msg);
        // message must not be null, since equals is called on it. An empty string hides the text
        // view instead of showing it.
        if (message.equals("")) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }
    }
}
