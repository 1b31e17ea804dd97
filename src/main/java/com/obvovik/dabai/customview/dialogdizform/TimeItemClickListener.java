/*
 * Handles a time click. It reads the day that is selected now from the BizformDialog, looks up the
 * clicked time in that day's list, reports a two-string List through SelectionListener and then
 * closes the dialog.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

class TimeItemClickListener implements AdapterView.OnItemClickListener {
	final BizformDialog outer;
	private final ArrayList minutes;
	private final int position;

	TimeItemClickListener(BizformDialog outer, ArrayList minutes, int position) {
		super();
		this.outer = outer;
		this.minutes = minutes;
		this.position = position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
		String[] timeStrings = (String[]) ((ArrayList) minutes.get(outer.selectedIndex))
				.toArray(new String[((ArrayList) minutes
						.get(outer.selectedIndex)).size()]);
		List<String> result = new ArrayList<String>();
		// Example: selectedDay "Mon", selectedDate "X" and a clicked time "10:30" give ["Mon
		// 10:30", "X 10:30:00"], a display label first and the code with ":00" appended second.
		result.add(outer.selectedDay + " " + timeStrings[row]);
		result.add(outer.selectedDate + " " + timeStrings[row] + ":00");
		outer.selectionListener.onSelected(position, result);
		outer.dialog.dismiss();
	}
}
