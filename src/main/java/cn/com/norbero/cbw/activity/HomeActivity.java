/*
 * Builds the home screen: a rotating notice line, a one-row grid of five service categories, a
 * list of two sample recommendations and a top ad pager filled from the server. A background
 * thread posts a message every five seconds to handler, which swaps the notice text on the main
 * thread. Once the topAd reply has filled topAdList, a Timer posts rising tick values to
 * handler_timer, which turns each one into a page index. The running flag and mTimer are the
 * shared state that onStop, onResume and onDestroy use to stop and restart these two loops.
 */
package cn.com.norbero.cbw.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.adapter.HomeGridAdapter;
import cn.com.norbero.cbw.adapter.RecommandingAdapter;
import cn.com.norbero.cbw.fragment.BaseFragmentActivity;
import cn.com.norbero.cbw.fragment.DailySpecialFragmentAdapter;
import cn.com.norbero.cbw.framework.HttpUtils;
import cn.com.norbero.cbw.framework.ViewUtils;
import cn.com.norbero.cbw.framework.exception.HttpException;
import cn.com.norbero.cbw.framework.http.RequestParams;
import cn.com.norbero.cbw.framework.http.ResponseInfo;
import cn.com.norbero.cbw.framework.http.callback.RequestCallBack;
import cn.com.norbero.cbw.framework.http.client.HttpRequest;
import cn.com.norbero.cbw.framework.json.JsonUtil;
import cn.com.norbero.cbw.framework.util.AppUtil;
import cn.com.norbero.cbw.framework.util.LogUtils;
import cn.com.norbero.cbw.framework.view.annotation.ViewInject;
import cn.com.norbero.cbw.net.NetApi;
import cn.com.norbero.cbw.viewpagerindicator.PageIndicator;
import cn.com.norbero.cbw.vo.Advertisement;
import cn.com.norbero.cbw.vo.GoodBean;
import cn.com.norbero.cbw.vo.Recommend;
import cn.com.norbero.cbw.vo.evryonefind;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseFragmentActivity {
	/**
	 * Grid items built by setData; setGridView must run after it, because it sizes the grid from
	 * this list's length.
	 */
	List<evryonefind> evryonefindList;
	@ViewInject(R.id.image_top_framelayout)
	private FrameLayout framlayout = null;
	@ViewInject(R.id.notice_pic)
	private ImageView notice_pic = null;
	@ViewInject(R.id.notice_content)
	private TextView notice_content = null;
	@ViewInject(R.id.grab1)
	private ImageView grab1 = null;
	@ViewInject(R.id.grab2)
	private ImageView grab2 = null;
	@ViewInject(R.id.imageview1)
	private ImageView imageview1 = null;
	@ViewInject(R.id.imageview2)
	private ImageView imageview2 = null;
	@ViewInject(R.id.grid)
	private GridView gridView = null;
	/**
	 * Only onStop clears this flag, which ends the notice thread's loop after its current sleep;
	 * onResume sets it again and starts a new thread.
	 */
	private volatile boolean running = true;
	/**
	 * Notice texts cycled by handler; the text that stays is the one at count modulo this array's
	 * length.
	 */
	String[] arr = {"示例网将参加第五届中国.长春创业就业博览会",
			"我想问一下android中怎么使得TextView的文字自动循环变换",
			"NineOldAndroids is deprecated. No new development will be taking place."};
	/**
	 * Counts notice messages handled; only handler changes it, on the main thread.
	 */
	private int count = 0;
	private RecommandingAdapter adapter = null;
	private List<Recommend> list_recommend = null;
	@ViewInject(R.id.listvew)
	private ListView listvew = null;
	@ViewInject(R.id.shangpin_pager)
	private DailySpecialFragmentAdapter mAdapters;
	@ViewInject(R.id.shangpin_indicator)
	private PageIndicator mIndicator;
	private Timer mTimer;
	private Animation animationBottom;
	@ViewInject(R.id.shangpin_pager)
	private ViewPager mPager;
	private List<GoodBean> topAdList = new ArrayList<GoodBean>();
	/**
	 * Ad rotation counter, raised on the Timer thread by MyTask and sent as arg1. It is never
	 * reset, so after a restart the pages go on from where they stopped instead of starting again
	 * at page 0.
	 */
	private int tick = 0;
	private Handler handler = new Handler() {
		// Runs on the main thread for each message from r. The loop sets the text once for each i,
		// and the last pass, where i equals arr.length, decides what stays: with count 4 and three
		// texts the final text is arr[4 % 3], that is arr[1].
		public void handleMessage(Message msg) {
			count++;
			for (int i = 1; i < arr.length + 1; i++) {
				notice_content.setText(arr[count % i]);
				notice_content.setAnimation(AnimationUtils.loadAnimation(
						HomeActivity.this, R.anim.push_out_top));
				notice_content.setAnimation(AnimationUtils.loadAnimation(
						HomeActivity.this, R.anim.push_bottom_in));
			}
		}
	};
	private Runnable r = new Runnable() {

		@Override
		public void run() {
			// This loop runs on its own thread, so it only posts a message and leaves all view
			// changes to handler; an interrupt is printed and the loop carries on.
			while (running) {
				handler.sendEmptyMessage(0);
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		ViewUtils.inject(this); // 注入view和事件

		init();
		setData();
		setGridView();
		// Starts the first notice loop; onResume starts another only after onStop has cleared
		// running.
		new Thread(r).start();
		// The ad request is asynchronous; the ads and their rotation timer appear only when the
		// reply arrives.
		getdata();
	}

	private void init() {
		setHeaderSearch(this);
		((Button) this.findViewById(R.id.classification))
				.setVisibility(View.VISIBLE);

		AppUtil.setViewSize(HomeActivity.this, framlayout, 1.0F, 0.42F);

		AppUtil.setViewSize(HomeActivity.this, notice_pic, 0.04F, 0.04F);
		AppUtil.setViewSize(HomeActivity.this, grab1, 0.11F, 0.11F);
		AppUtil.setViewSize(HomeActivity.this, grab2, 0.11F, 0.11F);
		AppUtil.setViewSize(HomeActivity.this, imageview1, 0.21F, 0.15F);
		AppUtil.setViewSize(HomeActivity.this, imageview2, 0.21F, 0.15F);
		// 图标动画
		AnimationDrawable animationDrawable = (AnimationDrawable) notice_pic
				.getBackground();
		animationDrawable.start();

		// 初始化listView展示
		list_recommend = new ArrayList<Recommend>();
		Recommend recommend = new Recommend();
		recommend.setName("创业服务名称标题创业服务名称");
		recommend.setOrderdPersonNum("25");
		recommend.setPraise("98");
		recommend.setPrice("298");
		list_recommend.add(recommend);
		Recommend recommend1 = new Recommend();
		recommend1.setName("创业服务名称标题创业服务名称创业服务名称");
		recommend1.setOrderdPersonNum("1089");
		recommend1.setPraise("100");
		recommend1.setPrice("88");
		list_recommend.add(recommend1);

		// 设置适配器
		adapter = new RecommandingAdapter(list_recommend, HomeActivity.this);
		listvew.setAdapter(adapter);
	}

	private void setData() {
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

	private void setGridView() {
		int size = evryonefindList.size();
		int length = 68;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// Each column is 68 dp and the grid is as wide as all of them together: with five items
		// and a density of 2.0 that is 5 × 68 × 2 = 680 px, with 136 px columns.
		int gridviewWidth = (int) (size * (length) * density);
		int itemWidth = (int) (length * density);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(params); 
		gridView.setColumnWidth(itemWidth); 
		gridView.setHorizontalSpacing(5); 
		// NO_STRETCH keeps each column at itemWidth, and one column per item puts every item in a
		// single row.
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(size); 
		HomeGridAdapter adapter = new HomeGridAdapter(HomeActivity.this,
				evryonefindList);
		gridView.setAdapter(adapter);
	}

	/**
	 * Page index last chosen by handler_timer.
	 */
	private int item;
	private Handler handler_timer = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHANGE_VP:
				// An empty list is skipped, which also avoids a modulo by zero; otherwise arg1
				// wraps around the pages, so tick 7 with three ads gives page 1.
				if (topAdList.size() != 0) {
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
	 * Message code that MyTask sends and that handler_timer acts on.
	 */
	private static final int CHANGE_VP = 1;
	/**
	 * Rebuilds the ad pager over the current topAdList after a successful topAd reply, dropping
	 * the old child views and linking the indicator to the newly adapted pager.
	 */
	private void refreshAds() {
		mPager.removeAllViews();
		mAdapters = new DailySpecialFragmentAdapter(getSupportFragmentManager(), topAdList, this);
		mAdapters.clearFragments();
		mPager.setAdapter(mAdapters);
		mIndicator.setViewPager(mPager);
	}

	// 广告轮循触发器(Timer+TimerTask)--发送切换广告消息
	private class MyTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread, so it only builds a pooled message and leaves the page
			// change to handler_timer.
			tick ++;
			Message msg = Message.obtain();
			msg.what = CHANGE_VP;
			msg.arg1=tick;
			handler_timer.sendMessage(msg);
		}
	}

	@Override
	public void onElementClick(String source) {

	}

	@Override
	public void onBackClick(String source) {

	}

	protected void setHeaderSearch() {
		RelativeLayout relative2 = (RelativeLayout) this
				.findViewById(R.id.relative2);
		relative2.setVisibility(View.VISIBLE);
		AppUtil.setViewSize(this, relative2, 0.56F, 0.08F);

	}

	// 通过网络请求获取顶部广告数据
			private void getdata() {
				RequestParams params = new RequestParams();

			
				// The reply is read as data.topAd, an array of objects carrying id and imageUrl.
				params.addBodyParameter("updateFlag","-1");
			
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL
						+ "topAd", params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						LogUtils.e("MainActivity.....Start........");
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						LogUtils.e("MainActivity.....Loading........");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JsonUtil.jsonToMap(responseInfo.result);
						JsonUtil.jsonToBean(responseInfo.result, Advertisement.class);

				
						try {
							JSONArray JsonARR = new JSONObject(responseInfo.result)
									.getJSONObject("data")
									.getJSONArray("topAd");
							
							// Each entry is appended to topAdList, and optString does not throw on
							// a missing key. A reply without data or topAd throws JSONException,
							// which is printed and leaves the ads unchanged.
							for(int i = 0;i<JsonARR.length();i++){
							
								GoodBean goodBean = new GoodBean();
								goodBean.id = JsonARR.getJSONObject(i).optString("id");
								goodBean.gimg = JsonARR.getJSONObject(i).optString("imageUrl");
								HomeActivity.this.topAdList.add(goodBean);
								
							}
							refreshAds();
							
							// Rotation starts only when no timer exists: the first tick comes
							// after 5 s, then one every 3 s. The true flag makes the timer thread
							// a daemon.
							if (mTimer == null) {
								mTimer = new Timer(true);
								mTimer.schedule(new MyTask(), 5000, 3000);// AD切换Task
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.e("MainActivity.....error........" + msg);
					}
				});

			}


	@Override
	public void onStop() {
		super.onStop();
		running = false;
		// The timer is cancelled only once ads have loaded. It is then set to null so onResume
		// creates a new one, since a cancelled Timer cannot be scheduled again.
		if (topAdList.size() != 0) {
			// 停止广告切换自动计时器
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts rotation only once ads exist; before the first reply, getdata starts the timer
		// instead.
		if (topAdList.size() != 0) {
			if (mTimer == null) {
				mTimer = new Timer(true);
				mTimer.schedule(new MyTask(), 5000, 3000);// AD切换Task
			}
		}
		// running is false only after onStop, so the first onResume after onCreate does not start
		// a second notice thread.
		if (!running) {
			running = true;
			new Thread(r).start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A reply that came after onStop may have started a timer that no onStop cancelled.
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

}
