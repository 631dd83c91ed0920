/*
 * Lets the user pick a class location for a product. The "schoolId" and "productId" extras are
 * posted to the address-list URL, and the returned "addressList" entries are appended to
 * entitylist, which the adapter shares, and then redrawn. Tapping a row's radio button stores that
 * row's product and school ids in proId and schId. The confirm button then opens
 * ProductDetailActivity for the chosen product, and getPerfectOk, on success, opens that same
 * detail screen. A result "2" coming back from the detail screen is forwarded to this screen's
 * caller before it finishes.
 */
package com.evsanix.kaicheba.idrivestudent.activity.found;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;
import com.evsanix.kaicheba.idrivestudent.activity.drive.ProductDetailActivity;
import com.evsanix.kaicheba.idrivestudent.bean.PerfectPourseEntity;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.JsonUtil;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseAddressActivity extends BaseActivity implements
		HttpResponseListener, OnClickListener {
	private ListView listView;
	private ChooseAddrAdapter adapter;
	private String TAG = "ChooseAddressActivity";
	/**
	 * The adapter holds this same list object, so appending to it and calling notifyDataSetChanged
	 * is enough to show new rows.
	 */
	private List<PerfectPourseEntity> entitylist = new ArrayList<PerfectPourseEntity>();
	private Button but_perfect;
	private String schoolid = "";
	private String productId = "";
	/**
	 * Ids of the selected row; both are empty while nothing is selected, and the adapter's
	 * radio-button listener sets or clears them together.
	 */
	private String proId = "";
	private String schId = "";

	@Override
	public void initView() {
		setLayout(R.layout.activity_perfect_address_list);
		listView = (ListView) findViewById(R.id.perfect_for_addr);
		but_perfect = (Button) findViewById(R.id.but_perfect);
		setTitleText("选择上课地点");
		setLeftBack();
	}

	@Override
	public void initData() {
		if (getIntent() != null) {
			schoolid = getIntent().getStringExtra("schoolId");
			productId = getIntent().getStringExtra("productId");
		}
		adapter = new ChooseAddrAdapter(ChooseAddressActivity.this, entitylist);
		listView.setAdapter(adapter);
		getPerfecAddress();
	}

	@Override
	public void initAction() {
		but_perfect.setOnClickListener(this);
	}

	/**
	 * 提交完善地址
	 * */
	public void getPerfectOk() {
		try {
			JSONObject json = new JSONObject();
			// Sends the selected row's ids, so it relies on a row being chosen first; with none
			// chosen, both fields are empty strings.
			json.put("productid", proId);
			json.put("schoolid", schId);
			Log.i(TAG, "getPerfectOk : json: = " + json);
			HttpHelper.send(HttpParam.URL.PERFECTOK, json, this, 17862, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取完善地址
	 */
	public void getPerfecAddress() {
		try {
			JSONObject json = new JSONObject();
			// The school id from the intent is sent under the key "parentid", not "schoolid".
			json.put("productid", productId);
			json.put("parentid", schoolid);
			Log.i(TAG, "json = " + json);
			HttpHelper.send(HttpParam.URL.PERFECTGETADDRESS, json, this, 7512,
					true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * http响应
	 */
	@Override
	public void httpResponse(String data, int code, String message, int id) {
		Log.i(TAG, "data = " + data + " message = " + message + " id =" + id);
		switch (id) {
		case 7512:
			if (code == HttpParam.RESPON_SUCCESS) {
				// A successful reply re-enables the confirm button that a 201 reply disables.
				but_perfect.setEnabled(true);
				try {
					JSONObject json = new JSONObject(data);
					JSONArray jsons = json.getJSONArray("addressList");
					// Rows are appended, so a second successful reply adds to the rows already
					// shown.
					entitylist.addAll(JsonUtil.json2Entity(jsons.toString(),
							new TypeToken<List<PerfectPourseEntity>>() {
							}));
					Log.i(TAG, "entitylist.size = " + entitylist.size());
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			} else {
				// On failure, a non-empty body is read for header.respCode: 201 disables the
				// confirm button and any other code changes nothing. An empty body shows the
				// message as a toast instead.
				if (!TextUtils.isEmpty(data)) {
					try {
						JSONObject headJson = new JSONObject(data).getJSONObject("header");
						if (headJson.has("respCode")) {
							if (headJson.getInt("respCode") == 201) {
								but_perfect.setEnabled(false);
							} 
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.showShotToast(message);
				}
			}
			break;
		case 17862:// http提交完善地址
			// Only a successful reply moves on; the detail screen is opened for a result so its
			// answer reaches onActivityResult.
			if (code == HttpParam.RESPON_SUCCESS) {
				Intent intent = new Intent();
				intent.setClass(ChooseAddressActivity.this,
						ProductDetailActivity.class);
				intent.putExtra("productId", proId);
				startActivityForResult(intent, 1);
			} else {
				ToastUtil.showShotToast(message);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_perfect:
			// The two ids are set and cleared together, so both being empty means nothing is
			// selected. For example, after the same row is tapped twice both are empty again and
			// the toast shows.
			if (TextUtils.isEmpty(proId) && TextUtils.isEmpty(schId)) {
				ToastUtil.showLongToast("请选择上课地点");
			} else {
				Intent intent = new Intent();
				intent.setClass(ChooseAddressActivity.this,
						ProductDetailActivity.class);
				intent.putExtra("productId", proId);
				startActivityForResult(intent, 1);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result of "2" from the detail screen is relayed with its jump value under result code
		// 1, so the chain from detail screen to this screen to its caller closes in one step. Any
		// other result keeps this screen open.
		if (data != null) {
			String result = data.getExtras().getString("result");// 得到新Activity关闭后返回的数据
			Log.i(TAG, result);
			if (result.equals("2")) {
				Intent intent = new Intent();
				intent.putExtra("result", result);
				intent.putExtra("jump", data.getExtras().getString("jump"));
				setResult(1, intent);
				finish();
			}
		}
	}

	class ChooseAddrAdapter extends BaseAdapter {
		private Context context;
		/**
		 * Last size seen; when the list is null, getCount returns this cached value, which starts
		 * at 0.
		 */
		private int count = 0;
		private List<PerfectPourseEntity> list;
		/**
		 * Position of the selected row, or -1 when no row is selected.
		 */
		private int chooseIndex = -1;

		public ChooseAddrAdapter(Context context,
				List<PerfectPourseEntity> list) {
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			if (list != null) {
				count = list.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when no recycled view is supplied; a recycled view reuses the
			// holder stored in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.activity_perfect_course_time_item, null);
				holder.choose_linear = (RelativeLayout) convertView
						.findViewById(R.id.choose_linear);
				holder.school_name_choose = (TextView) convertView
						.findViewById(R.id.school_name_choose);
				holder.school_addr_choose = (TextView) convertView
						.findViewById(R.id.school_addr_choose);
				holder.check_choose = (RadioButton) convertView
						.findViewById(R.id.check_choose);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final PerfectPourseEntity perfect = list.get(position);
			holder.school_name_choose.setText(perfect.getName());
			holder.school_addr_choose.setText(perfect.getAddress());

			// Both branches set the background, because a recycled row may still show the icon of
			// the row it held before.
			if (position == chooseIndex) {
				holder.check_choose
						.setBackgroundResource(R.drawable.yes_icon);
			} else {
				holder.check_choose.setBackgroundResource(R.drawable.no_icon);
			}
			// The listener is replaced on every bind so that a recycled row acts on its current
			// position and entity.
			holder.check_choose.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the selected row clears the selection, and tapping another row moves
					// it. For example, tapping row 2 sets chooseIndex to 2 and takes both ids from
					// entry 2; tapping row 2 again sets it to -1 and empties both ids.
					if (chooseIndex == position) {
						chooseIndex = -1;
						proId = "";
						schId = "";
					} else {
						chooseIndex = position;
						proId = perfect.getProductid();
						schId = perfect.getSchoolid();
					}
					// Redraws every row so the previously selected row loses its checked icon.
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		class ViewHolder {
			RadioButton check_choose;
			RelativeLayout choose_linear;
			TextView school_name_choose, school_addr_choose;
		}
	}
}
