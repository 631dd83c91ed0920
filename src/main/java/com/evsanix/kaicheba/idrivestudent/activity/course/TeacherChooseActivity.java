/*
 * Lets the student pick a coach for a course order, then opens CourseChooseActivity with that
 * coach, the order, its concatid and the subject name. The order, subject name and coach list
 * arrive as intent extras and are shown in a ListView. A server reply with id 2156 can refill the
 * same list and also build a three-per-row grid of TeacherView cells. List taps, grid taps and the
 * bottom button all share chooseIndex as the chosen position in teacherList. A result of 20 from
 * the next screen can close this one too.
 */
package com.evsanix.kaicheba.idrivestudent.activity.course;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;
import com.evsanix.kaicheba.idrivestudent.adapter.TeacherAdapter1;
import com.evsanix.kaicheba.idrivestudent.bean.CourseOrder;
import com.evsanix.kaicheba.idrivestudent.bean.Teacher;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.ConvertUtil;
import com.evsanix.kaicheba.idrivestudent.util.JsonUtil;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;
import com.evsanix.kaicheba.idrivestudent.view.TeacherView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TeacherChooseActivity extends BaseActivity implements HttpResponseListener {

	private Button b_bottom;
	private LinearLayout linear_info;
	public ListView list_teacher;
	public TeacherAdapter1 adapter;
	private CourseOrder order;
	/**
	 * Starts empty, is replaced by the "teacherList" extra in initData, and is later refilled in
	 * place by the 2156 reply; the adapter, row taps and grid all index into it.
	 */
	private List<Teacher> teacherList = new ArrayList<Teacher>();
	/**
	 * Grid cells in the order they were added, so a position here matches the same teacher's
	 * position in teacherList.
	 */
	private List<TeacherView> viewList = new ArrayList<TeacherView>();
	
	/**
	 * -1 means nothing is chosen yet; the bottom button will not continue while it stays -1.
	 */
	public int chooseIndex = -1;
	public String subjectName = "";

	@Override
	public void initView() {
		setLeftBack();
		setTitleText("教练选择");
		setLayout(R.layout.activity_teacher_choose);
		b_bottom = (Button) findViewById(R.id.b_bottom);
		list_teacher = (ListView) findViewById(R.id.list_teacher);
		linear_info = (LinearLayout) findViewById(R.id.linear_info);
	}

	@Override
	public void initData() {
		// The extras replace the field's empty list, so the adapter built below wraps the list
		// passed in by the caller.
		if(getIntent()!=null){
			order = (CourseOrder) getIntent().getSerializableExtra("order");
			subjectName = getIntent().getExtras().getString("subjectName");
			teacherList = (List<Teacher>) getIntent().getExtras().getSerializable("teacherList");
			setTitleText2(subjectName+"  "+order.getpName());
		}
		adapter = new TeacherAdapter1(TeacherChooseActivity.this, teacherList);
		list_teacher.setAdapter(adapter);
	}
	
	/**
	 * Asks the server for the teachers of the order's concatid; flag is passed straight to
	 * HttpHelper.send, and the reply comes back to httpResponse under id 2156.
	 */
	public void getTeacherHttp(boolean flag) {
		if(order!=null){
			try {
				JSONObject json = new JSONObject();
				json.put("id", order.getConcatid());
				HttpHelper.send(HttpParam.URL.GET_TEACHER, json, TeacherChooseActivity.this, 2156, flag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			ToastUtil.showLongToast("获取课程失败");
		}
	}

	@Override
	public void initAction() {
		list_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap on a row that is already chosen moves on to CourseChooseActivity; a tap on
				// any other row only selects it. Going forward therefore takes two taps on the
				// same row, or one tap and then the bottom button.
				if(teacherList.get(position).isChoose()){
					chooseIndex = position;
					try {
						Intent intent = new Intent();
						intent.putExtra("teacher", teacherList.get(chooseIndex));
						intent.putExtra("courseId", order.getConcatid());
						intent.putExtra("subjectName", subjectName);
						intent.putExtra("order", order);
						intent.setClass(TeacherChooseActivity.this, CourseChooseActivity.class);
						startActivityForResult(intent, 385);
					} catch (Exception e) {
						ToastUtil.showLongToast("数据错误");
					}
				}else{
					// Only one row ends up chosen: the tapped one is set and every other one is
					// cleared.
					for(int i=0;i<teacherList.size();i++){
						if(i == position){
							teacherList.get(i).setChoose(true);
							chooseIndex = i;
						}else{
							teacherList.get(i).setChoose(false);
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		
		b_bottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(chooseIndex == -1){
					ToastUtil.showLongToast("请选择教练");
				}else{
					try {
						Intent intent = new Intent();
						intent.putExtra("teacher", teacherList.get(chooseIndex));
						intent.putExtra("courseId", order.getConcatid());
						intent.putExtra("subjectName", subjectName);
						intent.putExtra("order", order);
						intent.setClass(TeacherChooseActivity.this, CourseChooseActivity.class);
						startActivityForResult(intent, 385);
					} catch (Exception e) {
						ToastUtil.showLongToast("数据错误");
					}
				}
			}
		});
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 20 with a true "close" extra closes this screen as well, so the user does
		// not come back to the coach list.
		if(resultCode == 20){
			if(data!=null){
				boolean flag = data.getExtras().getBoolean("close",false);
				if(flag){
					finish();
				}
			}
		}
	}
	
	/**
	 * Lays the coaches out in rows of three inside linear_info, one TeacherView per coach and a
	 * blank cell for each unused slot.
	 */
	public void initTeacherView() {
		int padding = ConvertUtil.dip2px(TeacherChooseActivity.this, 5);
		
		LinearLayout linear = null ;
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params2.setMargins(padding, padding, padding, padding);
		// Weight 1 on every cell splits each row's width equally among its three cells.
		params2.weight = 1;
		
		// three teachers per row; empty cells fill the last row
		for(int i=0;i<teacherList.size();i=i+3){
			for(int j=i;j<i+3;j++){
				// i steps by 3, so j%3==0 only for the first cell of each group, which opens a new
				// horizontal row. For example, 4 coaches give the rows [0,1,2] and [3, blank,
				// blank].
				if(j%3 == 0){
					linear = new LinearLayout(TeacherChooseActivity.this);
					linear.setLayoutParams(params1);
					linear.setOrientation(LinearLayout.HORIZONTAL);
					linear_info.addView(linear);
				}
				
				if(j < teacherList.size()){
					TeacherView tView = new TeacherView(TeacherChooseActivity.this);
					tView.initData(teacherList.get(j));
					tView.setLayoutParams(params2);
					linear.addView(tView);
					
					tView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Grid selection is single: the clicked view is found by identity,
							// marked, and its position is stored in chooseIndex; all other cells
							// are cleared.
							for(int k=0;k<viewList.size();k++){
								if(viewList.get(k) == tView){
									viewList.get(k).setChoose(true);
									chooseIndex = k;
								}else{
									viewList.get(k).setChoose(false);
								}
							}
						}
					});
					
					viewList.add(tView);
				}else{
					// Blank TextViews pad the last row, so its cells keep the same width as the
					// cells in full rows.
					TextView textView = new TextView(TeacherChooseActivity.this);
					textView.setLayoutParams(params2);
					linear.addView(textView);
				}
			}
		}
	}

	@Override
	public void httpResponse(String result, int status, String msg, int id) {
		switch (id) {
			case 2156:
				if(status == HttpParam.RESPON_SUCCESS){
					try {
						JSONObject json = new JSONObject(result);
						String teacherJsonStr = json.getString("teacherList");
						// Clearing and refilling keeps the same list object the adapter holds,
						// rather than swapping in a new one.
						teacherList.clear();
						teacherList.addAll(JsonUtil.json2Entity(teacherJsonStr, new TypeToken<List<Teacher>>(){}));
						// Null entries from parsing are dropped. i-- keeps the loop from skipping
						// the element that slides into the removed slot, so [A, null, null, B]
						// becomes [A, B].
						for(int i=0;i<teacherList.size();i++){
							if(teacherList.get(i) == null){
								teacherList.remove(i);
								i--;
							}
						}
						
						initTeacherView();
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					ToastUtil.showShotToast(msg);
				}
				break;
			default:
				break;
		}
	}
}
