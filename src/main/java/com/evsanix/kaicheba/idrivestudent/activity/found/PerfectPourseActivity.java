/*
 * Lets the user pick one class period for a product from a server list and submit it. initData
 * reads productId from the intent and requests the list (id 16425), and httpResponse fills
 * entitylist, which the inner adapter shows with a selectable marker per row. Tapping a marker
 * stores that row's id in periodid, a field shared by the adapter and the activity. The submit
 * button sends periodid (id 17863); on success it opens one of two screens chosen by
 * BaseData.jumpType and finishes. The back key does not leave this screen.
 */
package com.evsanix.kaicheba.idrivestudent.activity.found;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;
import com.evsanix.kaicheba.idrivestudent.activity.drive.DrivingDetailActivity;
import com.evsanix.kaicheba.idrivestudent.activity.order.OrderCenterActivity;
import com.evsanix.kaicheba.idrivestudent.bean.PerfectPourseEntity2;
import com.evsanix.kaicheba.idrivestudent.data.BaseData;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.JsonUtil;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;
import com.evsanix.kaicheba.idrivestudent.view.ClickButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 完善课程列表
 */
public class PerfectPourseActivity extends BaseActivity implements HttpResponseListener, View.OnClickListener {
	private ClickButton PerfectpourseId;
	
	private PerfectPourseAdapter2 adapter;
	
	private ListView listView;
	
	private List<PerfectPourseEntity2> entitylist = new ArrayList<PerfectPourseEntity2>();
	/**
	 * Empty means no period is chosen. The adapter's marker clicks set and clear it.
	 */
	private String periodid="";
	private String productId="";
	
	@Override
	public void initView() {
		setLayout(R.layout.activity_perfect_course_list);
		listView = (ListView)findViewById(R.id.perfect_Id2);
		PerfectpourseId = (ClickButton)findViewById(R.id.PerfectpourseId);
		setTitleText("完善课程信息");
	}

	@Override
	public void initData() {
		if(getIntent()!=null){
			// getStringExtra returns null when the extra is absent, so productId can become null
			// here.
			productId = getIntent().getStringExtra("productId");
		}
		
		Log.i("", "initData :productId= "+productId);
		
		adapter = new PerfectPourseAdapter2(this, entitylist);
		listView.setAdapter(adapter);
		
		getPerfectTime();
	}

	@Override
	public void initAction() {
		PerfectpourseId.setOnClickListener(this);
		
	}
	
