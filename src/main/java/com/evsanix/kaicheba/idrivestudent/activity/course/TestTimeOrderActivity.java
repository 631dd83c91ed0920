/*
 * Lets the student pick one exam session and book it on the server. The exam name and the list of
 * sessions arrive as intent extras and fill the title, a header text and the list. Tapping a row
 * marks it as the only chosen session. The bottom button sends the first chosen session's id,
 * together with the user's schoolid, under request id 2161, and any reply to that request closes
 * the screen. A separate request, id 2159, can replace the list from the server.
 */
package com.evsanix.kaicheba.idrivestudent.activity.course;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.evsanix.kaicheba.idrivestudent.KaiCheBaApplication;
import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;
import com.evsanix.kaicheba.idrivestudent.adapter.TestTimeOrderAdapter;
import com.evsanix.kaicheba.idrivestudent.bean.TestTimeOrder;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.JsonUtil;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 预约考试时间
 */
public class TestTimeOrderActivity extends BaseActivity implements HttpResponseListener {

	private Button b_bottom;
	private ListView list_info;
	private TestTimeOrderAdapter adapter;
	private TextView t_school_info;
	
	/**
	 * Sent as the query key by getExamInfoList.
	 */
	private String examid;
	private String examName;
	
	private List<TestTimeOrder> testList = new ArrayList<TestTimeOrder>();

	@Override
	public void initView() {
		setLeftBack();
		setTitleText("预约考试");
		setLayout(R.layout.activity_testtimeorder);
		list_info = (ListView) findViewById(R.id.list_info);
		b_bottom = (Button) findViewById(R.id.b_bottom);
		t_school_info = (TextView) findViewById(R.id.t_school_info);
	}

	@Override
	public void initData() {
		// With no extras the field's empty list stays in place, so the screen opens with an empty
		// list.
		if(getIntent()!=null && getIntent().getExtras()!=null){
			examName = getIntent().getExtras().getString("examName");
			testList = (List<TestTimeOrder>) getIntent().getExtras().getSerializable("examList");
			setTitleText2(examName);
			t_school_info.setText(examName);
		}
		adapter = new TestTimeOrderAdapter(TestTimeOrderActivity.this, testList);
		list_info.setAdapter(adapter);
	}
	
	@Override
	public void initAction() {
		list_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
		
		b_bottom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The selection scan stops at the first chosen entry; since row taps leave at most
				// one chosen, that entry is the one the user tapped.
				TestTimeOrder test = null;
				for(int i=0;i<testList.size();i++){
					if(testList.get(i).isChoose()){
						test = testList.get(i);
						break;
					}
				}
				if(test == null){
					ToastUtil.showShotToast("请选择考试信息");
				}else{
					commitExamHttp(test);
				}
			}
		});
	}
	
	public void getExamInfoList() {
		try {
			JSONObject json = new JSONObject();
			json.put("examid", examid);
			HttpHelper.send(HttpParam.URL.GET_EXAM_INFO, json, TestTimeOrderActivity.this, 2159, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the session id and the schoolid of the current user from KaiCheBaApplication; a null
	 * session sends nothing.
	 */
	public void commitExamHttp(TestTimeOrder test) {
		if(test!=null){
			try {
				JSONObject json = new JSONObject();
				json.put("id", test.getId());
				json.put("schoolid", KaiCheBaApplication.getInstance().getUserInfo().getSchoolid());
				HttpHelper.send(HttpParam.URL.COMMIT_EXAM_TIME, json, TestTimeOrderActivity.this, 2161, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void httpResponse(String result, int status, String msg, int id) {
		switch (id) {
			case 2159:
				if(status == HttpParam.RESPON_SUCCESS){
					try {
						JSONObject json = new JSONObject(result);
						String examJsonStr = json.getString("examList");
						// Clears and refills the list in place, so the adapter built in initData
						// keeps working on the same list object.
						testList.clear();
						testList.addAll(JsonUtil.json2Entity(examJsonStr, new TypeToken<List<TestTimeOrder>>(){}));
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					ToastUtil.showShotToast(msg);
				}
				break;

			case 2161:
				if(status == HttpParam.RESPON_SUCCESS){
					// Both branches show the server's message, and the screen then closes whether
					// the booking succeeded or failed.
					ToastUtil.showShotToast(msg);
				}else{
					ToastUtil.showShotToast(msg);
				}
				finish();
				break;
				
			default:
				break;
		}
	}
}
