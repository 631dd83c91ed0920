/*
 * Shows the details of one order and lets an unpaid order be sent to payment. initData takes the
 * order from the Serializable "order" extra, and setValues copies it into the views and into the
 * string fields later forwarded to the payment screen. The pay button posts the order number with
 * request id 12480; on success, httpResponse records jump data in BaseData and opens
 * PayPopupWindowActivity. selectOrderDetail fetches the order again by id under request id 66, and
 * that reply replaces orderEntity and reruns setValues.
 */
package com.evsanix.kaicheba.idrivestudent.activity.order;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;
import com.evsanix.kaicheba.idrivestudent.bean.OrderEntity;
import com.evsanix.kaicheba.idrivestudent.data.BaseData;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.JsonUtil;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;
import com.evsanix.kaicheba.idrivestudent.view.ClickButton;

import org.json.JSONObject;

public class OrderCenterDetailActivity extends BaseActivity implements HttpResponseListener, View.OnClickListener {

    /**
     * Current order; set from the intent in initData and replaced by a successful detail reply.
     * setValues dereferences it, so it must be non-null whenever that runs.
     */
    private OrderEntity orderEntity;
    private String TAG = "OrderCenterDetailActivity";

    private TextView order_number;//订单编号
    private TextView school_name_detail;//驾校名称
    private TextView course_name_detail;//课程名称
    private TextView course_money_detail;//课程费用
    private TextView telphone_detail;//驾校电话
    private TextView address_detail;//驾校地址
    private TextView ordertype_center;//订单类型
    private TextView discount_way;//优惠方式
    private TextView discount_num;//优惠金额
    private TextView create_time;//下单时间
    private TextView pay_time;//支付时间
    private ImageView order_detail_type;//订单状态图标
    private ClickButton topay_but;//去支付/已支付/已过期

    @Override
    public void initView() {
        setLayout(R.layout.order_center_detail);
        setTitleText("订单详情");
        setLeftBack();

        order_number = (TextView) findViewById(R.id.order_number);//订单编号
        school_name_detail = (TextView) findViewById(R.id.school_name_detail);//驾校名称
        course_name_detail = (TextView) findViewById(R.id.course_name_detail);//课程名称
        course_money_detail = (TextView) findViewById(R.id.course_money_detail);//课程费用
        telphone_detail = (TextView) findViewById(R.id.telphone_detail);//驾校电话
        address_detail = (TextView) findViewById(R.id.address_detail);//驾校地址
        ordertype_center = (TextView) findViewById(R.id.ordertype_center);//订单类型
        discount_way = (TextView) findViewById(R.id.discount_way);//优惠方式
        discount_num = (TextView) findViewById(R.id.discount_num);//优惠金额
        create_time = (TextView) findViewById(R.id.create_time);//下单时间
        pay_time = (TextView) findViewById(R.id.pay_time);//支付时间
        order_detail_type = (ImageView) findViewById(R.id.order_detail_type);//订单状态图标
        topay_but = (ClickButton) findViewById(R.id.go_to_pay_center);//去支付/已支付/已过期
    }

    /**
     * Order id used both as the detail request parameter and as the orderId extra for payment; it
     * stays empty until setValues runs.
     */
    private String order_id = "";
    /**
     * 以下为传递到支付页面的数据
     * @orderNum orderNum （订单编号）
     * @productName productName
     * @money money
     * @orderId orderId
     * @productid productid
     * @schoolName schoolName
     * @schoolAddr schoolAddr
     */
    public String orderNum = "";
    public String productName = "";
    /**
     * money is taken from the received amount here, unlike ConfirmOrderActivity, which forwards
     * the preferential amount.
     */
    private String money = "";
    private String productid = "";
    private String schoolName = "";
    private String schoolAddr = "";
    @Override
    public void initData() {
        if (getIntent() != null) {
            orderEntity = (OrderEntity) getIntent().getSerializableExtra("order");
        }
        // Without an order extra nothing is filled in, and the pay fields stay empty strings.
        if (orderEntity != null) {
            setValues();
        }
    }

    @Override
    public void initAction() {
        topay_but.setOnClickListener(this);
    }

