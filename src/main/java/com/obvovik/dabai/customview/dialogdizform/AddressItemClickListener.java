/*
 * Handles a row click in the address list by reporting the Addresses at that row, together with
 * the caller's position, through SelectionListener, and then closing the shared dialog.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
	final BizformDialog outer;
	private final int position;
	private final List usedAddresses;

	AddressItemClickListener(BizformDialog outer, int position,
			List usedAddresses) {
		super();
		this.outer = outer;
		this.position = position;
		this.usedAddresses = usedAddresses;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
		outer.selectionListener.onSelected(position,
				usedAddresses.get(row));
		// This dismissal also reaches DismissListener through the AddressDismissListener that
		// showAddressSelector installed.
		outer.dialog.dismiss();
	}
}
