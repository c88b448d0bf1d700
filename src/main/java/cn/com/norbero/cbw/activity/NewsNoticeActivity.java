/*
 * Shows the notice list. init sets the header and binds an empty list with a click listener, so
 * the ListView has an adapter before any data arrives. getNoctice_data then posts keys and
 * isOnlyTitle to notice/list, parses the body with Gson as a JSON array of NewsNotice, and
 * replaces both the list and the adapter. Tapping a row opens NewsNoticeContentActivity with that
 * notice's id.
 */
package cn.com.norbero.cbw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.adapter.NewsNoticeAdapter;
import cn.com.norbero.cbw.framework.HttpUtils;
import cn.com.norbero.cbw.framework.ViewUtils;
import cn.com.norbero.cbw.framework.exception.HttpException;
import cn.com.norbero.cbw.framework.http.RequestParams;
import cn.com.norbero.cbw.framework.http.ResponseInfo;
import cn.com.norbero.cbw.framework.http.callback.RequestCallBack;
import cn.com.norbero.cbw.framework.http.client.HttpRequest;
import cn.com.norbero.cbw.framework.util.AppUtil;
import cn.com.norbero.cbw.framework.view.annotation.ViewInject;
import cn.com.norbero.cbw.net.NetApi;
import cn.com.norbero.cbw.vo.NewsNotice;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * <新闻公告>
 * 
 */
public class NewsNoticeActivity extends BaseActivity {
	private NewsNoticeAdapter adapter = null;
	/**
	 * Replaced on success; the click listener reads this field at tap time, so it indexes
	 * whichever list is currently shown.
	 */
	private List<NewsNotice> list = null;
	@ViewInject(R.id.listview)
	private ListView listView = null;
	/**
	 * Never assigned in this class, so the request always sends this initial value.
	 */
	private String keys = null;
	private String isOnlyTitle = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newnotice);
		ViewUtils.inject(this);// 注入注解
		init();
		getNoctice_data();
	}

	/**
	 * 获取公告数据
	 */
	private void getNoctice_data() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("keys", keys);
		params.addBodyParameter("isOnlyTitle", isOnlyTitle);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL + "notice/list",
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						// 解析公告列表
						list = gson.fromJson(responseInfo.result,
								new TypeToken<List<NewsNotice>>() {
								}.getType());
						// A new adapter is built around the parsed list rather than updating the
						// one created in init.
						adapter = new NewsNoticeAdapter(list,
								NewsNoticeActivity.this);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Failure only shows a toast; the list keeps its previous contents.
						AppUtil.errorToast(NewsNoticeActivity.this, msg);
					}
				});

	}

	/**
	 * 初始化数据
	 */
	private void init() {
		setHeaderLeft();
		setHeaderTitle(getResources().getString(R.string.news_notice));
		list = new ArrayList<NewsNotice>();
		adapter = new NewsNoticeAdapter(list, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				Intent intent = new Intent(NewsNoticeActivity.this,
						NewsNoticeContentActivity.class);
				// The row position i is used directly as the list index, since the ListView has no
				// header rows here.
				intent.putExtra("id",list.get(i).getId());
				startActivity(intent);
			}
		});
	}
}