	/**
	 * 提交所选的课程时段
	 */
	public void getPerfectOk(){
		// Guards the send for any caller; onClick already checks the same thing first.
		if(periodid.length()!=0){
			try{
				JSONObject json = new JSONObject();
				json.put("periodid", periodid);
				
				Log.i("PerfectPourseActivity", "getPerfectOk : json:"+json);
				// The 17863 tags the reply for httpResponse.
				HttpHelper.send(HttpParam.URL.PERFECTOK_TIME, json,
						this, 17863, true);
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			ToastUtil.showShotToast("您还没有选择课程信息");
			return;
		}
	}
	
	/**
	 * 获取可选的课程时段列表
	 */
	public void getPerfectTime() {
		try{
			JSONObject json = new JSONObject();
			
			// A non-empty BaseData.productId wins over the intent's value. For example,
			// BaseData.productId "" and an intent value "p" sends "p".
			json.put("productid", !TextUtils.isEmpty(BaseData.productId)?BaseData.productId:productId);
			
			Log.i("PerfectPourseActivity", "getPerfectTime:json:"+json);
			HttpHelper.send(HttpParam.URL.PERFECTGET, json,
					this, 16425, true);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.PerfectpourseId:
			 if(TextUtils.isEmpty(periodid)){
					ToastUtil.showShotToast("请选择上课时间");
					break;
				}
			getPerfectOk();
		
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key the superclass handling is skipped and false is returned, so the
		// default back behaviour does not run.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
		
	}

	@Override
	public void httpResponse(String data,int code,String message,int id) {
		Log.i("PerfectPourseActivity", "data = "+data+" message = "+message+" id = "+id);
		switch (id) {
		case 16425:
			if(code == HttpParam.RESPON_SUCCESS){
			 
				try{
					JSONObject json = new JSONObject(data);
					// "classList" is mapped to entities through JsonUtil, and the shared list is
					// cleared and refilled in place because the adapter holds it. Parse errors are
					// ignored.
					JSONArray jsons = json.getJSONArray("classList");
					
					entitylist.clear();
					entitylist.addAll(JsonUtil.json2Entity(jsons.toString(), new TypeToken<List<PerfectPourseEntity2>>() {}));
					adapter.notifyDataSetChanged();
					
					}catch (Exception e) {
				}
			}else{
				ToastUtil.showShotToast(message);
			}
			break;
		case 17863:
			if(code == HttpParam.RESPON_SUCCESS){
				if(TextUtils.isEmpty(periodid)){
					ToastUtil.showShotToast("请选择上课时间");
				}
				
				// jumpType 1 opens DrivingDetailActivity; any other value opens
				// OrderCenterActivity. Both get "close" set to true.
				if(BaseData.jumpType==1){
				Intent intent = new Intent(PerfectPourseActivity.this, DrivingDetailActivity.class);
				intent.putExtra("close", true);
				startActivity(intent);
				}else{
					Intent intent = new Intent(PerfectPourseActivity.this, OrderCenterActivity.class);
					intent.putExtra("close", true);
					startActivity(intent);
				}
				
				// The screen finishes after starting the next one, then the server's message is
				// shown.
				finish();
				ToastUtil.showShotToast(message);
			}else{
				ToastUtil.showShotToast(message);
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	 class PerfectPourseAdapter2 extends BaseAdapter{
		/**
		 * Refreshed from the list's size on each call; it keeps its last value if the list is
		 * null.
		 */
		private int count=0;
		private List<PerfectPourseEntity2> list;
		private Context context;
		/**
		 * Index of the single highlighted row, or -1 for none.
		 */
		private int chooseIndex=-1;
		
		public PerfectPourseAdapter2(Context context,List<PerfectPourseEntity2> list) {
			this.list=list;
			this.context=context;
		}

		@Override
		public int getCount() {
			if(list!=null){
				count=list.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				holder=new ViewHolder();
				// Inflated without a parent, so the row keeps no layout params from the list.
				convertView=LayoutInflater.from(context).inflate(R.layout.activity_perfect_course_time_item2, null);
				holder.time_linear=(RelativeLayout)convertView.findViewById(R.id.time_linear);
				holder.textViewId1=(TextView)convertView.findViewById(R.id.TextViewId1);
				holder.textViewId2=(TextView)convertView.findViewById(R.id.TextViewId2);
				holder.radioButton=(RadioButton)convertView.findViewById(R.id.checkBox1);
				holder.textViewId3=(TextView)convertView.findViewById(R.id.TextViewId3);
				
				convertView.setTag(holder);
			}else{
				// A reused row brings its cached views back through the tag.
				holder=(ViewHolder)convertView.getTag();	
			}
			holder.textViewId1.setText(list.get(position).getName());
			holder.textViewId2.setText(list.get(position).getPeriod());
			holder.textViewId3.setText(list.get(position).getTime());
			
			// Both branches set the backgrounds because rows are reused, so a recycled view never
			// keeps another row's highlight.
			if(position==chooseIndex){
				holder.radioButton.setBackgroundResource(R.drawable.yes_icon);
				holder.time_linear.setBackgroundColor(getResources().getColor(R.color.orange_color));
			}else{
				holder.radioButton.setBackgroundResource(R.drawable.no_icon);
				holder.time_linear.setBackgroundColor(getResources().getColor(R.color.white_color));
			}
			
			// Each bind sets a new listener that captures this row's position. Tapping the chosen
			// row clears the choice and periodid; tapping another moves it there. For example,
			// with chooseIndex 2, tapping row 2 gives -1 and "", while tapping row 4 gives 4 and
			// that row's id.
			holder.radioButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(chooseIndex==position){
						chooseIndex=-1;
						periodid = "";
					}else{
					chooseIndex=position;
					periodid = list.get(position).getId();
					}
					
					// Rebinds every row so the previously chosen one loses its highlight.
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
		/**
		 * Holds one row's views so getView skips repeated findViewById calls.
		 */
		class ViewHolder{
			RelativeLayout time_linear;
			TextView textViewId1;
			TextView textViewId2;
			TextView textViewId3;
			RadioButton radioButton;
		}
	}
}
