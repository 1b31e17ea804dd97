/*
 * Handles a row click in the service-type list by reporting the CarType at that row, with the
 * caller's position, through SelectionListener, and then closing the shared dialog.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class ServiceTypeItemClickListener implements AdapterView.OnItemClickListener {
	final BizformDialog outer;
	private final int position;
	private final List serviceTypes;

	ServiceTypeItemClickListener(BizformDialog outer, int position,
			List serviceTypes) {
		super();
		this.outer = outer;
		this.position = position;
		this.serviceTypes = serviceTypes;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
		// row indexes serviceTypes directly, because the adapter's strings were built from the
		// same list in the same order.
		outer.selectionListener.onSelected(position, serviceTypes.get(row));
		outer.dialog.dismiss();
	}
}