    public void selectOrderDetail() {
        try {
            /**
             * @param @id
             * @description        通过id，请求订单详情，返回OrderEntity类
             */
            JSONObject json = new JSONObject();
            json.put("id", order_id);
            // The reply arrives in httpResponse under request id 66; this request uses
            // HttpHelper.send, while the list and pay requests use sendSpecial.
            HttpHelper.send(HttpParam.URL.GET_ORDERDETAIL, json, this, 66, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_to_pay_center:
                payPost();
                break;

        }
    }
    /**
     * Can run more than once, after initData and after each detail reply; each run overwrites
     * every field and view it touches, so it also refreshes the pay state.
     */
    public void setValues() {
        order_id = orderEntity.getId();
        orderNum = orderEntity.getOrder_num();
        productName = orderEntity.getProductname();
        money = orderEntity.getReceived_amount();
        productid = orderEntity.getProductid();
        order_number.setText(orderEntity.getOrder_num());

        schoolName = orderEntity.getSchoolname();
        schoolAddr = orderEntity.getAddress();

        school_name_detail.setText(orderEntity.getSchoolname());
        course_money_detail.setText(orderEntity.getReceived_amount());//课程费用
        course_name_detail.setText(orderEntity.getProductname());//课程名称
        telphone_detail.setText(orderEntity.getSchooltelephone());//驾校电话
        address_detail.setText(orderEntity.getAddress());//驾校地址
        ordertype_center.setText("订购课程");//订单类型
        discount_way.setText(!TextUtils.isEmpty(orderEntity.getDiscountname())?orderEntity.getDiscountname():"无");//优惠方式
        // The discount amount is always blank on this screen.
        discount_num.setText("");//优惠金额
        create_time.setText(orderEntity.getCreate_time_format());//下单时间
        // With no payment time the line reads 暂未付款 (not yet paid).
        pay_time.setText(!TextUtils.isEmpty(orderEntity.getPay_time_format())?orderEntity.getPay_time_format():"暂未付款");//支付时间


        // The pay button follows payed_status: 1 (paid) and 2 (expired) disable it and 0 (unpaid)
        // enables it, with setChange given the same flag as setEnabled. Any other value leaves the
        // icon and button as they were, either from the layout or from a previous run.
        if (orderEntity.getPayed_status() == 1) {
            order_detail_type.setImageResource(R.drawable.paid_icon);
            topay_but.setText("已支付");
            topay_but.setEnabled(false);
            topay_but.setChange(false);
        } else if (orderEntity.getPayed_status() == 0) {
            order_detail_type.setImageResource(R.drawable.not_paid_icon);
            topay_but.setText("去支付");
            topay_but.setEnabled(true);
            topay_but.setChange(true);
        } else if (orderEntity.getPayed_status() == 2) {
            order_detail_type.setImageResource(R.drawable.expired_icon);
            topay_but.setText("已过期");
            topay_but.setEnabled(false);
            topay_but.setChange(false);
        }
    }


    public void payPost() {
        try {
            /**
             * 订单支付 需要的参数：
             * order_num（订单编号）
             */
            JSONObject json = new JSONObject();
            json.put("order_num", orderNum);
            // The reply comes back to httpResponse under request id 12480, the same id
            // ConfirmOrderActivity uses for this request.
            HttpHelper.sendSpecial(HttpParam.URL.PAYPOST, json, this, 12480, true);
        } catch (Exception e) {
        }
    }
    @Override
    public void httpResponse(String data, int code, String message, int id) {
        Log.i(TAG, "httpResponse data: " + data + "  message = " + message + " code = " + code);
        switch (id) {
            case 66:
                if (code == HttpParam.RESPON_SUCCESS) {
                    try {
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject jsonObject = new JSONObject(data);
                            // The reply body is parsed straight into a new OrderEntity; an empty
                            // body keeps the previous order, which setValues then redraws.
                            orderEntity = JsonUtil.json2Entity(jsonObject.toString(), OrderEntity.class);
                        }
                        if (orderEntity != null) {
                            setValues();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showShotToast(message);
                }
                break;
            case  12480:
                /**
                 * 订单支付接口调用成功后的操作
                 * 调用成功后跳转到支付页面
                 */
                if (code == HttpParam.RESPON_SUCCESS) {

                    // Static fields on BaseData are shared across screens; jumpType 2 marks this
                    // screen as the origin, where ConfirmOrderActivity sets 1.
                    BaseData.jumpType = 2;
                    BaseData.productId = productid;
                    Intent intent = new Intent();
                    intent.setClass(this,PayPopupWindowActivity.class);
                    intent.putExtra("orderNum",orderNum);
                    intent.putExtra("productName",productName);
                    intent.putExtra("money",money);
                    // The orderId extra carries getId() here, while ConfirmOrderActivity sends
                    // getOrder_id().
                    intent.putExtra("orderId",order_id);

                    /** 传参：productid schoolName schoolAddr which **/
                    intent.putExtra("productid",productid);
                    intent.putExtra("schoolName",schoolName);
                    intent.putExtra("schoolAddr",schoolAddr);
                    // which is 1 here and 0 from ConfirmOrderActivity.
                    intent.putExtra("which",1);

                    // Started without requesting a result, so nothing the payment screen returns
                    // is handled here, unlike ConfirmOrderActivity.
                    startActivity(intent);

                } else {
                    //提示信息
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
