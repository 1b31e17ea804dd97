/*
 * Lists pass codes as text rows, showing the placeholder "暂无" in grey and any real code in dark
 * text, with a ViewHolder in the view tag to reuse rows.
 */
package com.obvovik.dabai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.bean2.PassCodeBean;

import java.util.List;

public class PassCodeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    List<PassCodeBean> codes;

    public PassCodeAdapter(Context context, List<PassCodeBean> codes){
        this.inflater = LayoutInflater.from(context);
        this.codes = codes;
    }

    @Override
    public int getCount() {
        return codes.size();
    }

    @Override
    public Object getItem(int position) {
        return codes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView ==null){
            holder = new ViewHolder();
            // No parent is given, so the row is inflated without layout params from the list and
            // its root's layout attributes are not applied.
            convertView = inflater.inflate(R.layout.item_pass_code,null);
            holder.codeText = (TextView) convertView.findViewById(R.id.tv_code_num);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each code must be non-null, since equals is called on it. Both branches set the color,
        // which a recycled row needs because it still holds the color of its last code.
        if (codes.get(position).getCode().equals("暂无")){
            holder.codeText.setText(codes.get(position).getCode());
            holder.codeText.setTextColor(Color.parseColor("#A7A7A7"));
        }else {
            holder.codeText.setText(codes.get(position).getCode());
            holder.codeText.setTextColor(Color.parseColor("#333333"));
        }


        return convertView;
    }

    public final class ViewHolder{
        public TextView codeText;
    }
}
