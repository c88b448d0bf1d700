/*
 * Runs a keyword search screen that lists either service projects (when the flag_fragment extra is
 * "0") or service shops (any other value), and every table name, endpoint and adapter is picked by
 * that flag. Typing filters a search history kept in SQLite, with one table per mode. Tapping a
 * history entry or the search button hides the history panel, shows the results list and posts the
 * keyword to the server. A new keyword resets pageNo to 1 and starts a fresh list, while pulling
 * from the end of the scroll view fetches the next page and appends it to the same list.
 */
package cn.com.norbero.cbw.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.adapter.SearchAdapter;
import cn.com.norbero.cbw.adapter.ServiceAdapter;
import cn.com.norbero.cbw.adapter.ServicerAdapter;
import cn.com.norbero.cbw.db.DbHelper;
import cn.com.norbero.cbw.dialog.CustomProgressDialog;
import cn.com.norbero.cbw.framework.HttpUtils;
import cn.com.norbero.cbw.framework.ViewUtils;
import cn.com.norbero.cbw.framework.exception.HttpException;
import cn.com.norbero.cbw.framework.http.RequestParams;
import cn.com.norbero.cbw.framework.http.ResponseInfo;
import cn.com.norbero.cbw.framework.http.callback.RequestCallBack;
import cn.com.norbero.cbw.framework.http.client.HttpRequest;
import cn.com.norbero.cbw.framework.util.AppUtil;
import cn.com.norbero.cbw.framework.util.LogUtils;
import cn.com.norbero.cbw.framework.view.annotation.ViewInject;
import cn.com.norbero.cbw.framework.view.annotation.event.OnClick;
import cn.com.norbero.cbw.framework.widget.NoScrollListView;
import cn.com.norbero.cbw.net.NetApi;
import cn.com.norbero.cbw.vo.MsgInfo;
import cn.com.norbero.cbw.vo.ServiceProject;
import cn.com.norbero.cbw.vo.Servicer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.nutz.json.Json;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Field initializers and instance initializer blocks run in textual order, so this null is
	 * overwritten by the block further down before onCreate runs, and init() registers a non-null
	 * watcher.
	 */
	TextWatcher textWatcher = null;

	@ViewInject(R.id.search_scrollview)
	private PullToRefreshScrollView search_scrollview;
	
	@ViewInject(R.id.search_History_FramLayout)
	private FrameLayout search_History_FramLayout = null;

	@ViewInject(R.id.line2)
	private View line2 = null;
	
	@ViewInject(R.id.auto_search)
	private AutoCompleteTextView auto_search = null;

	@ViewInject(R.id.clear_history)
	private Button clear_history = null;

	@ViewInject(R.id.listview)
	private ListView listview = null;
	/**
	 * History names shown in listview; query() appends to it and insert() checks it for
	 * duplicates, so it must hold the stored rows before insert runs.
	 */
	private List<String> list = null;
	/**
	 * Rebuilt by query(String) on each call with only the history names matching the typed text.
	 */
	private List<String> list_change = null;
	private SearchAdapter adapter = null;

	@ViewInject(R.id.search_btn)
	private Button search_btn = null;

	private DbHelper dbHelper = null;
	private SQLiteDatabase db = null;
	/**
	 * Raw text of the search box as set by onTextChanged, untrimmed, so " abc " is saved to
	 * history and sent as the keyword with its spaces.
	 */
	private String search_text = null;
	
	String[] sampleKeywords = new String[] { "服务计划书编写相关", "创业计划书编写", "可研报告论证", "小米pad钢化膜", "股票注册制",
			"服务计划书编写相关", "创业计划书编写", "可研报告论证", "小米pad钢化膜", "股票注册制", "服务计划书编写相关", "创业计划书编写", "可研报告论证",
			"小米pad钢化膜", "股票注册制", };
	private String orderbyCode = null;
	private String mytypeCode = null;
	private String myAreacode = null;// 地区
	
	private String indusCode = null;// 行业
	private String keys = null;// 关键字
	/**
	 * One-based page sent to the server; a new search sets it to 1 and each pull from the end adds
	 * 1, so after two pulls it is 3 and up to 30 results (3 x pageSize) have been appended.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	
	@ViewInject(R.id.mainlistivew)
	private NoScrollListView mainlistivew = null;
	private ServiceAdapter search_adapter = null;
	/**
	 * Accumulates every page of service projects for the current keyword; it is only created in
	 * mode "0", and servicer_list only in the other mode.
	 */
	private List<ServiceProject> list_recommend = null;

	private List<Servicer> servicer_list = null;
	private ServicerAdapter servicer_adapter = null;
	
	/**
	 * Mode flag read from the launching intent; "0" means service projects and any other value
	 * means shops.
	 */
	private String flag_fragment = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		// Injection must run before init(), which uses the @ViewInject fields straight away.
		ViewUtils.inject(this);
		init();
	}
	
	/**
	 * 获取服务商品信息列表
	 */
	private void getDataList() {
		// Posts the current filters and page to srv/list and appends the parsed items to
		// list_recommend, so a later page extends the list rather than replacing it.
		progressDialog = CustomProgressDialog.createDialog(SearchActivity.this);
		progressDialog.startProgressDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("indusCode", indusCode);
		params.addBodyParameter("areaCode", myAreacode);
		params.addBodyParameter("orderBy", orderbyCode);
		params.addBodyParameter("typeCode", mytypeCode);
		params.addBodyParameter("keys", keys);
		params.addBodyParameter("pageNo", "" + pageNo);
		params.addBodyParameter("pageSize", "" + pageSize);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL + "srv/list", params,
				new RequestCallBack<String>() {
					
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						progressDialog.stopProgressDialog();
						LogUtils.e("responseInfo:" + responseInfo.result);
						// An error reply is a JSON object keyed "ERR" whose MsgInfo message is
						// shown as a toast.
						if (responseInfo.result.startsWith("{\"ERR")) {
							Map<String, MsgInfo> map = Json.fromJsonAsMap(
									MsgInfo.class, responseInfo.result);
							AppUtil.showToast(SearchActivity.this,
									map.get("ERR").getMessage());
							search_scrollview.onRefreshComplete();
						} else if (responseInfo.result.equals("[]")) {
							AppUtil.showToast(SearchActivity.this,"暂无服务信息");
							search_adapter = new ServiceAdapter(list_recommend,
									SearchActivity.this);
							mainlistivew.setAdapter(search_adapter);
							search_adapter.notifyDataSetChanged();
							search_scrollview.onRefreshComplete();
						} else {
							JSONArray jsonArray;
							try {
								// Fields are copied one by one from each array element; if an
								// element lacks a key, the JSONException stops the loop, but the
								// elements parsed before it stay in the list.
								jsonArray = new JSONArray(responseInfo.result);
								for (int i = 0; i < jsonArray.length(); i++) {
									ServiceProject serviceProject = new ServiceProject();
									serviceProject.setId(jsonArray
											.getJSONObject(i).getString("id"));
									serviceProject
											.setOrderNum(jsonArray
													.getJSONObject(i)
													.getString("orderNum"));
									serviceProject
											.setSrvName(jsonArray
													.getJSONObject(i).getString(
															"srvName"));
									serviceProject.setPrice(jsonArray
											.getJSONObject(i).getString("price"));
									serviceProject
											.setCoverPic(jsonArray
													.getJSONObject(i)
													.getString("coverPic"));
									// The server reply is not read for praise; every item gets the
									// fixed value "100", which the item click then passes to the
									// detail screen.
									serviceProject.setPraise("100");
									list_recommend.add(serviceProject);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							search_adapter = new ServiceAdapter(list_recommend,
									SearchActivity.this);
							mainlistivew.setAdapter(search_adapter);
							search_adapter.notifyDataSetChanged();
						}
						// Ends the pull-to-refresh state whichever branch ran.
						search_scrollview.onRefreshComplete();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.stopProgressDialog();
						LogUtils.e(msg);
						AppUtil.errorToast(SearchActivity.this, msg);
						search_scrollview.onRefreshComplete();
					}
				});
	}
	/**
	 * 获取服务商家信息列表
	 */
	private void getServicerDataList() {
		// Same flow as getDataList but against shop/list, with Gson turning the whole array into
		// Servicer objects that are appended to servicer_list.
		progressDialog = CustomProgressDialog.createDialog(SearchActivity.this);
		progressDialog.startProgressDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("areaCode", myAreacode);
		params.addBodyParameter("indusCode", orderbyCode);
		params.addBodyParameter("typeCode", mytypeCode);
		params.addBodyParameter("keys", keys);
		params.addBodyParameter("pageNo", "" + pageNo);
		params.addBodyParameter("pageSize", "" + pageSize);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL + "shop/list", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						progressDialog.stopProgressDialog();
						LogUtils.e("responseInfo:" + responseInfo.result);
						if (responseInfo.result.startsWith("{\"ERR")) {
							Map<String, MsgInfo> map = Json.fromJsonAsMap(
									MsgInfo.class, responseInfo.result);
							AppUtil.showToast(SearchActivity.this,
									map.get("ERR").getMessage());
							search_scrollview.onRefreshComplete();
						} else if (responseInfo.result.equals("[]")) {
							AppUtil.showToast(SearchActivity.this,"暂无服务商信息");
							servicer_adapter = new ServicerAdapter(servicer_list,
									SearchActivity.this);
							mainlistivew.setAdapter(servicer_adapter);
							servicer_adapter.notifyDataSetChanged();
							search_scrollview.onRefreshComplete();
						} else {
							Gson gson = new Gson();
							List<Servicer> lists = gson.fromJson(responseInfo.result,
									new TypeToken<List<Servicer>>() {
									}.getType());
							// Appending keeps earlier pages; a new search replaces servicer_list
							// before the request, so the lists of different keywords stay
							// separate.
							servicer_list.addAll(lists);
							servicer_adapter = new ServicerAdapter(servicer_list,
									SearchActivity.this);
							mainlistivew.setAdapter(servicer_adapter);
							servicer_adapter.notifyDataSetChanged();
						}
						search_scrollview.onRefreshComplete();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.stopProgressDialog();
						LogUtils.e(msg);
						AppUtil.errorToast(SearchActivity.this, msg);
						search_scrollview.onRefreshComplete();
					}
				});
	}

	/**
	 * Also called again after history is cleared, which rebuilds the history list from the now
	 * empty table and starts an empty result list.
	 */
	private void init() {
		setHeaderLeft();
		setHeaderSearch(SearchActivity.this, 0);
		flag_fragment = getIntent().getStringExtra("flag_fragment");
		auto_search.setFocusable(true);
		search_btn.setVisibility(View.VISIBLE);

		list = new ArrayList<String>();
		// Fills list from the database before the adapter is created, so the history shows on
		// entry.
		query();
		adapter = new SearchAdapter(list, SearchActivity.this);
		listview.setAdapter(adapter);
		
		// The flag decides for the rest of the activity which result list exists; code for the
		// other mode would find its list null.
		if(flag_fragment.equals("0")){
			list_recommend = new ArrayList<ServiceProject>();
			search_adapter = new ServiceAdapter(list_recommend, SearchActivity.this);
			mainlistivew.setAdapter(search_adapter);
		}else{
			servicer_list = new ArrayList<Servicer>();
			servicer_adapter = new ServicerAdapter(servicer_list, SearchActivity.this);
			mainlistivew.setAdapter(servicer_adapter);
		}

		// 搜索结果listview点击事件
		mainlistivew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int i, long l) {
						if (flag_fragment.equals("0")) {
							Intent intent = new Intent(SearchActivity.this,
									ServiceProjectDetailActivity.class);
							// Position i indexes the list bound to mainlistivew, which is the same
							// list object the adapter was built from.
							intent.putExtra("id", list_recommend.get(i).getId());
							intent.putExtra("orderNum", list_recommend.get(i)
									.getOrderNum());
							intent.putExtra("praise", list_recommend.get(i)
									.getPraise());
							startActivity(intent);
						}else{
							// Shop mode opens the shop detail screen and passes only the id, under
							// the key "ShopId".
							Intent intent = new Intent(SearchActivity.this,ServicerDetailActivity.class);
							intent.putExtra("ShopId", servicer_list.get(i).getId());
							startActivity(intent);
						}
					}
				});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				mainlistivew.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
				search_History_FramLayout.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				// The history list is the adapter's backing list, so position i gives the tapped
				// keyword.
				keys = list.get(i);
				pageNo = 1;
				//获取列表数据
				if (flag_fragment.equals("0")) {
					// A new list and page 1 are taken so results for the chosen history keyword do
					// not pile up on the previous keyword's results.
					list_recommend = new ArrayList<ServiceProject>();
					getDataList();
				}else{
					servicer_list = new ArrayList<Servicer>();
					getServicerDataList();
				}
			}
		});
		// Added after the views are injected, since the watcher reads auto_search and the buttons.
		auto_search.addTextChangedListener(textWatcher);

		clear_history.setOnClickListener(this);
		
		pull();
	}

	/**
	 * 上拉加载更多
	 */
	private void pull() {
		if (search_scrollview != null) {
			search_scrollview
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

						@Override
						public void onRefresh(
								PullToRefreshBase<ScrollView> refreshView) {
							// Only a pull from the end loads more; a pull from the start leaves
							// pageNo and the list unchanged.
							if (search_scrollview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
								pageNo = pageNo + 1;
								if (flag_fragment.equals("0")) {
									getDataList();
								}else{
									getServicerDataList();
								}
								
							}
						}
					});
		}
	}
	
	
	/**
	 * The button reads "取消" while the box is blank and "搜索" once it holds text, so one button both
	 * closes the screen and starts a search.
	 */
	@OnClick(R.id.search_btn)
	private void searchBtnOnClick(View v) {
		if (search_btn.getText().toString().equals("取消")) {
			finish();
			return;
		} else if (search_text != null && search_text.trim().length() > 0) {
			// Reloading first makes the duplicate check in insert see every stored name; the
			// second query adds the new name to the history list.
			query();
			insert(search_text);
			query();
		}
		// A blank term is not saved to history, but the request below is still sent, with keys set
		// to that blank or null text.
		mainlistivew.setVisibility(View.VISIBLE);
		listview.setVisibility(View.GONE);
		search_History_FramLayout.setVisibility(View.GONE);
		line2.setVisibility(View.GONE);
		keys = search_text;
		pageNo = 1;
		if (flag_fragment.equals("0")) {
			list_recommend = new ArrayList<ServiceProject>();
			getDataList();
		}else{
			servicer_list = new ArrayList<Servicer>();
			getServicerDataList();
		}
		// Refreshes the history view so it shows the name just inserted.
		adapter.notifyDataSetChanged();
	}

	// 插入数据库
	private void insert(String contents) {
		// Writes to the table of the current mode; a name already in list is skipped, so repeated
		// searches store one row.
		dbHelper = new DbHelper(SearchActivity.this);
		db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		if (!list.contains(contents)) {
			cv.put("name", contents);
			if (flag_fragment.equals("0")) {
				db.insert("search", null, cv);
			}else{
				db.insert("servicer", null, cv);
			}
			
		}
		db.close();
	}

	// 查询数据库
	private void query() {
		// Appends every stored name of the current mode that list does not yet hold, so calling it
		// twice in a row adds nothing the second time.
		dbHelper = new DbHelper(SearchActivity.this);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		if (flag_fragment.equals("0")) {
			cursor = db.query("search", null, null, null, null, null, null);
		}else{
			cursor = db.query("servicer", null, null, null, null, null, null);
		}
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex("name"));
			if (!list.contains(name)) {
				list.add(name);
			}
		}
		cursor.close();
		db.close();
	}

	// 获取搜索历史条目
	private void query(String keyword) {
		// Substring match through a bound LIKE argument; for example "pad" matches "小米pad钢化膜", and
		// a % or _ typed by the user acts as a wildcard.
		dbHelper = new DbHelper(SearchActivity.this);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		if (flag_fragment.equals("0")) {
			cursor = db
					.rawQuery("SELECT * FROM search WHERE name LIKE ?",
							new String[] { "%" + keyword + "%" });
		}else{
			cursor = db
					.rawQuery("SELECT * FROM servicer WHERE name LIKE ?",
							new String[] { "%" + keyword + "%" });
		}
		// A new list on each call means matches from earlier keystrokes never remain.
		list_change = new ArrayList<String>();
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex("name"));
			list_change.add(name);
		}
		cursor.close();
		db.close();
	}

	// 删除数据库里面所有数据
	private void delete() {
		// Empties only the current mode's history table; the other mode's history is kept.
		DbHelper dbHelper = new DbHelper(SearchActivity.this);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (flag_fragment.equals("0")) {
			db.delete("search", null, null);
		}else{
			db.delete("servicer", null, null);
		}
		db.close();
	}
	
	// 输入框内容变化的监听器
	{
		// Created in an instance initializer so it exists before onCreate; it switches the screen
		// back to the history panel on every edit.
		textWatcher = new TextWatcher() {

			/**
			 * 输入框内容被改变时回调
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Read from the view instead of the callback's CharSequence; this value replaces
				// the trimmed one set in beforeTextChanged.
				search_text = auto_search.getText().toString();

				if (search_text.trim().length() > 0) {
					search_btn.setText("搜索");
					query(search_text);
					// The history panel replaces the results; with matches, its list shows only
					// those names, with none, it is emptied.
					mainlistivew.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					search_History_FramLayout.setVisibility(View.VISIBLE);
					line2.setVisibility(View.VISIBLE);
					// With matches, the history list shows just those names; without any, it is
					// emptied, so no full history appears while text is typed.
					if (list_change.size() > 0) {
						list = new ArrayList<String>();
						list.addAll(list_change);
						adapter = new SearchAdapter(list, SearchActivity.this);
						listview.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else {
						list = new ArrayList<String>();
						adapter = new SearchAdapter(list, SearchActivity.this);
						listview.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				} else {
					// Clearing the box brings back the full history of the current mode and turns
					// the button into cancel.
					mainlistivew.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					search_History_FramLayout.setVisibility(View.VISIBLE);
					line2.setVisibility(View.VISIBLE);
					search_btn.setText("取消");
					list = new ArrayList<String>();
					query();
					adapter = new SearchAdapter(list, SearchActivity.this);
					listview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			}

			/**
			 * 输入框内容被改变前回调
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Looks the view up again before reading it; the text logged here is trimmed and
				// is overwritten in onTextChanged.
				auto_search = (AutoCompleteTextView) findViewById(R.id.auto_search);

				search_text = auto_search.getText().toString().trim();/* trim表示去空格 */
				System.out.println("框里长度：" + search_text.length() + "count:"
						+ count + "start:" + start + "after:" + after + "s:"
						+ s);
			}

			/**
			 * 输入框内容被改变后回调
			 */
			@Override
			public void afterTextChanged(Editable s) {

			}
		};
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_history:// 清除历史记录
			// Removes the stored rows first, so the init() and query() calls that follow reload an
			// empty history.
			delete();
			init();
			query();
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
