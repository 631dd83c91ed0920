/*
 * Shows a paged, pull-to-refresh list of messages that can be narrowed to one of four categories
 * picked from a header row of icons. initView builds the list and its header and asks for the
 * first page of all categories. initAction wires pulls and category taps to getNewsCenter, which
 * records the category and sends a request tagged 29. httpResponse takes that reply, and the
 * shared fields type and pageno decide whether rows are replaced or appended and which page is
 * asked for next. The header stays hidden until the title bar's right icon toggles it.
 */
package com.evsanix.kaicheba.idrivestudent.activity.found;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;
import com.evsanix.kaicheba.idrivestudent.adapter.NewsCenterAdapter;
import com.evsanix.kaicheba.idrivestudent.bean.NewsCenterEntity;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*消息中心*/
public class NewsCenterActivity extends BaseActivity implements HttpResponseListener {
	
	private PullToRefreshListView pListView;
	private NewsCenterAdapter adapter;
	private LinearLayout LinearnoticeId;
	private LinearLayout Lineardriving_noticeId;
	private LinearLayout LinearsystemId;
	private LinearLayout LinearinformationId;
	private ImageView vaccinebtnId;
	private ImageView knowledgeid;
	private ImageView speciaid;
	private ImageView hospitalid;
	/**
	 * Next page to request. It starts at 1 and is reset to 1 when a restart's response arrives.
	 */
	private int pageno = 1;
	/**
	 * Rows per page, sent unchanged with every request.
	 */
	private int pagesize = 10;
	/** The category last asked for; the pulls keep it. */
	private String searchType = "";
	/**
	 * 1 while a restart (a pull-down or a category tap) is pending, 0 otherwise. httpResponse reads
	 * it to decide whether to restart paging.
	 */
	private int type=0;
	private ListView mlistview;
	LayoutInflater inflater;
	View viewLayout;
	/**
	 * True while the header is hidden; it starts true to match the GONE set in initData, and the
	 * top-right button flips it together with the header's visibility.
	 */
	boolean viewLayoutboolean = true;
	private Dialog dialog;
	/**
	 * The adapter is built on this same list, and httpResponse edits it in place before notifying,
	 * so the field must keep pointing at this one instance.
	 */
	private List<NewsCenterEntity> entityList = new ArrayList<NewsCenterEntity>();
	
	@Override
	public void initView() {
		setLayout(R.layout.activity_news_center);
		pListView=(PullToRefreshListView)findViewById(R.id.usernamelist);
		// The header fills the list's width and wraps its height; a ListView child needs this
		// AbsListView.LayoutParams type.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
		  AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		inflater = LayoutInflater.from(this);
		// The list is passed only so the layout gets parent sizing; attachToRoot is false because
		// the view is added later through addHeaderView.
		viewLayout = inflater.inflate(R.layout.activity_news_center_head, pListView, false);
		mlistview=pListView.getRefreshableView();
		LinearnoticeId = (LinearLayout)viewLayout.findViewById(R.id.LinearnoticeId);
		Lineardriving_noticeId = (LinearLayout)viewLayout.findViewById(R.id.Lineardriving_noticeId);
		LinearsystemId = (LinearLayout)viewLayout.findViewById(R.id.LinearsystemId);
		LinearinformationId = (LinearLayout)viewLayout.findViewById(R.id.LinearinformationId);
		
		vaccinebtnId = (ImageView)viewLayout.findViewById(R.id.vaccinebtnId);
		knowledgeid = (ImageView)viewLayout.findViewById(R.id.knowledgeid);
		speciaid = (ImageView)viewLayout.findViewById(R.id.speciaid);
		hospitalid = (ImageView)viewLayout.findViewById(R.id.hospitalid);
	
		adapter = new NewsCenterAdapter(this, entityList);
		viewLayout.setLayoutParams(layoutParams);
		ListView lv = pListView.getRefreshableView();
		// The header is added before the adapter is set, an order that older platform versions
		// require.
		lv.addHeaderView(viewLayout);
		pListView.setAdapter(adapter);
		
		// First load: an empty category asks for all of them. type is still 0, so the reply
		// appends to the empty list and moves pageno from 1 to 2.
		getNewsCenter("",pageno);
		
	}

