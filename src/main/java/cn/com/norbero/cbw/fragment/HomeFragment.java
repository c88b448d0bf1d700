/*
 * Runs the app's home screen: a banner pager, a rotating notice line, two recommended shop logos,
 * a recommended-service list and a sideways category grid. onActivityCreated calls init to bind
 * views, then fires four independent POST requests whose callbacks fill those views, then builds
 * the grid from a fixed list. Two timed loops run off the main thread: a Timer ticks the banner
 * pager, and a plain thread drives the notice text. Both post to Handlers that update the views.
 * onStop halts both loops and onResume restarts them. Category taps are sent out as two broadcasts
 * that carry an industry code.
 */
package cn.com.norbero.cbw.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.norbero.cbw.ImageType;
import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.activity.ClassTypeActivity;
import cn.com.norbero.cbw.activity.NewsNoticeActivity;
import cn.com.norbero.cbw.activity.SearchActivity;
import cn.com.norbero.cbw.activity.ServiceProjectDetailActivity;
import cn.com.norbero.cbw.activity.ServicerDetailActivity;
import cn.com.norbero.cbw.adapter.HomeGridAdapter;
import cn.com.norbero.cbw.adapter.RecommadsAdapter;
import cn.com.norbero.cbw.dialog.CustomProgressDialog;
import cn.com.norbero.cbw.framework.HttpUtils;
import cn.com.norbero.cbw.framework.exception.HttpException;
import cn.com.norbero.cbw.framework.http.RequestParams;
import cn.com.norbero.cbw.framework.http.ResponseInfo;
import cn.com.norbero.cbw.framework.http.callback.RequestCallBack;
import cn.com.norbero.cbw.framework.http.client.HttpRequest;
import cn.com.norbero.cbw.framework.json.JsonUtil;
import cn.com.norbero.cbw.framework.util.AppUtil;
import cn.com.norbero.cbw.framework.util.LogUtils;
import cn.com.norbero.cbw.net.NetApi;
import cn.com.norbero.cbw.progress.LoadView;
import cn.com.norbero.cbw.tool.SwitchAnimationUtil;
import cn.com.norbero.cbw.viewpagerindicator.PageIndicator;
import cn.com.norbero.cbw.vo.Constant;
import cn.com.norbero.cbw.vo.GoodBean;
import cn.com.norbero.cbw.vo.MsgInfo;
import cn.com.norbero.cbw.vo.NewsNotice;
import cn.com.norbero.cbw.vo.Recommend;
import cn.com.norbero.cbw.vo.Servicer;
import cn.com.norbero.cbw.vo.evryonefind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.nutz.json.Json;

