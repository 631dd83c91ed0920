/*
 * Shows one driving-school product fetched by id. The id arrives as the "productId" intent extra,
 * and selectProductDetail posts it to the product-detail URL. httpResponse then parses the reply's
 * "product" object and "favors" array into productEntity and favorsList, and setValues copies them
 * into the views bound in initView. Tapping the apply button opens OrderDetailActivity with the
 * parsed product when a user is logged in, or LoginActivity otherwise. When the order screen
 * returns result "2", that result and its "jump" value are passed back to this screen's caller and
 * the screen closes.
 */
package com.evsanix.kaicheba.idrivestudent.activity.drive;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.evsanix.kaicheba.idrivestudent.KaiCheBaApplication;
import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;
import com.evsanix.kaicheba.idrivestudent.activity.login.LoginActivity;
import com.evsanix.kaicheba.idrivestudent.activity.order.OrderDetailActivity;
import com.evsanix.kaicheba.idrivestudent.bean.FavorsEntity;
import com.evsanix.kaicheba.idrivestudent.bean.ProductEntity;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.JsonUtil;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;
import com.evsanix.kaicheba.idrivestudent.view.ClickButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends BaseActivity implements HttpResponseListener, OnClickListener {

	/**
	 * Views filled by setValues; they stay null until initView binds them, so setValues can only
	 * run after initView.
	 */
	private TextView school_name, cource_which, cource_nowprice, cource_originalcost, cource_score, cource_phone,
			cource_addr, cource_intro, cource_student, cource_tuijian;
	private ImageView student_disc, praise_disc;
	private String TAG = "ProductDetailActivity";
	/**
	 * Null until a successful reply with a "product" key has been parsed; both setValues and the
	 * apply button read it.
	 */
	private ProductEntity productEntity;
	/**
	 * Filled from the reply's "favors" array; setValues maps type "1" to the student-discount
	 * views and type "2" to the coach-discount views.
	 */
	private List<FavorsEntity> favorsList = new ArrayList<FavorsEntity>();
	
	private ClickButton but_apply;
	/**
	 * The value passed on from the intent becomes the "productId" field of the request body.
	 */
	private String productId = "";

	@Override
	public void initView() {
		setLayout(R.layout.activity_cource_detail);
		setTitleText("产品详情");
		setLeftBack();
		school_name = (TextView) findViewById(R.id.school_name);
		cource_which = (TextView) findViewById(R.id.cource_which);
		cource_nowprice = (TextView) findViewById(R.id.product_nowprice);
		student_disc = (ImageView) findViewById(R.id.student_disc);
		cource_student = (TextView) findViewById(R.id.cource_student);
		praise_disc = (ImageView) findViewById(R.id.praise_disc);
		cource_tuijian = (TextView) findViewById(R.id.cource_tuijian);
		cource_originalcost = (TextView) findViewById(R.id.cource_originalcost);

		cource_score = (TextView) findViewById(R.id.cource_score);
		cource_phone = (TextView) findViewById(R.id.cource_phone);
		cource_addr = (TextView) findViewById(R.id.cource_addr);
		cource_intro = (TextView) findViewById(R.id.cource_intro);
		but_apply = (ClickButton) findViewById(R.id.but_apply);
		but_apply.setOnClickListener(this);
		// Strikes through the original price so it reads as the pre-discount amount next to the
		// current price.
		cource_originalcost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		// The discount badges start hidden, and setValues shows only those whose favor type
		// appears in the reply, so a product without favors shows none.
		student_disc.setVisibility(View.GONE);
		cource_student.setVisibility(View.GONE);
		praise_disc.setVisibility(View.GONE);
		cource_tuijian.setVisibility(View.GONE);
	}

	public void setValues() {
		school_name.setText(productEntity.getSchoolName());
		cource_which.setText(productEntity.getProductName());
		cource_nowprice.setText(productEntity.getDiscountPrice());
		// Only the original price gets the currency prefix; the discount price is shown exactly as
		// the server sends it.
		cource_originalcost.setText("¥" + productEntity.getOriginalPrice());
		// Each favor is checked against types "1" and "2"; any other type leaves the views
		// unchanged, and a repeated type just sets the same text again.
		for (int i = 0;i < favorsList.size();i++) {
			FavorsEntity favorsEntity = favorsList.get(i);
			if (favorsEntity.getFavorType().equals("1")) {
				student_disc.setVisibility(View.VISIBLE);
				cource_student.setVisibility(View.VISIBLE);
				cource_student.setText("学生优惠");
			} else if (favorsEntity.getFavorType().equals("2")) {
				praise_disc.setVisibility(View.VISIBLE);
				cource_tuijian.setVisibility(View.VISIBLE);
				cource_tuijian.setText("教练优惠");
			}
		}
		
		cource_score.setText(productEntity.getEvaluate() + "分");
		cource_phone.setText("电话：" + productEntity.getTelephone());
		cource_addr.setText("地址：" + productEntity.getAddress());
		cource_intro.setText(productEntity.getDescription());
	}

	@Override
	public void initData() {
		// getStringExtra returns null for an absent extra, so productId can be null here rather
		// than the empty default.
		if (getIntent() != null) {
			productId = getIntent().getStringExtra("productId");
		}
		selectProductDetail();
	}

	@Override
	public void initAction() {
	}

	public void selectProductDetail() {
		try {
			JSONObject json = new JSONObject();
			json.put("productId", productId);
			// Id 41 is passed back as the id parameter of httpResponse and selects the branch
			// there.
			HttpHelper.send(HttpParam.URL.DRIVING_PRODUCT_DETAIL, json, this, 41, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	class myRightClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

		}

	}

	@Override
	public void httpResponse(String data, int code, String message, int id) {
		Log.i(TAG, "ProductDetailActivity data: " + data + "  message = "
				+ message);
		switch (id) {
		case 41:
			// On any non-success code the server message is toasted and the views keep their
			// current contents.
			if (code == HttpParam.RESPON_SUCCESS) {
				try {
					if (!TextUtils.isEmpty(data)) {
						JSONObject jsonObject = new JSONObject(data);
						if (jsonObject.has("product")) {
							JSONObject productJson = jsonObject.getJSONObject("product");
							productEntity = JsonUtil.json2Entity(productJson.toString(), ProductEntity.class);
						}
						if (jsonObject.has("favors")) {
							JSONArray favors = jsonObject.getJSONArray("favors");
							favorsList.addAll(JsonUtil.json2Entity(favors.toString(), new TypeToken<List<FavorsEntity>>() {
							}));
							// Favors are attached to the product only when at least one was
							// parsed, so the product later handed to OrderDetailActivity carries
							// them.
							if (favorsList.size() > 0) {
								productEntity.setFavorsList(favorsList);
							}
						}
					}
					// setValues runs only when a product has been parsed, now or earlier;
					// otherwise the screen stays as initView left it.
					if (productEntity != null) {
						setValues();
					}
				} catch (Exception e) {
					// Parsing errors are only printed, and the views stay as they were.
					e.printStackTrace();
				}
			} else {
				ToastUtil.showShotToast(message);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_apply://报名
			// A non-null user info counts as logged in; the login screen is started without a
			// result, so returning from it does not open the order screen.
			if (KaiCheBaApplication.getInstance().getUserInfo() != null) {
				Intent intent = new Intent();
				intent.setClass(ProductDetailActivity.this, OrderDetailActivity.class);
				intent.putExtra("product", productEntity);
				// onActivityResult does not check request code 1; it reacts to any intent that
				// comes back.
				startActivityForResult(intent, 1);
			} else {
				Intent intent = new Intent();
				intent.setClass(ProductDetailActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent means the order screen closed without data, and this screen stays open.
		// For example, if the order screen returns result "2" with a jump value, this screen hands
		// both to its own caller with result code 1 and finishes.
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
}
