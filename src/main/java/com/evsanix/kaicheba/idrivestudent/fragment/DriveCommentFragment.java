/*
 * Fragment that inflates the comment layout. onCreateView calls initView and then initData, both
 * empty, so the screen shows the layout as it is defined.
 */
package com.evsanix.kaicheba.idrivestudent.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evsanix.kaicheba.idrivestudent.R;

public class DriveCommentFragment extends Fragment {

	View contentView;
	private ListView commListView;
	private int pageSize = 10;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, the layout_ attributes on the layout's own root are not applied.
		contentView = inflater.inflate(R.layout.drive_detail_comment, null);
		initView(contentView);
		initData();
		return contentView;
	}
	public void initView(View view){
		
	}
	public void initData(){
		
	}
}
