/*
 * Shows a list of plain strings in a dialog, one text view per row, using its base adapter's
 * helpers for reusing rows and looking up views.
 */
package com.evsanix.kaicheba.idrivestudent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.R;

public class ListDialogAdapter extends SimpleBaseAdapter {
	public ListDialogAdapter(Context context) {
		super(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View itemview = getItemView(convertView, R.layout.list_dialog_item);
		TextView txtTv = findViewById(itemview,
				R.id.list_dialog_item_txt_textview);
		// Items in the base list must be Strings, or this cast throws ClassCastException.
		String str = (String) list.get(position);
		txtTv.setText(str);
		return itemview;
	}

}
