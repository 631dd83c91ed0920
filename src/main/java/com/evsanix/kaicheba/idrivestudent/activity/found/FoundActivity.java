/*
 * Shows a screen with an auto-scrolling banner pager in a list header and, below it, a
 * pull-to-refresh list of recommended courses. onCreate builds the views, then requests banners.
 * Every banner reply (request id 21) starts the course request (id 23), so courses load after the
 * banners whether or not the banner call succeeded. Banner entries feed BannerAdapter and a row of
 * RadioButton points that onPageSelected keeps in step with the pager. Course entries fill
 * foundList, which FoundAdapter shares. Header shortcuts, the title bar and banner pages start
 * other activities; one shortcut first posts a request (id 65841) and then opens
 * ScannSignFragment.
 */
package com.evsanix.kaicheba.idrivestudent.activity.found;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evsanix.kaicheba.idrivestudent.KaiCheBaApplication;
import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;
import com.evsanix.kaicheba.idrivestudent.activity.login.LoginActivity;
import com.evsanix.kaicheba.idrivestudent.adapter.BannerAdapter;
import com.evsanix.kaicheba.idrivestudent.adapter.FoundAdapter;
import com.evsanix.kaicheba.idrivestudent.bean.ADInfo;
import com.evsanix.kaicheba.idrivestudent.bean.FoundEntity;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.ConvertUtil;
import com.evsanix.kaicheba.idrivestudent.util.JsonUtil;
import com.evsanix.kaicheba.idrivestudent.util.SysUtil;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;
import com.evsanix.kaicheba.idrivestudent.view.autoscrollviewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 轮播界面Activity
 */
