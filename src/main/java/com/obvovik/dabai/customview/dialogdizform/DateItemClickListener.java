/*
 * Handles a day click in the horizontal date list. It records the chosen day's title, ServiceItem
 * code and index on the BizformDialog, where TimeItemClickListener later reads them, and rebinds
 * the vertical time list to that day's rows.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.bean.TaxiServiceBean;

import java.util.ArrayList;
import java.util.List;

class DateItemClickListener implements AdapterView.OnItemClickListener {
	final BizformDialog outer;
	private final String[] dateStrings;
	private final List timeSlots;
	private final ArrayList minutes;
	private final ListView timeList;

	DateItemClickListener(BizformDialog outer, String[] dateStrings,
			List timeSlots, ArrayList minutes, ListView timeList) {
		super();
		this.outer = outer;
		this.dateStrings = dateStrings;
		this.timeSlots = timeSlots;
		this.minutes = minutes;
		this.timeList = timeList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes dateStrings, timeSlots and minutes in parallel, because showTimeSlots
		// built all three in the same order.
		outer.selectedDay = dateStrings[position];
		outer.selectedDate = ((TaxiServiceBean.ServiceItem) timeSlots.get(position)).getCode();
		outer.selectedIndex = position;
		String[] timeArray = (String[]) ((ArrayList) minutes.get(position))
				.toArray(new String[((ArrayList) minutes.get(position)).size()]);
		// A new adapter replaces the old rows. Days can have different numbers of times, so the
		// time list's length changes with the day.
		this.timeList.setAdapter(new ArrayAdapter<String>(outer.context,
				R.layout.item_bizform_taxi_text, timeArray));
	}
}
