/*
 * Lists the user's orders in a pull-to-refresh list, fetched page by page from the server with
 * request id 65. Pulling down reloads page 0 and replaces the list; pulling up, and the first load
 * in initData, request the page held in page and append. The type field records which gesture
 * started the request, so httpResponse, which receives every reply, knows whether to clear or
 * append; page only advances when a reply is merged. Tapping a row opens OrderCenterDetailActivity
 * with that order, and a close extra on a new intent finishes the screen on resume.
 */
package com.evsanix.kaicheba.idrivestudent.activity.order;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;
import com.evsanix.kaicheba.idrivestudent.adapter.OrderCenterAdapter;
import com.evsanix.kaicheba.idrivestudent.bean.OrderEntity;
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

public class OrderCenterActivity extends BaseActivity implements HttpResponseListener, AdapterView.OnItemClickListener {

    private String TAG = "OrderCenterActivity";

    private PullToRefreshListView order_listview;
    private OrderCenterAdapter adapter;
    /**
     * Backing list shared with the adapter; it is only modified in httpResponse, each change
     * followed by notifyDataSetChanged.
     */
    private List<OrderEntity> orderList = new ArrayList<>();

    /**
     * Next page number to request, counted from 0; it rises by one for each non-empty page
     * appended and is set to 1 after a pull-down refresh.
     */
    private int page = 0;
    private int pageSize = 10;
    /**
     * It keeps its value until the next gesture; the first load runs with the initial 0, so its
     * reply is appended.
     */
    private int type = 0;//下拉刷新为1 ，上拉加载为0

    @Override
    public void initView() {
        setLayout(R.layout.activity_order_center);
        setTitleText("订单中心");
        setLeftBack();

        order_listview = (PullToRefreshListView) findViewById(R.id.order_listview);
    }

    @Override
    public void initData() {
        adapter = new OrderCenterAdapter(this, orderList);
        order_listview.setAdapter(adapter);
        // Mode BOTH enables both the pull-down refresh and the pull-up load handled below.
        order_listview.setMode(PullToRefreshBase.Mode.BOTH);
        order_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                type = 1;
                selectOrder(0, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                type = 0;
                selectOrder(page, false);
            }
        });
        // Initial load of page 0 with the loading flag on; the pull gestures pass false.
        selectOrder(page, true);
    }

    @Override
    public void initAction() {
        order_listview.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A close extra set to true makes the screen finish as soon as it resumes.
        if (getIntent() != null && getIntent().getExtras() != null) {
            boolean close = getIntent().getExtras().getBoolean("close", false);
            if (close) {
                finish();
            }
        }

    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the onResume that follows reads the new intent's close
        // extra instead of the original one's.
        setIntent(intent);
    }

    public void selectOrder(int pageNum, boolean isShow) {
        try {
            /**
             * @param page        分页
             * @param size        分页数量
             */
            JSONObject json = new JSONObject();
            json.put("size", pageSize);
            json.put("page", pageNum);
            // The reply is routed to httpResponse under request id 65.
            HttpHelper.sendSpecial(HttpParam.URL.GET_ORDERLIST, json, this, 65, isShow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 订单列表点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The order is looked up by the row id rather than the position, and passed whole as the
        // Serializable "order" extra that OrderCenterDetailActivity reads in initData.
        OrderEntity order = orderList.get((int) id);
        Intent intent = new Intent();
        intent.setClass(this, OrderCenterDetailActivity.class);
        intent.putExtra("order", order);
        startActivity(intent);
    }

    @Override
    public void httpResponse(String data, int code, String message, int id) {
        Log.i(TAG, "httpResponse data: " + data + "  message = " + message + " code = " + code);
        switch (id) {
            case 65:
                if (code == HttpParam.RESPON_SUCCESS) {
                    try {
                        if (!TextUtils.isEmpty(data)) {
                            JSONArray orderArray = new JSONArray(data);
                            // Example: with two pages loaded page is 2; a pull-down clears the
                            // list, loads page 0 and leaves page at 1, so the next pull-up asks
                            // for page 1 again.
                            if (type == 1) {
                                orderList.clear();
                                page = 0;
                                orderList.addAll(JsonUtil.json2Entity(orderArray.toString(), new TypeToken<List<OrderEntity>>() {
                                }));
                                page++;
                                adapter.notifyDataSetChanged();
                            } else {
                                if (orderArray.length() > 0) {
                                    orderList.addAll(JsonUtil.json2Entity(orderArray.toString(), new TypeToken<List<OrderEntity>>() {
                                    }));
                                    page++;
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // An empty page on a load-more leaves page unchanged and tells
                                    // the user this is the last page.
                                    ToastUtil.showShotToast("当前是最后一页");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    // On failure the body, when present, is read as a JSON object and its
                    // header.respMsg is shown; otherwise the listener's message is shown.
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject json;
                        try {
                            json = new JSONObject(data);
                            if (json.has("header")) {
                                ToastUtil.showShotToast(json.getJSONObject("header").getString("respMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showShotToast(message);
                    }
                }
                // Ends the pull animation for both outcomes, so the list is not left in its
                // refreshing state.
                order_listview.onRefreshComplete();
                break;
            default:
                break;
        }
    }

}
