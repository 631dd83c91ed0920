/*
 * Shows a school's products as a paged list that refreshes from both ends. pageno holds the next
 * page to ask for, and type holds the direction of the latest pull. httpResponse for request 47
 * reads both to either replace productList or append to it. Tapping a product passes its id and
 * the school id to ChooseAddressActivity, which is started for a result on the host activity.
 */
package com.evsanix.kaicheba.idrivestudent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.drive.DrivingDetailActivity;
import com.evsanix.kaicheba.idrivestudent.activity.found.ChooseAddressActivity;
import com.evsanix.kaicheba.idrivestudent.adapter.DriveDetailAdapter;
import com.evsanix.kaicheba.idrivestudent.bean.ProductEntity;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.JsonUtil;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**学车产品*/
public class ProductFragment extends Fragment implements HttpResponseListener {

	View contentView;
	
	private String TAG = "ProductFragment";
	
	private PullToRefreshListView courceListView;
	private DriveDetailAdapter adapter;
	
	/**
	 * The adapter holds this list by reference, so changes are made in place.
	 */
	private List<ProductEntity> productList = new ArrayList<ProductEntity>();
	private int pageSize = 10;
	/**
	 * Starts at 1 and is raised after each page is added; for example, the first load fetches page
	 * 1 and leaves 2, and a pull-up then fetches 2 and leaves 3.
	 */
	private int pageno = 1;
	/**
	 * Stays 0 for the first load, so page 1 is appended to the empty list.
	 */
	private int type = 0;	//0代表上拉，1代表下拉
	
	private String schoolid = "";
	private String schoolName = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.drive_detail_cource, null);
		initView(contentView);
		initData();
		return contentView;
	}
	
	public void initView(View view){
		courceListView = (PullToRefreshListView) view.findViewById(R.id.drive_course_listview);
	}
	
	public void initData(){
		schoolid = ((DrivingDetailActivity)getActivity()).schoolid;
		adapter = new DriveDetailAdapter(getActivity(), productList,"cource");
		courceListView.setAdapter(adapter);
		courceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id is used as an index into productList, so the adapter's ids must match
				// list positions.
				String productId = productList.get((int) id).getId();
				Intent intent = new Intent();
				intent.setClass(getActivity(), ChooseAddressActivity.class);
				intent.putExtra("productId", productId);
				intent.putExtra("schoolId", schoolid);
				// Started from the activity, so the result with request code 1 goes to the
				// activity's onActivityResult.
				getActivity().startActivityForResult(intent, 1);
			}
		});
		courceListView.setMode(PullToRefreshBase.Mode.BOTH);
		courceListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				type = 1;
				// Always asks for page 1; the response then clears the list and resets pageno.
				selectProduct(1, false);
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				type = 0;
				selectProduct(pageno, false);
			}
		});
		selectProduct(pageno, true);
	}
	
	public void selectProduct(int pageNum,boolean isShow){
		try{
			JSONObject json = new JSONObject();
			json.put("schoolid", schoolid);
			json.put("pagesize", pageSize);
			json.put("pageno", pageNum);
			Log.i(TAG, "selectProduct:参数：json = " +json);
			HttpHelper.send(HttpParam.URL.DRIVING_PRODUCT, json, this, 47, isShow);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void httpResponse(String data, int code, String message, int id) {
		Log.i(TAG, "data: " + data +"  message = " + message + " code = " + code + " id=" + id);
		switch(id){
		case 47:
			if(code == HttpParam.RESPON_SUCCESS){
				try {
					if(!TextUtils.isEmpty(data)){
						JSONObject jsonObject = new JSONObject(data);
						JSONArray productjson = jsonObject.getJSONArray("plist");
						// type is read when the reply arrives, so it follows the most recent pull,
						// not necessarily the one whose request is being answered.
						if(type == 1){
							productList.clear();
							// Reset and then raised, so after a pull-down pageno is 2 whatever it
							// was before.
							pageno = 1;
							productList.addAll(JsonUtil.json2Entity(productjson.toString(),
									new TypeToken<List<ProductEntity>>(){}));
							pageno ++;
							adapter.notifyDataSetChanged();
						}else{
							// An empty page changes nothing, so the next pull-up asks for the same
							// page again.
							if(productjson.length() > 0){
								productList.addAll(JsonUtil.json2Entity(productjson.toString(),
										new TypeToken<List<ProductEntity>>(){}));
								pageno ++;
								adapter.notifyDataSetChanged();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				ToastUtil.showShotToast(message);
			}
			// Runs after success, failure and parse errors alike, so the refresh indicator stops
			// for every request 47 reply.
			courceListView.onRefreshComplete();
			break;
		}
	}

}