public class FoundActivity extends BaseActivity implements
        HttpResponseListener, OnClickListener, ViewPager.OnPageChangeListener {
    LayoutInflater inflater;
    /**
     * Header view inflated from R.layout.header. It holds the banner, its points and the shortcut
     * buttons, and is added to the list as a header.
     */
    View viewLayout;
    private TextView t_title_left;
    private AutoScrollViewPager mAdView;
    private RadioGroup bannerPointRg;
    private View bannerRootView;
    private RelativeLayout relative_title_right;
    private BannerAdapter bAdapter;
    private PullToRefreshListView found_listview; // 发现课程
    /**
     * Replaced on each banner reply. initViewPager may swap it for a subList view holding at most
     * five entries.
     */
    private List<BannerEntity> bannerList = new ArrayList<BannerEntity>();
    private LinearLayout Linearknowledgeid;// 驾车知识
    private LinearLayout LineaSpeciaId;// 特殊扫码
    /**
     * The same list object is handed to FoundAdapter, so replies clear and refill it in place
     * rather than assigning a new list; the adapter then sees the change after
     * notifyDataSetChanged.
     */
    private List<FoundEntity> foundList = new ArrayList<FoundEntity>();
    private ArrayList<ADInfo> infos = new ArrayList<ADInfo>();
    private FoundAdapter adapter;

    /**
     * init() must run before getBannerHttp(), because the responses update the views and adapters
     * that init() creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);
        init();
        getBannerHttp();
    }

    /**
     * Finds every view, wires the click and refresh listeners, attaches both adapters and sizes
     * the banner. All lookups prefixed with viewLayout search the inflated header, not the
     * activity layout.
     */
    public void init() {
        found_listview = (PullToRefreshListView) findViewById(R.id.found_listview); // 列表

        // 给listview 的HeaderView设置布局参数
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);

        inflater = LayoutInflater.from(this);
        // The list view is passed as the parent with attachToRoot false, so the header is inflated
        // but not attached; it joins the list through addHeaderView below.
        viewLayout = inflater.inflate(R.layout.header, found_listview, false);

        Linearknowledgeid = (LinearLayout) viewLayout
                .findViewById(R.id.Linearknowledgeid);// 驾车知识
        Linearknowledgeid.setOnClickListener(this);
        LineaSpeciaId = (LinearLayout) viewLayout
                .findViewById(R.id.LineaSpeciaId);// 特殊码
        LinrarvaccinebtnId = (LinearLayout) viewLayout
                .findViewById(R.id.LinrarvaccinebtnId);// 学车流程
        LinrarvaccinebtnId.setOnClickListener(this);
        custom_serviceId = (LinearLayout) viewLayout
                .findViewById(R.id.custom_serviceId);
        relative_title_right = (RelativeLayout) findViewById(R.id.relative_title_right);
        t_title_left = (TextView) findViewById(R.id.t_title_left);
        mAdView = (AutoScrollViewPager) viewLayout.findViewById(R.id.ad_view);
        bannerPointRg = (RadioGroup) viewLayout
                .findViewById(R.id.discover_bannerpoint_radiogroup);
        bannerRootView = viewLayout
                .findViewById(R.id.discover_bannerroot_relativelayout);
        mAdView.setOnPageChangeListener(this);
        t_title_left.setOnClickListener(this);
        relative_title_right.setOnClickListener(this);
        custom_serviceId.setOnClickListener(this);
        LineaSpeciaId.setOnClickListener(this);

        adapter = new FoundAdapter(this, foundList);
        // List headers are laid out with AbsListView.LayoutParams, so the header gets that type,
        // full width and wrapped height.
        viewLayout.setLayoutParams(layoutParams);

        ListView lv = found_listview.getRefreshableView();
        // The header is added before setAdapter, the order ListView expects for header views on
        // older Android releases.
        lv.addHeaderView(viewLayout);
        found_listview.setAdapter(adapter);

        inflater = LayoutInflater.from(this);
        // Auto-scroll advances one page every 5000 ms while it runs.
        mAdView.setInterval(5000L);
        bAdapter = new BannerAdapter(this);
        // Clicks on banner pages are routed to this activity's onClick.
        bAdapter.setOnClickListener(this);
        mAdView.setAdapter(bAdapter);
        int w = SysUtil.getScreenWidth(this);

        // The banner keeps a 108:39 width-to-height ratio using integer math. For example, w =
        // 1080 gives h = 1080 * 39 / 108 = 390; any fraction is truncated.
        int h = w * 39 / 108;
        LayoutParams p = bannerRootView.getLayoutParams();
        p.width = w;
        p.height = h;
        bannerRootView.setLayoutParams(p);

        // 给listView设置 item条目被点击的监听事件 跳转到选择驾校的界面
        found_listview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The entry is picked by row id, not position; position also counts the header
                // view, whose id is -1 and which opens nothing.
                if (id < 0) {
                    return;
                }
                String productId = foundList.get((int) id).getId();

                String schoolid = foundList.get((int) id).getSchoolId();
                Intent intent = new Intent();
                intent.setClass(FoundActivity.this,
                        ChooseAddressActivity.class);
                intent.putExtra("productId", productId);
                intent.putExtra("schoolId", schoolid);
                startActivity(intent);
            }

        });
        found_listview
                .setOnRefreshListener(new OnRefreshListener2<ListView>() {

                    // Pulling down reloads the banners, and the banner reply then reloads the
                    // course list. The refresh indicator stops only when the course reply arrives.
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        type = 1;
                        getBannerHttp();

                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                    }
                });
    }

    /**
     * Rebuilds the points and the pager from bannerList. When the list is empty it returns at
     * once, so the pager and points keep whatever they showed before.
     */
    private void initViewPager() {

        if (bannerList == null || bannerList.size() == 0) {
            return;

        }

        // Old points are removed first so a refresh does not add a second row.
        bannerPointRg.removeAllViews();
        bannerPointRg.clearCheck();
        // At most five banners are kept. For example, 7 banners give bannerLength 5, five points,
        // and bannerList becomes a view of the first five entries.
        int bannerLength = Math.min(bannerList.size(), 5);
        bannerList = bannerList.subList(0, bannerLength);
        for (int i = 0; i < bannerLength; i++) {
            bannerPointRg.addView(createNewPoint());
        }

        bAdapter.setSource(bannerList);
        bAdapter.notifyDataSetChanged();
        // The pager starts from the middle of the adapter's range. Pages are mapped back to
        // banners with modulo bannerList.size().
        mAdView.setCurrentItem(bAdapter.getCount() / 2, true);
        // Marks the first point directly instead of waiting for a page-change callback.
        onPageSelected(0);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-scroll runs only while the screen is in the foreground: it starts here and stops in
        // onPause and onDestroy.
        mAdView.startAutoScroll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAdView.stopAutoScroll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdView.stopAutoScroll();
    }

    /**
     * 图片加载
     */
    public void getBannerHttp() {
        try {
            JSONObject json = new JSONObject();
            json.put("city", "025");
            HttpHelper.send(HttpParam.URL.GET_Banner, json, this, 21, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pageno is set back to 1 on every successful course reply. pagesize fixes each request at 10
     * courses.
     */
    private int pageno = 1;
    private int pagesize = 10;
    private int type =0 ;
    /**
     * 推荐课程
     */
    public void getRecommend( int pageNum) {
        try {
            JSONObject json = new JSONObject();
            json.put("city", 21);
            json.put("pagesize", pagesize);
            json.put("pageno", pageNum);
            HttpHelper.send(HttpParam.URL.GETRECOMMEND, json, this, 23, true);

        } catch (Exception e) {
        }
    }

    @Override
    public void httpResponse(String data, int code, String message, int id) {
        Log.i("FoundActivity", "data = " + data + " message = " + message
                + " id =" + id);
        switch (id) {
            case 21: // banner广告
                // Courses are requested before the result code is checked, so a failed banner call
                // still loads the list.
                getRecommend(pageno);
                if (code == HttpParam.RESPON_SUCCESS) {
                    try {
                        if (code == HttpParam.RESPON_SUCCESS) {
                            JSONObject jb = new JSONObject(data);
                            JSONArray jsons = jb.getJSONArray("adverts");
                            // A reply without an "adverts" array throws at getJSONArray, before
                            // this clear, so the old banners stay. Otherwise the new banners
                            // replace the old ones.
                            bannerList.clear();
                            bannerList.addAll(JsonUtil.json2Entity(jsons.toString(), new TypeToken<List<BannerEntity>>() {
                            }));
                            initViewPager();
                        } else {
                            ToastUtil.showShotToast(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 23: // 推荐课程
                // The refresh indicator is completed on every reply.
                found_listview.onRefreshComplete();
                if (code == HttpParam.RESPON_SUCCESS) {
                    try {
                        // An empty body leaves the current course list as it is.
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject jb = new JSONObject(data);
                            JSONArray jsons = jb.getJSONArray("products");
                            // Each successful reply replaces the whole list rather than appending
                            // a page.
                            foundList.clear();
                            pageno = 1;
                            foundList.addAll(JsonUtil.json2Entity(jsons.toString(),
                                    new TypeToken<List<FoundEntity>>() {}));
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showShotToast(message);
                }

                break;
            case 65841:
                // ScannSignFragment is started in both branches; a failed order check only adds a
                // toast with the server message first.
                if (code == HttpParam.RESPON_SUCCESS) {
                    Intent intent = new Intent(FoundActivity.this,
                            ScannSignFragment.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showShotToast(message);
                    Intent intent = new Intent(FoundActivity.this,
                            ScannSignFragment.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 判断是否有订单
     */
    public void judgePost() {
        JSONObject json = new JSONObject();
        HttpHelper.send(HttpParam.URL.JUDGE_POST, json, this,
                65841, true);
    }

    /*
     * 创建viewpager下方的点
     */
    private RadioButton createNewPoint() {
        RadioButton rb = new RadioButton(this);
        rb.setButtonDrawable(getResources().getDrawable(
                R.drawable.banner_point_selecter));
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = ConvertUtil.dip2px(this, 5f);
        rb.setLayoutParams(params);
        return rb;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initAction() {
    }

    /**
     * One banner advert parsed from the "adverts" array; url is the page a click on that banner
     * opens in HtmlActivity.
     */
    public class BannerEntity {
        public String id;
        public String pic;
        public String sort;
        public String url;
    }

    /**
     * Kept in a field so the dialog's own button handler can cancel it.
     */
    private Dialog confirmdailog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Banner click. The current page is reduced modulo bannerList.size() to pick the URL.
            // An empty list gives an ArithmeticException, which is caught and shown as a toast.
            case 1: // 轮播图片
                try {
                    int pos = mAdView.getCurrentItem();
                    Intent intent = new Intent(this, HtmlActivity.class);
                    intent.putExtra("url",
                            bannerList.get(pos % bannerList.size()).url);
                    this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("出错");
                }
                break;
            case R.id.relative_title_right:
                // The message center needs a signed-in user; otherwise the login screen opens with
                // request code 0.
                if (KaiCheBaApplication.getInstance().getUserInfo() != null) {
                    Intent intent = new Intent(FoundActivity.this, NewsCenterActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(FoundActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.LinrarvaccinebtnId: // 学车流程
                Intent intent = new Intent(FoundActivity.this, LearningProcessActivity.class);
                startActivity(intent);
                break;
            case R.id.Linearknowledgeid: // 驾车知识
                intent = new Intent(FoundActivity.this,
                        DrivingCanonActivity.class);
                startActivity(intent);
                break;
            case R.id.LineaSpeciaId:
                judgePost();
                break;
            case R.id.custom_serviceId: // 客服
                intent = new Intent(FoundActivity.this, SelectPicPopupWindowActivity.class);
                startActivity(intent);
                break;
        }
    }

    private LinearLayout LinrarvaccinebtnId;// 学车流程
    private LinearLayout custom_serviceId; // 客服

    /**
     * 检查手机是否开启Gps
     */
    private void checkGps(Intent intent) {
        if (!SysUtil.isOpenGps(this)) {

            confirmdailog = getDialogs().showConfirmDialog("提示",
                    "GPS未开启，现在去开启？", new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            SysUtil.openGpsSetting(FoundActivity.this);
                            confirmdailog.cancel();
                        }
                    }, null);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The page position is mapped to a banner index. The child-count check skips positions
        // that have no matching point; with no banners left there is nothing to point at.
        if (bannerList.size() == 0) {
            return;
        }
        // For example, page 7 with 5 banners gives index 7 % 5 = 2, which checks the third point.
        int index = position % bannerList.size();
        if (index + 1 <= bannerPointRg.getChildCount()) {
            ((RadioButton) bannerPointRg.getChildAt(index)).setChecked(true);
        }
    }

}
