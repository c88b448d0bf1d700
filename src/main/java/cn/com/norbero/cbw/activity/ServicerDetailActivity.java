/*
 * Shows one shop's details and its services, loaded page by page from the shop/detail endpoint.
 * onCreate injects the views; init reads the shop id and builds the web view, image loader and
 * list; getData sends the first request; pull hooks up pull-to-refresh. The first successful reply
 * fills the header, logo, contact details, badges and HTML description, and every reply appends
 * services to list_recommend. Pulling from the end raises pageNo and sets pull_tag, then calls
 * getData again. Two tabs switch between the list and the description and turn that pull on or
 * off.
 */
package cn.com.norbero.cbw.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.LruCache;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.norbero.cbw.ImageType;
import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.adapter.RecommadsAdapter;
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
import cn.com.norbero.cbw.framework.util.RichUtil;
import cn.com.norbero.cbw.framework.util.SelectValue;
import cn.com.norbero.cbw.framework.view.RoundedImageView;
import cn.com.norbero.cbw.framework.view.annotation.ViewInject;
import cn.com.norbero.cbw.framework.view.annotation.event.OnClick;
import cn.com.norbero.cbw.framework.widget.NoScrollListView;
import cn.com.norbero.cbw.net.NetApi;
import cn.com.norbero.cbw.vo.MsgInfo;
import cn.com.norbero.cbw.vo.Recommend;
import cn.com.norbero.cbw.vo.Servicer;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.nutz.json.Json;

public class ServicerDetailActivity extends BaseActivity implements View.OnClickListener {

	public PullToRefreshScrollView scrollview = null;
	public ScrollView base_scrollView;

	private RecommadsAdapter adapter = null;
	/**
	 * Each page of services is appended here, so the list grows across pulls. The adapter is
	 * always rebuilt around this same list.
	 */
	private List<Recommend> list_recommend = null;

	@ViewInject(R.id.listview)
	private NoScrollListView listvew = null;
	@ViewInject(R.id.line4)
	private View line_sales = null;
	@ViewInject(R.id.line5)
	private View line_servicer = null;

	private RequestQueue mQueue;
	private ImageLoader imageLoader;
	/**
	 * Binds loaded images into person_photo, showing the bitmap drawable while loading and
	 * ic_empty on error.
	 */
	private ImageLoader.ImageListener listener;
	private RoundedImageView person_photo = null;

	@ViewInject(R.id.sale_service_ll)
	private LinearLayout sale_service_ll = null;
	@ViewInject(R.id.servicer_profile_ll)
	private LinearLayout servicer_profile_ll = null;
	@ViewInject(R.id.servicer_content_value)
	private TextView servicer_content_value = null;

	private WebView webView = null;

	@ViewInject(R.id.sale_service)
	private TextView sale_service = null;
	@ViewInject(R.id.servicer_profile)
	private TextView servicer_profile = null;
	@ViewInject(R.id.tel)
	private TextView tel = null;
	@ViewInject(R.id.qrea)
	private TextView qrea = null;
	@ViewInject(R.id.individul)
	private TextView individul = null;

	@ViewInject(R.id.img1)
	private ImageView img1 = null;
	@ViewInject(R.id.img2)
	private ImageView img2 = null;
	@ViewInject(R.id.img3)
	private ImageView img3 = null;
	@ViewInject(R.id.img4)
	private ImageView img4 = null;
	@ViewInject(R.id.img5)
	private ImageView img5 = null;

	private String ShopId = null;
	private String phone = null;

