/*
 * Shows an order form for one product, lets the student pick at most one discount option, requests
 * a phone verification code and submits the order. The fields are bound in initView and filled in
 * initData, so initView must run before initData. initData fills them from the application's user
 * and the intent's "product" extra, and initAction attaches this activity as click listener for
 * the two buttons. The inner adapter's row clicks write favorType and favorWay, which onClick
 * reads during validation and createOrder sends. Requests carry id 64 (code) or 63 (order), and
 * httpResponse switches on that id; a successful order opens ConfirmOrderActivity, whose result
 * onActivityResult may pass back.
 */
package com.evsanix.kaicheba.idrivestudent.activity.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.KaiCheBaApplication;
import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;
import com.evsanix.kaicheba.idrivestudent.bean.FavorsEntity;
import com.evsanix.kaicheba.idrivestudent.bean.OrderEntity;
import com.evsanix.kaicheba.idrivestudent.bean.ProductEntity;
import com.evsanix.kaicheba.idrivestudent.bean.UserInfo;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam.URL;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.Captcha;
import com.evsanix.kaicheba.idrivestudent.util.JsonUtil;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;
import com.evsanix.kaicheba.idrivestudent.util.Util;
import com.evsanix.kaicheba.idrivestudent.view.ClickButton;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements
		HttpResponseListener, OnClickListener {
	private String TAG = "OrderDetailActivity";
	private TextView product_name, product_orginal_cost, favorable_price,
			study_period;
	private EditText real_name;
	private EditText idcard;
	private TextView phoneNum;
	private EditText code_edit;
	private ClickButton send_code_but;
	private ClickButton but_sign_up;
	private ProductEntity product;
	private UserInfo userInfo;
	private LinearLayout ll_preferential_way_order;
	private OrderEntity orderEntity;
	/**
	 * Filled from the "validcode" field of a successful code response; nothing else in this class
	 * reads it.
	 */
	private String validcode = "";
	/**
	 * Both stay empty while no favor row is selected. favorType is posted as "favortype", and
	 * favorWay is searched for "教练" to decide whether the coach name and phone are required.
	 */
	private String favorType = "";
	private String favorWay = "";
	private FavorsEntity favors;
	private ListView favorsView;
	private FavorsListAdapter favorsAdapter;
	private View line_five_order;
	private View line_six_order;
	private ImageView coach_yesorno;
	private RelativeLayout relative_coach;
	private ImageView stu_yesorno;
	private RelativeLayout relative_student;
	private RelativeLayout relative_teach_msg;
	private EditText teacher_name;
	private EditText teacher_phone;
	/**
	 * False once a favor whose name contains "教练" has been selected, which is when the coach panel
	 * was made visible; the row click handler reads it to hide that panel again after deselection.
	 */
	private boolean flag = true;

	@Override
	public void initView() {
		// The layout has to be set before any findViewById call below, or every lookup returns
		// null.
		setLayout(R.layout.activity_order_detail);

		setTitleText("订单详情");
		setLeftBack();
		product_name = (TextView) findViewById(R.id.product_name_order);
		product_orginal_cost = (TextView) findViewById(R.id.orginal_cost_order);
		favorable_price = (TextView) findViewById(R.id.favorable_price_order);
		study_period = (TextView) findViewById(R.id.study_period_order);
		real_name = (EditText) findViewById(R.id.real_name_order);
		idcard = (EditText) findViewById(R.id.idcard_order);
		phoneNum = (TextView) findViewById(R.id.call_num);
		send_code_but = (ClickButton) findViewById(R.id.send_code_but);
		code_edit = (EditText) findViewById(R.id.code_edit);
		but_sign_up = (ClickButton) findViewById(R.id.but_sign_up);
		ll_preferential_way_order = (LinearLayout) findViewById(R.id.ll_preferential_way_order);
		line_five_order = findViewById(R.id.line_five_order);
		line_six_order = findViewById(R.id.line_six_order);
		favorsView = (ListView) findViewById(R.id.favors_listview);
		relative_teach_msg = (RelativeLayout) findViewById(R.id.relative_teach_msg);
		teacher_name = (EditText) findViewById(R.id.teacher_name);
		teacher_phone = (EditText) findViewById(R.id.teacher_phone);

	}

	@Override
	public void initData() {

		// The user and product may both be absent, so each block below only fills its fields when
		// its source is non-null.
		userInfo = KaiCheBaApplication.getInstance().getUserInfo();
		if (getIntent() != null) {
			product = (ProductEntity) getIntent().getSerializableExtra(
					"product");
		}

		if (userInfo != null) {
			real_name.setText(userInfo.getRealname());
			idcard.setText(userInfo.getIDnumber());
			phoneNum.setText(userInfo.getTelephone());
		}

		if (product != null) {
			product_name.setText(product.getProductName());
			product_orginal_cost
					.setText(!TextUtils.isEmpty(product.getOriginalPrice()) ? (product
							.getOriginalPrice() + "元")
							: "");
			favorable_price
					.setText(!TextUtils.isEmpty(product.getDiscountPrice()) ? (product
							.getDiscountPrice() + "元")
							: "");
			if (!TextUtils.isEmpty(product.getSchooltime())) {
				// The value is whole-divided by 7 and shown with 周, and anything under 7 is raised
				// to 1: "20" gives 20/7 = 2, and "5" gives 0, then 1. Text that is not an integer
				// makes parseInt throw NumberFormatException, which is not caught here.
				int time=(Integer.parseInt(product.getSchooltime()))/7;
	        	   if(time<1)
	        	   	  time++;
	        	   study_period.setText(time + "周 ");
			}

			// An empty favor list hides the favor section and its two separator lines; otherwise
			// all three are shown.
			if (product.getFavorsList().size() == 0) {
				ll_preferential_way_order.setVisibility(View.GONE);
				line_five_order.setVisibility(View.GONE);
				line_six_order.setVisibility(View.GONE);
			} else {
				ll_preferential_way_order.setVisibility(View.VISIBLE);
				line_five_order.setVisibility(View.VISIBLE);
				line_six_order.setVisibility(View.VISIBLE);
			}

			favorsAdapter = new FavorsListAdapter(this, product.getFavorsList());
			favorsView.setAdapter(favorsAdapter);
			// Called after setAdapter because the helper reads the adapter back from the ListView
			// to measure its rows.
			setListViewHeightBasedOnChildren(favorsView);
		}

	}

	@Override
	public void initAction() {
		send_code_but.setOnClickListener(this);
		but_sign_up.setOnClickListener(this);
	}

	// 获取验证码
	public void getValidCode() {
		try {
			JSONObject json = new JSONObject();
			json.put("telephone", phoneNum.getText().toString().trim());
			Log.i(TAG, "getValidCode() : JSON : " + json.toString());
			// Request id 64 routes the reply to the verification-code case in httpResponse.
			HttpHelper.send(URL.GET_VALIDCODE, json, this, 64, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 创建订单
	public void createOrder() {
		try {
			JSONObject json = new JSONObject();
			json.put("productid", product.getId());
			json.put("name", real_name.getText().toString().trim());
			json.put("idnumber", idcard.getText().toString().trim());
			json.put("telephone", phoneNum.getText().toString().trim());
			json.put("validcode", code_edit.getText().toString().trim());
			json.put("favortype", favorType);
			json.put("teacher_fullname", teacher_name.getText().toString()
					.trim());
			json.put("teacher_telephone", teacher_phone.getText().toString()
					.trim());
			Log.i(TAG, "createOrder()");
			// Request id 63 routes the reply to the order case in httpResponse, which opens the
			// confirmation screen on success.
			HttpHelper.send(URL.CREATE_ORDER, json, this, 63, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.send_code_but:
			if (TextUtils.isEmpty(phoneNum.getText().toString())) {
				ToastUtil.showLongToast("联系电话");
			} else {
				if (Util.isMobileNO(phoneNum.getText().toString())) {
					getValidCode();
				} else {
					ToastUtil.showLongToast("联系电话不正确");
				}
			}
			break;
		// Checks run in order, and the first failing one shows its toast and stops, so no request
		// is sent until every field passes. For example, a name of 7 characters is rejected before
		// the ID number is looked at.
		case R.id.but_sign_up:
			if (TextUtils.isEmpty(real_name.getText().toString())) {
				ToastUtil.showLongToast("请填写真实姓名");
			} else if (real_name.getText().toString().length() > 6) {
				ToastUtil.showLongToast("真实姓名不能超过六个字");
			} else if (TextUtils.isEmpty(idcard.getText().toString())) {
				ToastUtil.showLongToast("请填写身份证号");
			} else if (!Util.isIdCardNO(idcard.getText().toString())) {
				ToastUtil.showLongToast("请填写正确的身份证号");
			} else if (TextUtils.isEmpty(phoneNum.getText().toString())) {
				ToastUtil.showLongToast("请填写联系电话");
			} else if (!Util.isMobileNO(phoneNum.getText().toString())) {
				ToastUtil.showLongToast("联系电话不正确");
			} else if (TextUtils.isEmpty(code_edit.getText().toString())) {
				ToastUtil.showLongToast("请填写验证码");
			} else if (!TextUtils.isEmpty(favorWay)
					&& favorWay.contains("教练")) {
				if (TextUtils.isEmpty(teacher_name.getText().toString().trim())) {
					ToastUtil.showLongToast("请填写推荐教练姓名");
				} else if (TextUtils
						.isEmpty(teacher_phone.getText().toString().trim())) {
					ToastUtil.showLongToast("请填写推荐教练手机号码");
				} else if (!Util.isMobileNO(teacher_phone.getText().toString()
						.trim())) {
					ToastUtil.showLongToast("请填写正确的推荐教练手机号码");
				} else {
					createOrder();
				}
			} else {
				createOrder();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked. Only a "result" of "2" is forwarded, with "jump", under
		// result code 1, and then this screen closes; any other result leaves it open.
		if (data != null) {
			String result = data.getExtras().getString("result");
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

	@Override
	public void httpResponse(String data, int code, String message, int id) {
		Log.i(TAG, "httpResponse message = " + message
				+ " code = " + code + " id= " + id);
		switch (id) {
		// On success, a non-empty body is parsed into orderEntity. If the body is empty or parsing
		// throws, orderEntity keeps its earlier value (null at first), and the confirmation screen
		// is still started with it.
		case 63:// 获取订单信息
			if (code == HttpParam.RESPON_SUCCESS) {
				try {
					if (!TextUtils.isEmpty(data)) {
						JSONObject jsonObject = new JSONObject(data);
						orderEntity = JsonUtil.json2Entity(
								jsonObject.toString(), OrderEntity.class);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent intent = new Intent();
				intent.setClass(this, ConfirmOrderActivity.class);
				intent.putExtra("order", orderEntity);
				intent.putExtra("productId", product.getId());
				startActivityForResult(intent, 1);
				ToastUtil.showShotToast(message);
			} else {
				// On failure, the body's header.respMsg is preferred when present. The transport
				// message is shown only when the body is empty.
				if (!TextUtils.isEmpty(data)) {
					try {
						JSONObject json = new JSONObject(data);
						if (json.has("header")) {
							ToastUtil.showShotToast(json.getJSONObject(
									"header").getString("respMsg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.showShotToast(message);
				}

			}
			break;

		case 64:// 验证码
			if (code == HttpParam.RESPON_SUCCESS) {
				try {
					if (!TextUtils.isEmpty(data)) {
						// Starts a 60000 ms countdown ticking every 1000 ms on the send button,
						// but only when the success reply has a body.
						Captcha captcha = new Captcha(60000L, 1000L,
								send_code_but);
						captcha.start();
						JSONObject json = new JSONObject(data);
						validcode = json.getString("validcode");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.showShotToast(message);
			}
			break;
		default:
			break;
		}
	}

	/***
	 * 动态设置ListView的高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// Returns without changes when there is no ListView or no adapter.
		if (listView == null)
			return;

		// The cast means this helper only works with a FavorsListAdapter; any other adapter throws
		// ClassCastException.
		FavorsListAdapter listAdapter = (FavorsListAdapter) listView
				.getAdapter();
		if (listAdapter == null)
			return;
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// A fresh row is inflated for each position. measure(0, 0) passes an unspecified size
			// in both directions, so each row reports its natural height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Sums the row heights and adds one divider between each pair. For example, 3 rows of 40
		// px with a 2 px divider give 120 + 2 × 2 = 124 px.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Single-choice list of favors. Selection lives in chooseIndex, and the row click handler
	 * writes the activity's favorType, favorWay, flag and coach-panel visibility directly.
	 */
	class FavorsListAdapter extends BaseAdapter {

		private Context context;
		private List<FavorsEntity> listfavors;
		private LayoutInflater inflater;
		/**
		 * -1 means no row is selected.
		 */
		private int chooseIndex = -1;

		public FavorsListAdapter(Context context, List<FavorsEntity> listfavors) {
			this.context = context;
			this.listfavors = listfavors;
			initLayoutInflater();
		}

		void initLayoutInflater() {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return listfavors.size();
		}

		@Override
		public Object getItem(int position) {
			return listfavors.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, since the list has no other key.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// New rows are inflated and their views cached in a ViewHolder; recycled rows reuse
			// the cached views through the tag.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(R.layout.order_detail_favors,
						null);

				holder.favors_line = convertView.findViewById(R.id.favors_line);
				holder.relative_student = (RelativeLayout) convertView
						.findViewById(R.id.relative_student);
				holder.student_way = (TextView) convertView
						.findViewById(R.id.student_way);
				holder.stu_yesorno = (ImageView) convertView
						.findViewById(R.id.stu_yesorno);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final FavorsEntity favors = listfavors.get(position);
			holder.student_way.setText(favors.getFavorName());
			// The icon is set on every bind, including for recycled rows, so it always matches
			// chooseIndex.
			if (position == chooseIndex) {
				holder.stu_yesorno.setImageResource(R.drawable.yes_icon);
			} else {
				holder.stu_yesorno.setImageResource(R.drawable.no_icon);
			}

			holder.stu_yesorno.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the selected row clears the selection and both favor strings.
					// Tapping another row moves the selection to it and replaces the strings with
					// that favor's type and name.
					if (chooseIndex == position) {
						chooseIndex = -1;
						favorType = "";
						favorWay = "";
					} else {
						chooseIndex = position;
						favorType = favors.getFavorType();
						favorWay = favors.getFavorName();
						if (!TextUtils.isEmpty(favorWay)
								&& favorWay.contains("教练")) {
							relative_teach_msg.setVisibility(View.VISIBLE);
							flag = false;
						} else {
							relative_teach_msg.setVisibility(View.GONE);
							flag = true;
						}
					}
					
					// Covers deselecting a coach favor. Selecting it sets flag false and shows the
					// panel; tapping it again empties favorWay while flag stays false, so the
					// panel is hidden here.
					if(!flag&&TextUtils.isEmpty(favorWay)){
						relative_teach_msg.setVisibility(View.GONE);
					}

					// Rebinds every row so only the chosen row shows yes_icon.
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		/**
		 * Caches the row's child views so recycled rows skip findViewById.
		 */
		class ViewHolder {
			public RelativeLayout relative_student;
			public TextView student_way;
			public ImageView stu_yesorno;
			public View favors_line;
		}

	}

	/**
	 * Adds nothing beyond the superclass call.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
