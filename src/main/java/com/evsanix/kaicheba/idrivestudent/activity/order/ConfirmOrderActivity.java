/*
 * Shows a confirmation screen for one order passed in as a Serializable "order" extra, and starts
 * payment from it. initView binds the views, initData copies the order's fields into both the
 * views and the string fields, and initAction wires the pay button. Pressing it posts the order
 * number with request id 12480; a successful reply, delivered to httpResponse, stores jump data in
 * BaseData and opens PayPopupWindowActivity for a result. onResume may first open
 * PerfectPourseActivity when the launching intent carries errCode 0. onActivityResult hands a "2"
 * result from either child screen back to this screen's caller, then finishes.
 */
package com.evsanix.kaicheba.idrivestudent.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;
import com.evsanix.kaicheba.idrivestudent.activity.found.PerfectPourseActivity;
import com.evsanix.kaicheba.idrivestudent.bean.OrderEntity;
import com.evsanix.kaicheba.idrivestudent.data.BaseData;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.view.ClickButton;

import org.json.JSONObject;

public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener, HttpResponseListener {

    private String TAG = "ConfirmOrderActivity" ;

    @Override
    public void initView() {
        setLayout(R.layout.activity_confirm_order);
        setTitleText("确认订单信息");
        setLeftBack();

        ll_confirm_name = (LinearLayout) findViewById(R.id.ll_confirm_name);
        product_name = (TextView) findViewById(R.id.product_name);
        ll_confirm_ori_price = (LinearLayout) findViewById(R.id.ll_confirm_ori_price) ;
        product_orginal_cost = (TextView) findViewById(R.id.product_orginal_cost) ;
        ll_confirm_price = (LinearLayout) findViewById(R.id.ll_confirm_price) ;
        favorable_price = (TextView) findViewById(R.id.favorable_price) ;
        ll_confirm_period = (LinearLayout) findViewById(R.id.ll_confirm_period) ;
        study_period = (TextView) findViewById(R.id.study_period) ;
        ll_real_name = (LinearLayout) findViewById(R.id.ll_real_name) ;
        real_name = (TextView) findViewById(R.id.real_name) ;
        ll_user_idcard = (LinearLayout) findViewById(R.id.ll_user_idcard) ;
        idcard = (TextView) findViewById(R.id.idcard) ;
        ll_telphoneNumber = (LinearLayout) findViewById(R.id.ll_telphoneNumber) ;
        telphoneNumber = (TextView) findViewById(R.id.telphoneNumber) ;
        preferential_way = (TextView) findViewById(R.id.preferential_way) ;
        total_count = (TextView) findViewById(R.id.total_count) ;
        total_num = (TextView) findViewById(R.id.total_num) ;
        but_topay = (ClickButton) findViewById(R.id.but_topay);
    }

    /**
     * Order identifiers and display data filled in initData; they stay empty strings when no order
     * extra arrives, and are forwarded as extras once the pay request succeeds.
     */
    public String orderId = "";
    public String orderNum = "";
    public String productName = "";
    private String money = "";
    private String productId = "";
    private String schoolName = "";
    private String schoolAddr = "";

    @Override
    public void initData() {
        if (getIntent() != null) {
            orderEntity = (OrderEntity) getIntent().getSerializableExtra("order");
            // productId arrives as its own extra rather than from the order; it is forwarded to
            // both PerfectPourseActivity and the payment screen.
            productId = getIntent().getStringExtra("productId");
        }
        if (orderEntity != null) {
            orderId = orderEntity.getOrder_id();
            orderNum = orderEntity.getOrder_num();
            productName = orderEntity.getProduct_name();
            // The amount forwarded as money is the preferential amount, the same value shown as
            // the total.
            money = orderEntity.getPreferential_amount();
            schoolAddr = orderEntity.getSchooladdress();
            schoolName = orderEntity.getSchoolname();
            product_name.setText(orderEntity.getProduct_name());
            // Prices get the 元 suffix only when present, so an empty amount shows as blank rather
            // than a lone unit.
            product_orginal_cost.setText(!TextUtils.isEmpty(orderEntity.getProduct_amount()) ? orderEntity.getProduct_amount() + "元" : "");
            favorable_price.setText(!TextUtils.isEmpty(orderEntity.getPreferential_amount()) ? orderEntity.getPreferential_amount() + "元" : "");
            if (!TextUtils.isEmpty(orderEntity.getLessoncycle())) {
                // The lesson cycle is read as days and shown in whole weeks, rounded down but
                // never below one: "20" gives 20/7 = 2 weeks, "5" gives 0, raised to 1 week.
                int schooltime = Integer.parseInt(orderEntity.getLessoncycle()) / 7;
                if (schooltime < 1) {
                    schooltime += 1;
                }
                study_period.setText(String.valueOf(schooltime) + "周");
            }
            real_name.setText(orderEntity.getName());
            idcard.setText(orderEntity.getIdnumber());
            telphoneNumber.setText(orderEntity.getTelephone());
            // With no discount name the discount line reads 无 (none).
            preferential_way.setText(!TextUtils.isEmpty(orderEntity.getDiscountname()) ? orderEntity.getDiscountname() : "无");

            // The total shows the preferential amount without the 元 suffix, and the quantity is
            // fixed at one.
            total_count.setText(orderEntity.getPreferential_amount());
            total_num.setText("1");
        }
    }

    private OrderEntity orderEntity;
    private LinearLayout ll_confirm_name;
    private TextView product_name;
    private LinearLayout  ll_confirm_ori_price;
    private TextView product_orginal_cost;
    private LinearLayout  ll_confirm_price;
    private TextView favorable_price;
    private LinearLayout ll_confirm_period;
    private TextView study_period;
    private LinearLayout ll_real_name ;
    private TextView real_name;
    private LinearLayout ll_user_idcard ;
    private TextView idcard;
    private LinearLayout ll_telphoneNumber;
    private TextView telphoneNumber;
    private TextView preferential_way;
    private TextView total_count;
    private TextView total_num ;
    private ClickButton but_topay;


    @Override
    public void initAction() {
        but_topay.setOnClickListener(this);
    }

    /**
     * Handles results from both PerfectPourseActivity and PayPopupWindowActivity, which are
     * started with the same request code 1, so requestCode is not checked here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // 非空判断

        if (data != null)

        {

            // 得到 跳转到该Activity的Intent 所携带的数据

            Bundle bundle = data.getExtras();

            String result = bundle.getString("result");
            Log.i(TAG, result);
            // Only the result "2" is acted on: it and the child's "jump" extra are handed back to
            // this screen's caller with result code 1, and this screen closes; any other result
            // leaves it open.
            if(result.equals("2")){
                Intent intent = new Intent();
                intent.putExtra("result",result);

                intent.putExtra("jump", data.getExtras().getString("jump"));

                setResult(1,intent);
                finish();

            }

        }

    }
    /**
     * Sends the pay request for the current order; the reply arrives in httpResponse under request
     * id 12480, and the boolean is the same flag OrderCenterActivity passes as isShow.
     */
    public void payPost() {
        try {
            /**
             * 订单支付 需要的参数：
             * order_num（订单编号）
             */
            JSONObject json = new JSONObject();
            json.put("order_num", orderNum);
            HttpHelper.sendSpecial(HttpParam.URL.PAYPOST, json, this, 12480, true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Only the pay button is registered with this listener, in initAction.
        switch (v.getId()) {
            case R.id.but_topay:
                payPost();
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle bund = getIntent().getExtras();
        // errCode is read from the launching intent on every resume and defaults to 1. Only an
        // explicit 0 opens PerfectPourseActivity, once: the extra is then removed.
        int errCode = bund.getInt("errCode",1);
        if(errCode==0){
            getIntent().removeExtra("errCode");
            Intent intent = new Intent(this, PerfectPourseActivity.class);
            intent.putExtra("productId",productId);
            // Started with request code 1, so its result comes back through onActivityResult,
            // where a "2" closes this screen too.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void httpResponse(String data, int code, String message, int id) {
        switch (id) {
            case  12480:
                /**
                 * 订单支付接口调用成功后的操作
                 * 调用成功后跳转到支付页面
                 */
                if (code == HttpParam.RESPON_SUCCESS) {

                            // BaseData holds static fields shared with other screens; this screen
                            // sets jumpType 1, while OrderCenterDetailActivity sets 2 before
                            // opening the same payment screen.
                            BaseData.jumpType = 1;
                            BaseData.productId = productId;
                            Intent intent = new Intent();
                            intent.setClass(this,PayPopupWindowActivity.class);
                            intent.putExtra("orderNum",orderNum);
                            intent.putExtra("productName",productName);
                            intent.putExtra("money",money);
                            intent.putExtra("orderId",orderId);

                            /** 传参：productid schoolName schoolAddr which **/
                            intent.putExtra("productid",productId);
                            intent.putExtra("schoolName",schoolName);
                            intent.putExtra("schoolAddr",schoolAddr);
                            // which is 0 here and 1 from OrderCenterDetailActivity, the other
                            // caller of PayPopupWindowActivity.
                            intent.putExtra("which",0);

                            // Unlike the detail screen, this waits for a result, so a "2" from the
                            // payment screen finishes this one via onActivityResult.
                            startActivityForResult(intent,1);


                } else {
                    //提示信息
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