	/**
	 * Starts at 1. Each pull from the end adds one before the request is sent.
	 */
	private int pageNo=1;
	private int pageSize=5;
	/**
	 * Turns true on the first pull from the end and never turns back. After that, replies only
	 * append services and leave the header as the first load set it.
	 */
	private boolean pull_tag=false;
	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.servicer_detail);
		// Injection must come before init, which uses injected views such as listvew and
		// sale_service_ll.
		ViewUtils.inject(this);
		// init must read ShopId and create the image loader and list before getData sends the
		// request or handles its reply.
		init();
		getData();
		pull();
	}
	
	/**
	 * Only a pull from the end loads another page; a refresh in any other mode is ignored here.
	 */
	private void pull(){
		if(scrollview!=null){
			scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {


				@Override
				public void onRefresh(
						PullToRefreshBase<ScrollView> refreshView) {

					 if (scrollview.getCurrentMode()==PullToRefreshBase.Mode.PULL_FROM_END) {  
						 pull_tag=true;
						 pageNo++;
						 getData();
					 }
				}
			});
		}
	}
	
	private void getData(){
		// A new dialog is made on each call and kept in the inherited progressDialog field, which
		// every callback stops.
		progressDialog=CustomProgressDialog.createDialog(this);
		progressDialog.startProgressDialog();
		RequestParams params= new RequestParams();
		// Example: the first load sends pageSize "5" and pageNo "1", and the first pull from the
		// end sends pageNo "2".
		params.addBodyParameter("shopId", ShopId);
		params.addBodyParameter("pageSize",""+pageSize);
		params.addBodyParameter("pageNo",""+pageNo);
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL+"shop/detail",params, new RequestCallBack<String>() {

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
						LogUtils.e("responseInfo:"+responseInfo.result);
						// Replies are told apart by their text: an object keyed ERR is an error,
						// an empty array means no more services, and anything else is read as a
						// shop.
						if (responseInfo.result.startsWith("{\"ERR")) {
							// The error body is read as a map of MsgInfo by key, and the message
							// under ERR is shown as a toast.
							Map<String, MsgInfo> map=Json.fromJsonAsMap(MsgInfo.class, responseInfo.result);
							AppUtil.showToast(ServicerDetailActivity.this, map.get("ERR").getMessage());
							scrollview.onRefreshComplete();
						} else if(responseInfo.result.equals("[]")){
							AppUtil.showToast(ServicerDetailActivity.this, "已无更多数据");
							// 自动更新数据到页面
							adapter = new RecommadsAdapter(list_recommend,
									ServicerDetailActivity.this);
							listvew.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							scrollview.onRefreshComplete();
						} else {
							Gson gson=new Gson();
							Servicer servicer=gson.fromJson(responseInfo.result,Servicer.class);
							// Header, logo, contact details and description are filled only on
							// loads that did not come from a pull.
							if(!pull_tag){
								setHeaderTitle(servicer.getShopName());
								imageLoader.get(NetApi.IMAGE_PRE+ImageType.SHOP.code()
										+servicer.getShopLogo(), listener);
								individul.setText(SelectValue.get("servicer_type",servicer.getUserType()));
								phone=servicer.getPhone();
								tel.setText(phone);
								qrea.setText(servicer.getAreaName());
								// Puts the unescaped shop description into the body of a minimal
								// XHTML page declaring UTF-8, then loads it with empty base and
								// history URLs.
								StringBuffer sb = new StringBuffer();
								sb.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">")
										.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">")
										.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /></head>")
										.append("<body>")
										.append(RichUtil.unescape(servicer.getShopDesc()))
										.append("</body></html>");
								webView.loadDataWithBaseURL("", sb.toString(), "text/html",
										"UTF-8", "");
								// Each auth flag must be exactly the string "true" to show its
								// badge. Badges are only ever made visible here, never hidden.
								if(servicer.getAuthAlipay().equals("true")){
									img1.setVisibility(View.VISIBLE);
								}
								if(servicer.getAuthEmail().equals("true")){
									img2.setVisibility(View.VISIBLE);
								}
								if(servicer.getAuthBank().equals("true")){
									img3.setVisibility(View.VISIBLE);
								}
								if(servicer.getAuthPhone().equals("true")){
									img4.setVisibility(View.VISIBLE);
								}
								// User types 1, 2 and 3 each pick their own icon; any other value
								// leaves img5 as the layout defines it.
								if(servicer.getUserType().equals("1")){
									img5.setVisibility(View.VISIBLE);
									img5.setImageResource(R.drawable.person_ico);
								}else if(servicer.getUserType().equals("2")){
									img5.setVisibility(View.VISIBLE);
									img5.setImageResource(R.drawable.comp_ico);
								}else if(servicer.getUserType().equals("3")){
									img5.setVisibility(View.VISIBLE);
									img5.setImageResource(R.drawable.cyy_ico);
								}
							}
							// 自动更新数据到页面
							list_recommend.addAll(servicer.getServices());
							adapter = new RecommadsAdapter(list_recommend,
									ServicerDetailActivity.this);
							listvew.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
						 // Runs after every branch, so the pull animation also ends on error and
						 // empty replies.
						 scrollview.onRefreshComplete();  
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.stopProgressDialog();
						LogUtils.e(msg);
						AppUtil.errorToast(ServicerDetailActivity.this, msg);
						scrollview.onRefreshComplete();
					}
				});
	}


	@SuppressWarnings("deprecation")
	private void init() {
		setHeaderLeft();
		setHeaderTitle("");
		
		ShopId=getIntent().getStringExtra("ShopId");
		person_photo = (RoundedImageView) findViewById(R.id.person_photo);

		webView = (WebView) findViewById(R.id.webview);
		// Single-column layout with no wide viewport fits the description to the screen, and
		// JavaScript stays off for the loaded HTML.
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setJavaScriptEnabled(false);
		mQueue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(mQueue, new BitmapCache());
		// person_photo must be looked up before this listener is made, since the listener targets
		// it.
		listener = ImageLoader.getImageListener(person_photo,
				R.drawable.bitmap, R.drawable.ic_empty);
		list_recommend = new ArrayList<Recommend>();
		adapter = new RecommadsAdapter(list_recommend, this);
		listvew.setAdapter(adapter);
		scrollview = (PullToRefreshScrollView) findViewById(R.id.scrollviewss);
		base_scrollView = scrollview .getRefreshableView();
		base_scrollView.smoothScrollTo(0, 0);

		listvew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i,
					long l) {
				Intent intent = new Intent(ServicerDetailActivity.this,
						ServiceProjectDetailActivity.class);
				// Position i indexes list_recommend directly. The detail screen receives the
				// service id, its order count and a fixed praise value of "100".
				intent.putExtra("id", list_recommend.get(i).getId());
				intent.putExtra("orderNum", list_recommend.get(i).getOrderNum());
				intent.putExtra("praise", "100");
				startActivity(intent);
			}
		});

		// 调整person_photo大小
		AppUtil.setViewSize(this, person_photo, (float) 0.21, (float) 0.21);

		sale_service_ll.setOnClickListener(this);
		servicer_profile_ll.setOnClickListener(this);

	}

	/**
	 * In-memory cache for the Volley ImageLoader, keyed by URL. It holds up to 8 MiB of bitmaps
	 * and evicts the least recently used first.
	 */
	class BitmapCache implements ImageLoader.ImageCache {

		private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
				8 * 1024 * 1024) {
			protected int sizeOf(String key, Bitmap bitmap) {
				// Entry size in bytes is bytes per row times rows. Example: a 200 by 200 ARGB_8888
				// bitmap has 800-byte rows, so 160,000 bytes, and 52 of them fit in 8,388,608.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};

		@Override
		public Bitmap getBitmap(String url) {
			return cache.get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			cache.put(url, bitmap);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sale_service_ll:
			scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			base_scrollView.smoothScrollTo(0, 0);
			line_sales.setVisibility(View.VISIBLE);
			line_servicer.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);
			listvew.setVisibility(View.VISIBLE);
			sale_service.setTextColor(getResources().getColor(R.color.title_bar));
			servicer_profile.setTextColor(getResources().getColor(R.color.notice_title));
			break;
		case R.id.servicer_profile_ll:
			scrollview.setMode(PullToRefreshBase.Mode.DISABLED);
			line_sales.setVisibility(View.GONE);
			line_servicer.setVisibility(View.VISIBLE);
			webView.setVisibility(View.VISIBLE);
			listvew.setVisibility(View.GONE);
			sale_service.setTextColor(getResources().getColor(R.color.notice_title));
			servicer_profile.setTextColor(getResources().getColor(R.color.title_bar));
			break;
		default:
			break;
		}
	}
	
	@OnClick(R.id.contactServicer)
	private void contactServicerOnclick(View view){
		// phone stays null until the first successful detail reply fills it.
		call(phone);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Looks the scroll view up again and jumps straight to the top each time the screen comes
		// back.
		scrollview = (PullToRefreshScrollView) findViewById(R.id.scrollviewss);
		base_scrollView = scrollview .getRefreshableView();
		base_scrollView.scrollTo(0, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the Volley queue so its dispatchers end with the activity.
		mQueue.stop();
	}
}
