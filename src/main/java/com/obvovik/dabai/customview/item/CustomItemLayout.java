/*
 * Builds a form row in code. It holds three left-hand text views that share weight 1, of which
 * show keeps exactly one visible, followed by a right text and a right image taken from the
 * layout's text and src attributes. The hint attribute is set on all three left views, so it
 * appears on whichever is active. Each left setter writes its text and then switches to that view,
 * and the getters hand out the views themselves for callers to read or style.
 */
package com.obvovik.dabai.customview.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 表单中的一行：左侧为文字输入框、号码输入框或只读文字（三者只显示其一），右侧为文字或图标。
 * 布局中的android:hint作为左侧提示，android:text作为右侧文字，android:src作为右侧图标。
 */
public class CustomItemLayout extends LinearLayout {
    // Sorted by id, as obtainStyledAttributes needs.
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text, android.R.attr.hint};

    /**
     * Visible by default; the other two left views start GONE.
     */
    private EditText leftEdit;
    private EditText leftNumEdit;
    private TextView leftText2;
    private TextView rightText;
    private ImageView rightImage;

    public CustomItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Density is cut to an int, so on a 2.75 screen dp is 2 and the row is at least 96 px
        // tall.
        int dp = (int) getResources().getDisplayMetrics().density;
        setMinimumHeight(48 * dp);
        setPadding(12 * dp, 0, 12 * dp, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Indices follow ATTRS: 0 is src, 1 is text and 2 is hint.
        CharSequence hint = a.getText(2);
        leftEdit = new EditText(context);
        leftNumEdit = new EditText(context);
        leftNumEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        leftNumEdit.setVisibility(GONE);
        leftText2 = new TextView(context);
        leftText2.setVisibility(GONE);
        for (TextView v : new TextView[] {leftEdit, leftNumEdit, leftText2}) {
            v.setHint(hint);
            v.setSingleLine(true);
            v.setBackground(null);
            v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            v.setTextColor(Color.parseColor("#333333"));
            // Zero width with weight 1 lets the visible left view take all the space the right
            // views leave; GONE views take none.
            addView(v, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        rightText = new TextView(context);
        rightText.setText(a.getText(1));
        rightText.setTextColor(Color.parseColor("#CD302F"));
        // Without layout text the right view is GONE and takes no room.
        rightText.setVisibility(rightText.length() > 0 ? VISIBLE : GONE);
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        rightImage = new ImageView(context);
        // getDrawable yields null when src is absent, leaving the image empty.
        rightImage.setImageDrawable(a.getDrawable(0));
        addView(rightImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Must come after the last read from a, because the array is returned to the system here.
        a.recycle();
    }

    /** 只读模式：显示左侧文字，隐藏两个输入框。 */
    public void switchToTextMode() {
        show(leftText2);
    }

    public void showLeftText() {
        // Same effect as switchToTextMode.
        switchToTextMode();
    }

    /**
     * Exactly one of the three left views ends up VISIBLE; passing any other view hides all three.
     */
    private void show(View left) {
        leftEdit.setVisibility(left == leftEdit ? VISIBLE : GONE);
        leftNumEdit.setVisibility(left == leftNumEdit ? VISIBLE : GONE);
        leftText2.setVisibility(left == leftText2 ? VISIBLE : GONE);
    }

    public EditText getLeftEdit() {
        return leftEdit;
    }

    /** 编辑模式：输入框显示给定文字。 */
    public void setLeftEdit(String text) {
        leftEdit.setText(text);
        show(leftEdit);
    }

    public EditText getLeftNumEdit() {
        return leftNumEdit;
    }

    /** 号码模式：号码输入框显示给定文字。 */
    public void setLeftNumEdit(String text) {
        leftNumEdit.setText(text);
        show(leftNumEdit);
    }

    public TextView getLeftText2() {
        return leftText2;
    }

    /** 只读模式下的文字（编辑完成时写回）。 */
    public void setLeftText2(String text) {
        leftText2.setText(text);
        switchToTextMode();
    }

    public String getLeftTextString2() {
        return leftText2.getText().toString();
    }

    public ImageView getRightImage() {
        return rightImage;
    }

    public TextView getRightText() {
        return rightText;
    }
}
