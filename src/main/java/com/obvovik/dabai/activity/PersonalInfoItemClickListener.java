/*
 * Opens the address editor for the tapped row. It passes the matching address object as an intent
 * extra.
 */
package com.obvovik.dabai.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obvovik.dabai.bean2.OtherAddressResponse.OtherAddress;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.LogUtil;

class PersonalInfoItemClickListener implements AdapterView.OnItemClickListener
{
    final PersonalInfoActivity activity;

    PersonalInfoItemClickListener(PersonalInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(activity.mContext, ModifyAddressActivity.class);
        // The list position indexes addresses directly, so rows must map one-to-one onto that
        // list. A position past its end makes get throw.
        LogUtil.logInfo(PersonalInfoActivity.TAG, activity.addresses.get(position).toString());
        OtherAddress address = activity.addresses.get(position);
        // OtherAddress must be Serializable or Parcelable for this putExtra overload to compile.
        intent.putExtra(AppConstants.ADDRESS_KEY, address);
        activity.startActivity(intent);
    }
}
