/*
 * Shows a list of exam places where one place can be marked as chosen, then moves on to
 * TestTimeOrderActivity. The list is filled locally, and the chosen place is not passed to the
 * next screen.
 */
package com.evsanix.kaicheba.idrivestudent.activity.course;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;
import com.evsanix.kaicheba.idrivestudent.adapter.TestPlaceOrderAdapter;
import com.evsanix.kaicheba.idrivestudent.bean.TestPlaceOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约考试地点
 */
public class TestPlaceOrderActivity extends BaseActivity {

	private Button b_bottom;
	private ListView list_info;
	private TestPlaceOrderAdapter adapter;
	
	private List<TestPlaceOrder> testList = new ArrayList<TestPlaceOrder>();

	@Override
	public void initView() {
		setLeftBack();
		setTitleText("预约考试地点");
		setTitleText2("科目二");
		setLayout(R.layout.activity_testplaceorder);
		list_info = (ListView) findViewById(R.id.list_info);
		b_bottom = (Button) findViewById(R.id.b_bottom);
	}

	@Override
	public void initData() {
		adapter = new TestPlaceOrderAdapter(TestPlaceOrderActivity.this, testList);
		// Adds 20 default-constructed entries; nothing is loaded from the server here.
		for(int i=0;i<20;i++){
			testList.add(new TestPlaceOrder());
		}
		list_info.setAdapter(adapter);
	}

	@Override
	public void initAction() {
		b_bottom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TestPlaceOrderActivity.this, TestTimeOrderActivity.class);
				// No extras are attached, so the next screen's initData skips reading them and
				// keeps its empty list.
				startActivity(intent);
			}
		});
		
		list_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Keeps a single selection: the tapped row is set and every other row is cleared
				// before the list redraws.
				for(int i=0;i<testList.size();i++){
					if(i == position){
						testList.get(i).setChoose(true);
					}else{
						testList.get(i).setChoose(false);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

}
