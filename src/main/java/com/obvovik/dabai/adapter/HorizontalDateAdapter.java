/*
 * Shows a horizontal strip of date labels in which "今天" starts red and all others grey. Each bind
 * gives the label a DateItemClickListener that calls back into resetTextColors through the
 * listView field, then turns the tapped label red.
 */
package com.obvovik.dabai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.customview.horizontallistview.HorizontalListView;

import java.util.List;

public class HorizontalDateAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    List<String> dates;
    HorizontalListView listView;

    public HorizontalDateAdapter(Context context, List<String> dates, HorizontalListView listView){

        this.inflater = LayoutInflater.from(context);
        this.dates = dates;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bizform_taxi_horizon_text, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv);
        // A fresh listener is set on every bind, replacing the one from the row's earlier
        // position.
        textView.setOnClickListener(new DateItemClickListener(this,textView));
        // Color comes only from the text, so a highlight set by a tap lasts until that row is
        // bound again.
        if (dates.get(position).equals("今天")){
            textView.setTextColor(Color.parseColor("#CD302F"));
        } else {
            textView.setTextColor(Color.parseColor("#A7A7A7"));
        }
        textView.setText(dates.get(position));
        return convertView;
    }

    public void resetTextColors(HorizontalListView listView) {
        // Walks only the children currently attached to the list view, and expects each to be a
        // LinearLayout whose first child is the label.
        for (int i = 0; i < listView.getChildCount(); i++) {
            ((TextView) ((LinearLayout) (listView.getChildAt(i))).getChildAt(0)).setTextColor(Color.parseColor("#A7A7A7"));
        }
    }

}
