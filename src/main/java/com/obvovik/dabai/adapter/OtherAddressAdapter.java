/*
 * ListView adapter that draws each address entry into the item_address_info row using the
 * view-holder pattern. getView inflates a row only when ListView has none to recycle, caches its
 * three TextViews in the tag, then fills them from the entry at the given position. getCount,
 * getItem and the binding all read the same shared list, which must be non-null and must not
 * shrink without notifyDataSetChanged, or a position can fall out of range.
 */
package com.obvovik.dabai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.bean2.OtherAddressResponse;

import java.util.List;

/**
 * Shows name, phone and address for each entry. The list is held by reference, not copied, so
 * changes made by the caller appear after notifyDataSetChanged.
 */
public class OtherAddressAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Package-visible, so other code in the adapter package can read or replace the list directly.
     */
    List<OtherAddressResponse.OtherAddress> addresses;

    public OtherAddressAdapter(Context context, List<OtherAddressResponse.OtherAddress> addresses){
        this.inflater = LayoutInflater.from(context);
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id, since entries carry no id of their own here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       ViewHolder holder = null;
        // The three TextViews are looked up once per inflated row and kept in the tag, so binding
        // a recycled row skips findViewById.
        if(convertView ==null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_address_info,null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.phoneText = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.addressText = (TextView) convertView.findViewById(R.id.tv_add);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each row calls get(position) three times; a position past the end throws
        // IndexOutOfBoundsException.
        holder.nameText.setText(addresses.get(position).getName());
        holder.phoneText.setText(addresses.get(position).getPhone());
        holder.addressText.setText(addresses.get(position).getAddress());


        return convertView;
    }

    public final class ViewHolder{
        public TextView nameText;
        public TextView phoneText;
        public TextView addressText;
    }
}