	@Override
	public void initData() {
		setTitleText("消息中心");
		setLeftBack();
		// The header starts hidden.
		viewLayout.setVisibility(View.GONE);
		setTopRight(R.drawable.news_img, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(viewLayoutboolean==true)
				{
					viewLayout.setVisibility(View.VISIBLE);
					viewLayoutboolean=false;
				}else{
					viewLayout.setVisibility(View.GONE);
					viewLayoutboolean=true;	
				}
				
			}
		});
		
	}

	@Override
	public void initAction() {
		// BOTH turns on pull-down (restart) and pull-up (next page).
		pListView.setMode(PullToRefreshBase.Mode.BOTH);
		pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pull-down restarts: type 1 with page 1 makes the reply clear the rows and reset
				// pageno.
				type=1;
				getNewsCenter(searchType,1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Pull-up appends: type 0 asks for pageno, the next unread page, in the same
				// category.
				type=0;
				getNewsCenter(searchType,pageno);
			}
		});
		
		mlistview.setOnItemLongClickListener(
			 new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(final AdapterView<?> parent, View view,final int position, long id) {
				dialog = getDialogs().showConfirmDialog("提示", "确定要删除这条消息吗？", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// position counts the header rows, so the item is read through the
						// parent's adapter, which includes them, rather than from entityList.
						NewsCenterEntity entity = (NewsCenterEntity) parent.getAdapter().getItem(position);
						
						dialog.cancel();
					}
				}, null);
				// Returning false leaves the long press unconsumed.
				return false;
			}});
		
		
		/*通知*/
		LinearnoticeId.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tapped category's icon gets its _c_ drawable and the other three get their
				// _b_ drawables; the other three listeners repeat this pattern.
				vaccinebtnId.setBackgroundResource(R.drawable.notice_c_img);
				knowledgeid.setBackgroundResource(R.drawable.driving_notice_b_img);
				speciaid.setBackgroundResource(R.drawable.system_information_b_img);
				hospitalid.setBackgroundResource(R.drawable.information_b_img);
				// A category starts again from its first page.
				type=1;
				// Sets searchType to "1", so later pulls stay in this category.
				getNewsCenter("1",1);
			}
		});
		
		/*驾校通知*/
		Lineardriving_noticeId.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				vaccinebtnId.setBackgroundResource(R.drawable.notice_b_img);
				knowledgeid.setBackgroundResource(R.drawable.driving_notice_c_img);
				speciaid.setBackgroundResource(R.drawable.system_information_b_img);
				hospitalid.setBackgroundResource(R.drawable.information_b_img);
				// A category starts again from its first page.
				type=1;
				getNewsCenter("2",1);
			}
		});
		
		/*系统消息*/
		LinearsystemId.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				vaccinebtnId.setBackgroundResource(R.drawable.notice_b_img);
				knowledgeid.setBackgroundResource(R.drawable.driving_notice_b_img);
				speciaid.setBackgroundResource(R.drawable.system_information_c_img);
				hospitalid.setBackgroundResource(R.drawable.information_b_img);
				// A category starts again from its first page.
				type=1;
				getNewsCenter("3",1);
			}
		});
		
		/*信息*/
		LinearinformationId.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				vaccinebtnId.setBackgroundResource(R.drawable.notice_b_img);
				knowledgeid.setBackgroundResource(R.drawable.driving_notice_b_img);
				speciaid.setBackgroundResource(R.drawable.system_information_b_img);
				hospitalid.setBackgroundResource(R.drawable.information_c_img);
				// A category starts again from its first page.
				type=1;
				getNewsCenter("4",1);
			}
		});
		
	}
	
	
	/**
	 * 获取消息列表
	 * @param searchType 查询类别：1通知，2驾校通知，3系统消息，4信息，空为全部
	 * @param pageNum 页码
	 */
	public void getNewsCenter(String searchType,int pageNum) {
		try {
			// Stored before the request is built, so the pull listeners reuse the last category
			// asked for.
			this.searchType = searchType;
			JSONObject json = new JSONObject();
			json.put("type", searchType);
			json.put("pagesize", pagesize);
			json.put("pageno", pageNum);
			// The 29 tags the reply, and httpResponse matches on it.
			HttpHelper.send(HttpParam.URL.GETNEWSCENER,
					json, this, 29,true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void httpResponse(String data,int code,String message,int id) {
		// Only replies tagged 29 are handled; any other id does nothing.
		switch (id) {
		case 29:
			if(code == HttpParam.RESPON_SUCCESS){
				pListView.onRefreshComplete();
				try{
					if(!TextUtils.isEmpty(data)){
						// Only a restart replaces the rows; the next page adds to them.
						if(type==1){
							entityList.clear();
							adapter.notifyDataSetChanged();
						}
						JSONObject json = new JSONObject(data);
						// A restart begins again from page 1.
						if(type==1){
							pageno = 1;
						}
						// Reply shape: "kl" is an array of keys, and each key names an array of
						// message objects inside "messmap". Rows are added group by group in kl
						// order. For example, kl ["a","b"] with 3 and 2 messages adds 5 rows.
						JSONArray jsons = json.getJSONArray("kl");
						
						for(int i=0;i<jsons.length();i++){
							String time = jsons.getString(i);
							JSONObject messageObj = json.getJSONObject("messmap");
							JSONArray timeObj = messageObj.getJSONArray(time);
							for(int k=0;k<timeObj.length();k++){
								NewsCenterEntity entity = new NewsCenterEntity();
								JSONObject js = timeObj.getJSONObject(k);
								// getString throws if a field is absent, which jumps to the catch.
								// Rows from groups already read stay shown, and pageno is not
								// advanced.
								entity.setId(js.getString("id"));
								entity.setCreatetime(js.getString("createtime"));
								entity.setContent(js.getString("content"));
								entity.setTitle(js.getString("title"));
								entity.setSendpeople(js.getString("sendpeople"));
								entity.setStatus(js.getString("status"));
								entity.setPublisherid(js.getString("publisherid"));
								entity.setDel_flag(js.getString("del_flag"));
								entity.setCheckerid(js.getString("checkerid"));
								entity.setType(js.getString("type"));
								entityList.add(entity);
							}
							// The adapter is notified after each group, so the rows appear as each
							// group is parsed.
							adapter.notifyDataSetChanged();
						}
						// One page was read, whatever its number of groups.
						if(jsons.length()>0){
							// With pageno reset to 1 on a restart, a non-empty reply leaves it at
							// 2. A pull-up then requests page 2 and moves it to 3. An empty kl
							// leaves pageno alone, so the next pull-up asks for the same page
							// again.
							pageno = pageno+1;
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}else{
				// On failure the server's message is shown, and the rows and pageno stay as they
				// were.
				ToastUtil.showShotToast(message);
			}
			// Stops the refresh indicator on both success and failure.
			pListView.onRefreshComplete();

			break;
		}
		
	}
}