public class HomeFragment extends Fragment implements View.OnClickListener,
		View.OnTouchListener {
	public static final String SERVICE_CLASS = "service_class";
	public static boolean judge_click = false;
	private ImageView notice_pic = null;
	private TextView notice_content = null;
	private ImageView grab1 = null;
	private ImageView grab2 = null;
	private ImageView imageview1 = null;
	private ImageView imageview2 = null;
	private GridView gridView = null;
	private LinearLayout linear_ho_all = null;
	private View view = null;
	private RelativeLayout relative2 = null;
	private AutoCompleteTextView auto_search = null;
	private Animation animationBottom;
	/**
	 * Written on the main thread by onStop/onResume and read by the notice thread's loop, hence
	 * volatile; clearing it ends that thread after its current sleep.
	 */
	private volatile boolean running = true;
	/**
	 * Incremented once per notice tick; it selects which notice title is shown.
	 */
	private int count = 0;
	private RecommadsAdapter adapter = null;
	private List<Recommend> list_recommend = null;
	private ListView listvew = null;
	/**
	 * Filled by the banner response, which appends to it. Its size being non-zero is what lets
	 * onResume restart and onStop cancel the banner timer.
	 */
	private List<GoodBean> topAdList = new ArrayList<GoodBean>();
	private List<String> topAdList1 = new ArrayList<String>();
	/**
	 * Incremented on the Timer thread by MyTask and passed to handler_timer as arg1, where it is
	 * reduced modulo the banner count.
	 */
	private int tick = 0;
	private FrameLayout framlayout = null;
	private DailySpecialFragmentAdapter mAdapters;
	private Timer mTimer;
	/**
	 * Both broadcast intents are built once in init and reused by every click, so an indusCode
	 * extra set by one click stays on the intent until a later click overwrites it.
	 */
	private Intent intent_broad = null;
	private Intent intent_broad_service = null;
	private LoadView loadView;
	/**
	 * Sent as the "keys" body parameter of the notice request while still null, with isOnlyTitle
	 * "1" beside it.
	 */
	private String keys = null;
	private String isOnlyTitle = "1";
	private List<NewsNotice> list_notice = null;
	/**
	 * Sent as the "num" parameter to both recommendation requests.
	 */
	private String nums = "5";
	private List<Servicer> list_servicer = null;
	/**
	 * Static, so it is shared by every instance. Only the first getAddata call while it is empty
	 * creates a progress dialog, and a banner success stops every dialog held here. onDestroy
	 * replaces it with an empty list so the next instance shows a dialog again.
	 */
	private static List<CustomProgressDialog> listpro = new ArrayList<CustomProgressDialog>();
	private CustomProgressDialog progressDialog = null;
	private PageIndicator mIndicator;
	private ViewPager mPager;
	private LinearLayout capital_linear;
	private LinearLayout consultlatin;
	private LinearLayout placelinear;
	private LinearLayout friendlinear;
	private LinearLayout technology_linear;
	private TextView more;
	/**
	 * Index of the banner page last selected by the timer, equal to tick modulo the banner count.
	 */
	private int item;
	List<evryonefind> evryonefindList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.home, container, false);

		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// init must run first: it finds the views and creates the lists and adapter that the
		// request callbacks write into. setData must precede setGridView, which reads
		// evryonefindList's size.
		init();
		getAddata();
		getNoctice_data();
		getPopular_Cervicer_data();
		getRecommad_data();
		setData();
		setGridView();
		LogUtils.e("=================oncreate=================");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Message code that handler_timer acts on; any other code is ignored.
	 */
	private static final int CHANGE_VP = 1;

	private void init() {

		loadView = new LoadView(getActivity());
		// Posted on the main thread's looper, so the load view is dismissed about three seconds
		// after init whether or not any request has returned.
		Handler handler=new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				loadView.splashAndDisappear();
			}
		}, 3000);

		relative2 = (RelativeLayout) view.findViewById(R.id.relative2);
		auto_search = (AutoCompleteTextView) view
				.findViewById(R.id.auto_search);
		setHeaderSearch();

		topAdList = new ArrayList<GoodBean>();
		framlayout = (FrameLayout) view
				.findViewById(R.id.image_top_framelayout);
		mPager = (ViewPager) view.findViewById(R.id.shangpin_pager);
		grab1 = (ImageView) view.findViewById(R.id.grab1);
		grab2 = (ImageView) view.findViewById(R.id.grab2);
		imageview1 = (ImageView) view.findViewById(R.id.imageview1);
		imageview2 = (ImageView) view.findViewById(R.id.imageview2);
		notice_pic = (ImageView) view.findViewById(R.id.notice_pic);
		notice_content = (TextView) view.findViewById(R.id.notice_content);

		list_notice = new ArrayList<NewsNotice>();
		// The cast requires notice_pic's background to be an AnimationDrawable; starting it here
		// keeps that icon animating for the life of the view.
		AnimationDrawable animationDrawable = (AnimationDrawable) notice_pic
				.getBackground();
		animationDrawable.start();

		gridView = (GridView) view.findViewById(R.id.grid);
		linear_ho_all = (LinearLayout) view.findViewById(R.id.linear_ho_all);
		consultlatin = (LinearLayout) view.findViewById(R.id.consultlatin);
		placelinear = (LinearLayout) view.findViewById(R.id.placelinear);
		friendlinear = (LinearLayout) view.findViewById(R.id.friendlinear);
		technology_linear = (LinearLayout) view
				.findViewById(R.id.technology_linear);
		capital_linear = (LinearLayout) view.findViewById(R.id.capital_linear);

		mIndicator = (PageIndicator) view.findViewById(R.id.shangpin_indicator);
		more = (TextView) view.findViewById(R.id.more);
		listvew = (ListView) view.findViewById(R.id.listvew);

		list_recommend = new ArrayList<Recommend>();
		adapter = new RecommadsAdapter(list_recommend, getActivity());
		listvew.setAdapter(adapter);

		// Reads the list_recommend field at click time, so after getRecommad_data replaces the
		// list the positions match the new adapter. praise is always sent as "100".
		listvew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						ServiceProjectDetailActivity.class);
				intent.putExtra("id", list_recommend.get(position).getId());
				intent.putExtra("orderNum",
						list_recommend.get(position).getOrderNum());
				intent.putExtra("praise", "100");
				startActivity(intent);

			}
		});

		AppUtil.setViewSize(getActivity(), framlayout, 1, (float) 0.42);
		AppUtil.setViewSize(getActivity(), notice_pic, (float) 0.04,
				(float) 0.04);
		AppUtil.setViewSize(getActivity(), grab1, (float) 0.11, (float) 0.11);
		AppUtil.setViewSize(getActivity(), grab2, (float) 0.11, (float) 0.11);
		AppUtil.setViewSize(getActivity(), imageview1, (float) 0.21,
				(float) 0.15);
		AppUtil.setViewSize(getActivity(), imageview2, (float) 0.21,
				(float) 0.15);
		AppUtil.setViewSize(getActivity(), relative2, (float) 0.65,
				(float) 0.08);
		new SwitchAnimationUtil().startAnimation(notice_pic, Constant.mType);
		new SwitchAnimationUtil().startAnimation(linear_ho_all, Constant.mType);
		relative2.setOnClickListener(this);
		auto_search.setOnClickListener(this);
		consultlatin.setOnClickListener(this);
		placelinear.setOnClickListener(this);
		friendlinear.setOnClickListener(this);
		technology_linear.setOnClickListener(this);
		capital_linear.setOnClickListener(this);
		notice_content.setOnClickListener(this);
		imageview1.setOnClickListener(this);
		imageview2.setOnClickListener(this);
		more.setOnClickListener(this);
		more.setOnTouchListener(this);
		view.findViewById(R.id.classification).setOnClickListener(this);

		// The action strings "Service_pop" and SERVICE_CLASS are what receivers must register for
		// to get the category codes sent from onClick.
		intent_broad = new Intent("Service_pop");
		intent_broad_service = new Intent(SERVICE_CLASS);

	}

	/**
	 * 创建加载对话框
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {

		// Builds and returns the dialog without showing it; the caller must call show(). The
		// spinning animation is started on the image before the dialog exists.
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局

		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画

		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局
		return loadingDialog;

	}

	/**
	 * =======================分类模块数据==============================
	 */
	private void setData() {
		// Five fixed entries in display order, each a label and a drawable. Their count becomes
		// the grid's column count in setGridView, so adding an entry widens the grid by one
		// column.
		evryonefindList = new ArrayList<evryonefind>();
		evryonefind item = new evryonefind();
		item.setName("品牌推广");
		item.setPic(R.drawable.brand_img);
		evryonefindList.add(item);

		evryonefind item1 = new evryonefind();
		item1.setName("市场营销");
		item1.setPic(R.drawable.market_img);
		evryonefindList.add(item1);

		evryonefind item2 = new evryonefind();
		item2.setName("市场调查");
		item2.setPic(R.drawable.market_serch);
		evryonefindList.add(item2);

		evryonefind item3 = new evryonefind();
		item3.setName("公关代理");
		item3.setPic(R.drawable.pr_img);
		evryonefindList.add(item3);

		evryonefind item4 = new evryonefind();
		item4.setName("渠道代理");
		item4.setPic(R.drawable.road_img);
		evryonefindList.add(item4);
	}

	/**
	 * =======================动态设置GridView列数和列宽度的算法
	 */
	private void setGridView() {
		int size = evryonefindList.size();
		int length = (int) getActivity().getResources().getDimension(
				R.dimen.grid_length);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;

		// Width in pixels is the items' width plus one 5 px gap between each pair. For example, 5
		// items, a grid_length of 100 and density 2 give 5*100*2 + 4*5 = 1020, with each column
		// 200 wide.
		int gridviewWidth = (int) (size * length * density) + (size - 1) * 5;
		int itemWidth = (int) (length * density);

		// The grid is as wide as its columns and their spacing, and scrolls sideways where the
		// screen is narrower.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
				LinearLayout.LayoutParams.FILL_PARENT);
		gridView.setLayoutParams(params); // 重点

		gridView.setColumnWidth(itemWidth); // 重点
		gridView.setHorizontalSpacing(5); // 间距
		gridView.setStretchMode(GridView.NO_STRETCH);
		// One column per item keeps all items on a single row; NO_STRETCH stops the columns
		// widening to fill extra space.
		gridView.setNumColumns(size); // 重点

		HomeGridAdapter adapter = new HomeGridAdapter(getActivity(),
				evryonefindList);
		gridView.setAdapter(adapter);
	}

	/**
	 * 获取轮播数据地数据
	 */
	private void getAddata() {
		// Only one progress dialog is created while the shared listpro is non-empty. A later
		// instance then leaves progressDialog null and relies on the banner success to stop the
		// dialog already in listpro.
		if (listpro.size() == 0) {
			progressDialog = CustomProgressDialog
					.createDialog(getActivity());
			progressDialog.startProgressDialog();
			listpro.add(progressDialog);
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("prefix", "banner-mobile");
		params.addBodyParameter("suffix", ".png");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL + "banner",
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
						if (progressDialog != null) {
							progressDialog.stopProgressDialog();
						}
						// Stops every dialog collected in the shared list, including ones created
						// by an earlier instance of this fragment.
						if (listpro.size() > 0) {
							for (int i = 0; i < listpro.size(); i++) {
								listpro.get(i).stopProgressDialog();
							}
						}

						// The server signals an error with a JSON object keyed "ERR"; its MsgInfo
						// message is toasted. Any other body is treated as a JSON array of image
						// names.
						if (responseInfo.result.contains("{\"ERR")) {
							Map<String, MsgInfo> map = Json
									.fromJsonAsMap(MsgInfo.class,
											responseInfo.result);
							AppUtil.showToast(getActivity(), map.get("ERR")
									.getMessage());
						} else {
							JSONArray jsonArray;

							try {
								jsonArray = new JSONArray(responseInfo.result);
								for (int i = 0; i < jsonArray.length(); i++) {
									GoodBean good = new GoodBean();
									good.gimg = (String) jsonArray.get(i);
									// Each banner's id is its position in the reply as a string:
									// "0", "1" and so on.
									good.id = "" + i;
									topAdList.add(good);
								}
								refreshAds();
								// 5秒后开始，每3秒切换一条广告
								if (mTimer == null) {
									// A daemon Timer whose first tick comes after 5 s and the rest
									// every 3 s. The null check keeps a repeat response or
									// onResume from starting a second timer.
									mTimer = new Timer(true);
									mTimer.schedule(new MyTask(), 5000, 3000);
								}
							} catch (JSONException e) {

								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (progressDialog != null) {
							progressDialog.stopProgressDialog();
						}
						AppUtil.errorToast(getActivity(), msg);
					}
				});
	}

	/**
	 * Runs on the Timer's own thread, so it only counts and hands the page change to handler_timer
	 * rather than touching the pager.
	 */
	private class MyTask extends TimerTask {

		@Override
		public void run() {
			tick++;
			Message msg = Message.obtain();
			msg.what = CHANGE_VP;
			msg.arg1 = tick;
			handler_timer.sendMessage(msg);
		}
	}

	/**
	 * Created in a field initializer, so it uses the looper of the thread that constructs the
	 * fragment. The empty check avoids a modulo by zero before banners arrive.
	 */
	private Handler handler_timer = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHANGE_VP:
				if(topAdList.size()!=0){
				// Wraps the tick count round the banners. With 4 banners, tick 5 selects page 1
				// and tick 8 selects page 0.
				item = msg.arg1 % topAdList.size();
				mPager.setCurrentItem(item, true);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取滚动通知
	 */
	private void getNoctice_data() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("keys", keys);
		params.addBodyParameter("isOnlyTitle", isOnlyTitle);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL
				+ "notice/list", params,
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
						Gson gson = new Gson();
						if (responseInfo.result.contains("{\"ERR")) {
							Map<String, MsgInfo> map = Json
									.fromJsonAsMap(MsgInfo.class,
											responseInfo.result);
							AppUtil.showToast(getActivity(), map.get("ERR")
									.getMessage());
						} else {
							list_notice = gson.fromJson(responseInfo.result,
									new TypeToken<List<NewsNotice>>() {
									}.getType());
							// Every successful notice reply starts another loop thread running r.
							new Thread(r).start();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						AppUtil.errorToast(getActivity(), msg);
					}
				});
	}

	private Runnable r = new Runnable() {
		@Override
		public void run() {
			// Posts a tick to handler about every 6 s until running is cleared. The message is
			// sent before the sleep, so the first title appears at once.
			while (running) {
				handler.sendEmptyMessage(0);
				try {
					Thread.sleep(6000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Each pass overwrites the text, so only the last iteration, where index equals the notice
	 * count, stays visible, and count modulo that count picks the title. For example, with 3
	 * notices and count 4 it shows notice 1. An empty list leaves the text unchanged.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			count++;
			for (int index = 1; index < list_notice.size() + 1; index++) {
				notice_content.setText(list_notice.get(count % index)
						.getTitle());
				new SwitchAnimationUtil().startAnimation(notice_content,
						Constant.mType);
			}
		}
	};

	/**
	 * 获取推荐服务商
	 */
	private void getPopular_Cervicer_data() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("num", nums);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL
				+ "shop/recom", params,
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
						if (responseInfo.result.contains("{\"ERR")) {
							Map<String, MsgInfo> map = Json
									.fromJsonAsMap(MsgInfo.class,
											responseInfo.result);
							AppUtil.showToast(getActivity(), map.get("ERR")
									.getMessage());
						} else {
							list_servicer = JsonUtil.json2List(Servicer.class,
									responseInfo.result);
							// The first two shops of the reply, where it has them, fill imageview1
							// and imageview2. Indices 0 and 1 also supply the ShopId for their
							// clicks, so those clicks depend on this response having arrived.
							if (list_servicer.size() > 0) {
								// The logo URL is IMAGE_PRE, then the SHOP image type code, then
								// the shop's logo name. R.drawable.bitmap is shown if loading
								// fails.
								Picasso.with(getActivity())
										.load(NetApi.IMAGE_PRE
												+ ImageType.SHOP.code()
												+ list_servicer.get(0).getShopLogo())
										.error(R.drawable.bitmap)
										.into(imageview1);
							}
							if (list_servicer.size() > 1) {
								Picasso.with(getActivity())
										.load(NetApi.IMAGE_PRE
												+ ImageType.SHOP.code()
												+ list_servicer.get(1).getShopLogo())
										.error(R.drawable.bitmap)
										.into(imageview2);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						AppUtil.errorToast(getActivity(), msg);
					}
				});
	}

	/**
	 * 获取推荐商品服务
	 */
	private void getRecommad_data() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("num", nums);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL
				+ "srv/recom", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result.contains("{\"ERR")) {
					Map<String, MsgInfo> map = Json.fromJsonAsMap(
							MsgInfo.class, responseInfo.result);
					AppUtil.showToast(getActivity(), map.get("ERR")
							.getMessage());
				} else {
					// Replaces both the list and the adapter instead of updating the adapter made
					// in init. The item click listener reads the field, so it follows the new
					// list.
					list_recommend = JsonUtil.json2List(Recommend.class,
							responseInfo.result);
					adapter = new RecommadsAdapter(list_recommend,
							getActivity());
					listvew.setAdapter(adapter);

				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				AppUtil.errorToast(getActivity(), msg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative2:
			Intent intent_search = new Intent(getActivity(),
					SearchActivity.class);
			intent_search.putExtra("flag_fragment", "0");
			startActivity(intent_search);
			break;

		case R.id.consultlatin:
			// Each category view puts its own code on both intents and sends both broadcasts, so
			// receivers of either action get the same code.
			intent_broad.putExtra("indusCode", "002");
			getActivity().sendBroadcast(intent_broad);
			intent_broad_service.putExtra("indusCode", "002");
			getActivity().sendBroadcast(intent_broad_service);
			break;
		case R.id.placelinear:
			intent_broad.putExtra("indusCode", "004");
			getActivity().sendBroadcast(intent_broad);
			intent_broad_service.putExtra("indusCode", "004");
			getActivity().sendBroadcast(intent_broad_service);
			break;
		case R.id.friendlinear:
			intent_broad.putExtra("indusCode", "007");
			getActivity().sendBroadcast(intent_broad);
			intent_broad_service.putExtra("indusCode", "007");
			getActivity().sendBroadcast(intent_broad_service);
			break;
		case R.id.technology_linear:
			intent_broad.putExtra("indusCode", "006");
			getActivity().sendBroadcast(intent_broad);
			intent_broad_service.putExtra("indusCode", "006");
			getActivity().sendBroadcast(intent_broad_service);
			break;
		case R.id.capital_linear:
			intent_broad.putExtra("indusCode", "009");
			getActivity().sendBroadcast(intent_broad);
			intent_broad_service.putExtra("indusCode", "009");
			getActivity().sendBroadcast(intent_broad_service);
			break;
		case R.id.notice_content:
			// notice_content 获取通知
			startActivity(new Intent(getActivity(), NewsNoticeActivity.class));
			// Re-sends the service broadcast with whatever indusCode the last category or "more"
			// click left on the reused intent.
			getActivity().sendBroadcast(intent_broad_service);
			break;
		case R.id.classification:
			startActivity(new Intent(getActivity(), ClassTypeActivity.class));
			break;

		case R.id.imageview1:
			// nothing to open until the recommended shops have arrived, or when none came
			if (list_servicer == null || list_servicer.size() < 1) {
				break;
			}
			Intent intent = new Intent(getActivity(),
					ServicerDetailActivity.class);
			intent.putExtra("ShopId", list_servicer.get(0).getId());
			startActivity(intent);
			break;
		case R.id.imageview2:
			if (list_servicer == null || list_servicer.size() < 2) {
				break;
			}
			Intent intent1 = new Intent(getActivity(),
					ServicerDetailActivity.class);
			intent1.putExtra("ShopId", list_servicer.get(1).getId());
			startActivity(intent1);
			break;
		case R.id.more:
			String noIndusCode = null;
			// A null code is put on both intents, which overwrites any code left there by an
			// earlier category click.
			intent_broad.putExtra("indusCode", noIndusCode);
			getActivity().sendBroadcast(intent_broad);
			intent_broad_service.putExtra("indusCode", noIndusCode);
			getActivity().sendBroadcast(intent_broad_service);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置头部搜索显示
	 */
	protected void setHeaderSearch() {
		relative2.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.more:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				ViewPropertyAnimator.animate(more).scaleX(1.3f)
						.setDuration(200);
				ViewPropertyAnimator.animate(more).scaleY(1.3f)
						.setDuration(200);
				more.setTextColor(getResources().getColor(R.color.blue));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				ViewPropertyAnimator.animate(more).scaleX(1.0f)
						.setDuration(200);
				ViewPropertyAnimator.animate(more).scaleY(1.0f)
						.setDuration(200);
				more.setTextColor(getResources().getColor(R.color.light_blue));
			}
			break;
		}
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Stops and dismisses the dialog this instance created in getAddata.
		progressDialog.stopProgressDialog();
		progressDialog.dismiss();
	}

	@Override
	public void onStop() {
		super.onStop();
		running = false;
		// The timer is cancelled and cleared only once banners have loaded, so onResume can create
		// a new one.
		if (topAdList.size() != 0 && mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the banner ticker with the same 5 s delay and 3 s period as the first start.
		if (topAdList.size() != 0 && mTimer == null) {
			mTimer = new Timer(true);
			mTimer.schedule(new MyTask(), 5000, 3000);
		}
		// The notice thread ends once onStop clears running, so it is started again when the
		// notices are already loaded; otherwise the notice response starts it.
		if (!running) {
			running = true;
			if (list_notice.size() != 0) {
				new Thread(r).start();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Replaces the shared dialog list with an empty one so the next getAddata call creates a
		// dialog again.
		if (listpro != null) {
			listpro = new ArrayList<CustomProgressDialog>();
		}

	}

	/**
	 * 重载广告数据
	 */
	private void refreshAds() {
		// Clears the pager's existing pages before a fresh adapter is built over the whole
		// topAdList.
		mPager.removeAllViews();

		mAdapters = new DailySpecialFragmentAdapter(getActivity()
				.getSupportFragmentManager(), topAdList, getActivity());
		mAdapters.clearFragments();
		mPager.setAdapter(mAdapters);
		// Binding the indicator after setAdapter lets it read the new adapter's page count.
		mIndicator.setViewPager(mPager);
	}

}
