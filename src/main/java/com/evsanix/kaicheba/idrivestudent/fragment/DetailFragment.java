/*
 * Shows a driving school's detail: its introduction text and a list of contacts with names,
 * addresses and call icons. initData takes the school id from the host DrivingDetailActivity,
 * binds the adapter to driveList and sends request 46. httpResponse refills that same list from
 * the reply's "schoolist" array and sets the "introduction" text. Each row's call icon opens
 * ContactPopupWindowActivity with that entry's telephone number.
 */
package com.evsanix.kaicheba.idrivestudent.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.drive.DrivingDetailActivity;
import com.evsanix.kaicheba.idrivestudent.bean.DrivingEntity;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.JsonUtil;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**学车详情*/
public class DetailFragment extends Fragment implements HttpResponseListener {
	
	View contentView;
	private String TAG = "DetailFragment";
	
	private ListView contact_listview;
	private TextView drive_introduce;
	private ContactListAdapter adapter;
	
	private int pageSize = 10;
	/**
	 * The adapter holds this list by reference, so it is changed in place and then followed by
	 * notifyDataSetChanged rather than being replaced.
	 */
	private List<DrivingEntity> driveList = new ArrayList<DrivingEntity>();
	private String introduce = "";
	private String schoolid = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.drive_detail_fragment, null);
		initView(contentView);
		initData();
		return contentView;
	}
	
	public void initView(View view){
		// Reads from the contentView field, not the parameter; onCreateView assigns that field
		// first, so this order must hold.
		contact_listview = (ListView) contentView.findViewById(R.id.contact_listview);
		drive_introduce = (TextView) contentView.findViewById(R.id.drive_introduce);
	}
	public void initData(){
		// The host activity must be a DrivingDetailActivity, or this cast throws
		// ClassCastException.
		schoolid = ((DrivingDetailActivity)getActivity()).schoolid;
		adapter = new ContactListAdapter(getActivity(),driveList);
		contact_listview.setAdapter(adapter);
		// Sent after setAdapter because the response handler calls notifyDataSetChanged on the
		// adapter.
		selectDriveDetail();
	}
	
	/*** 驾校详情*/
	public void selectDriveDetail(){
		try{
			JSONObject json = new JSONObject();
			json.put("schoolid", schoolid);
			// Id 46 is how httpResponse recognises this reply; true is the same flag that
			// ProductFragment passes as isShow for its first load.
			HttpHelper.send(HttpParam.URL.DRIVING_DETAIL, json, this, 46, true);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	 
	@Override
	public void httpResponse(String data, int code, String message, int id) {
		Log.i(TAG, "drivedetail data: " + data +"  message = " + message);
		// Replies with any other id are ignored.
		switch(id){
		case 46:
			if(code == HttpParam.RESPON_SUCCESS){
				try {
					if(!TextUtils.isEmpty(data)){
						// The list is cleared before parsing. A response without "schoolist" or
						// "introduction" therefore leaves it empty or half-filled, and parse
						// errors are only logged; the list is still told of the change.
						driveList.clear();
						JSONObject jsonObject = new JSONObject(data);
						JSONArray schoolArray = jsonObject.getJSONArray("schoolist");
						driveList.addAll(JsonUtil.json2Entity(schoolArray.toString(),
								new TypeToken<List<DrivingEntity>>(){}));
						introduce = jsonObject.getString("introduction");
						drive_introduce.setText(introduce);
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
					adapter.notifyDataSetChanged();
				}
			}else{
				// On failure the server's message text is shown as a toast and the old list is kept.
				ToastUtil.showShotToast(message);
			}
			break;
		}
	}
	
	
	class ContactListAdapter extends BaseAdapter {

		private List<DrivingEntity> listcontact;
		private Context context;
		private LayoutInflater inflater;

		public ContactListAdapter(Context context, List<DrivingEntity> listcontact) {
			this.context = context;
			this.listcontact = listcontact;
			initLayoutInflater();
		}

		void initLayoutInflater() {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return listcontact.size();
		}

		public Object getItem(int item) {
			return listcontact.get(item);
		}

		/**
		 * Every row reports id 0, so callers cannot use the id to find an entry.
		 */
		public long getItemId(int id) {
			return 0;
		}

		public View getView(int position, View view, ViewGroup parent) {

			final ViewHolder holder;
			// Each row is inflated once and then reused, with its child views kept in a ViewHolder
			// tag so rebinding skips findViewById.
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.drive_detail_contact_item, null);
				holder.name = (TextView) view.findViewById(R.id.dd_name);
				holder.address = (TextView) view.findViewById(R.id.dd_address);
				holder.telIcon = (ImageView) view.findViewById(R.id.contact_tel);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			final DrivingEntity drive = listcontact.get(position);
			holder.name.setText(drive.getName());
			holder.address.setText(drive.getAddress());
			// A recycled row starts from the uncalled icon.
			holder.telIcon.setImageResource(R.drawable.call_icon);
			// A new listener is set on each bind so that it captures this position's entity and
			// holder, not those of a row the view showed earlier.
			holder.telIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The called icon marks only the row view and is not stored in the entity.
					holder.telIcon.setImageResource(R.drawable.called_icon);
					Intent intent = new Intent();
					intent.setClass(getActivity(), ContactPopupWindowActivity.class);
					intent.putExtra("telphone", drive.getTelephone());
					getActivity().startActivity(intent);
				}
			});
			return view;
		}
		/**
		 * Caches the three child views of one row.
		 */
		class ViewHolder {
			public TextView name;
			public TextView address;
			public ImageView telIcon;
		}
	}
}
