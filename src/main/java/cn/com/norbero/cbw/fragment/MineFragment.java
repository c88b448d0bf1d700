/*
 * Drives the personal-center screen: the layout is inflated once, every row is bound to one click
 * handler, and each resume checks the stored user id in SharedManager.userConfig to switch between
 * the logged-in and logged-out views. When logged in, onResume builds a Volley queue and image
 * loader, then getdata posts the id to the user/detail endpoint and fills the name, balance,
 * coupon count and photo, keeping the profile fields for the personal-data screen. updateHandler
 * receives the update stream from RequestClass and compares its version with the installed
 * versionCode. Only a check the user asked for (updateFlag) starts a download or reports that no
 * update exists.
 */
package cn.com.norbero.cbw.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.activity.AbautUsActivity;
import cn.com.norbero.cbw.activity.LoginActivity;
import cn.com.norbero.cbw.activity.MyBusinessActivity;
import cn.com.norbero.cbw.activity.MyCouponsActivity;
import cn.com.norbero.cbw.activity.MyMessageActivity;
import cn.com.norbero.cbw.activity.MyOrderActivity;
import cn.com.norbero.cbw.activity.MyUpdatePass;
import cn.com.norbero.cbw.activity.PersonalDataActivity;
import cn.com.norbero.cbw.activity.WelcomeActivity;
import cn.com.norbero.cbw.dialog.CustomProgressDialog;
import cn.com.norbero.cbw.framework.HttpUtils;
import cn.com.norbero.cbw.framework.exception.HttpException;
import cn.com.norbero.cbw.framework.http.RequestParams;
import cn.com.norbero.cbw.framework.http.ResponseInfo;
import cn.com.norbero.cbw.framework.http.callback.RequestCallBack;
import cn.com.norbero.cbw.framework.http.client.HttpRequest;
import cn.com.norbero.cbw.framework.util.AppUtil;
import cn.com.norbero.cbw.framework.util.SharedManager;
import cn.com.norbero.cbw.framework.view.CircleImageView;
import cn.com.norbero.cbw.net.NetApi;
import cn.com.norbero.cbw.tool.ParseTools;
import cn.com.norbero.cbw.tool.SwitchAnimationUtil;
import cn.com.norbero.cbw.update.DownloadClass;
import cn.com.norbero.cbw.update.RequestClass;
import cn.com.norbero.cbw.update.UpdataInfoParser;
import cn.com.norbero.cbw.update.UpdateInfo;
import cn.com.norbero.cbw.vo.Constant;
import cn.com.norbero.cbw.vo.Mine;
import cn.com.norbero.cbw.vo.MsgInfo;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.nutz.json.Json;

/**
 * 个人中心主界面fragment
 */
public class MineFragment extends Fragment implements View.OnClickListener {

	/**
	 * Static, so every instance of this fragment shares it; getdata adds a dialog only while the
	 * list is empty, so it holds at most one entry until onDestroy swaps in a new list.
	 */
	private static List<CustomProgressDialog> listpro = new ArrayList<CustomProgressDialog>();
	private View view;
	private LinearLayout personal_data = null;
	private LinearLayout myorder = null;
	private LinearLayout my_coupons = null;
	private LinearLayout my_business_park = null;
	private LinearLayout update_pass = null;
	private LinearLayout about_us = null;
	private LinearLayout version_ditection = null;
	private Button cancel_login = null;
	private LinearLayout no_login = null;
	private LinearLayout logined = null;
	private TextView login_text = null;// 未登录显示文字
	private TextView amount = null;
	private TextView counpons = null;
	private TextView role = null;
	private TextView msg_num = null;// 消息数量
	private TextView version_code = null;
	private ImageView image1 = null;
	private CircleImageView person_photo = null;
	private FrameLayout frame_all = null;
	private TextView isnew = null;

	/**
	 * These profile fields are filled only by getdata's success callback and passed as extras to
	 * PersonalDataActivity, so before the first successful response those extras are null.
	 */
	private String nickName = null;
	private String phone = null;
	private String score = null;
	private String recomCode = null;
	private String available_amount = null;
	private String photoUrl = null;
	/**
	 * Rebuilt on each logged-in onResume; getdata's success callback uses imageLoader and
	 * listener, which is why onResume sets them before calling getdata.
	 */
	ImageLoader imageLoader;
	RequestQueue mQueue;
	ImageLoader.ImageListener listener;

	private CustomProgressDialog progressDialog = null;
	/**
	 * Set true only by the version-check row; it tells updateHandler the check was user-triggered,
	 * allowing the download or the no-update toast, and it is reset to false after either outcome.
	 */
	private boolean updateFlag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Kept in a field because init finds every child view through it after the activity is
		// created.
		view = inflater.inflate(R.layout.personcenter, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated runs before onResume, so the views that onResume changes are already
		// bound here.
		init();
	}

	private void init() {
		frame_all = (FrameLayout) view.findViewById(R.id.frame_all);
		personal_data = (LinearLayout) view.findViewById(R.id.personal_data);
		image1 = (ImageView) view.findViewById(R.id.image1);
		myorder = (LinearLayout) view.findViewById(R.id.my_order);
		my_coupons = (LinearLayout) view.findViewById(R.id.my_coupons);
		my_business_park = (LinearLayout) view
				.findViewById(R.id.my_business_park);
		update_pass = (LinearLayout) view.findViewById(R.id.update_pass);
		about_us = (LinearLayout) view.findViewById(R.id.about_us);
		version_ditection = (LinearLayout) view
				.findViewById(R.id.version_ditection);
		no_login = (LinearLayout) view.findViewById(R.id.no_login);
		logined = (LinearLayout) view.findViewById(R.id.logined);

		cancel_login = (Button) view.findViewById(R.id.cancel_login);
		login_text = (TextView) view.findViewById(R.id.login_text);
		amount = (TextView) view.findViewById(R.id.amount);
		counpons = (TextView) view.findViewById(R.id.counpons);
		role = (TextView) view.findViewById(R.id.role);
		msg_num = (TextView) view.findViewById(R.id.msg_num);
		version_code = (TextView) view.findViewById(R.id.version_code);
		isnew = (TextView) view.findViewById(R.id.isnew);
		person_photo = (CircleImageView) view.findViewById(R.id.person_photo);

		new SwitchAnimationUtil().startAnimation(person_photo,
				Constant.mType_HORIZON_CROSS);
		new SwitchAnimationUtil().startAnimation(image1, Constant.mType);
		new SwitchAnimationUtil().startAnimation(frame_all, Constant.mType);
		new SwitchAnimationUtil()
				.startAnimation(msg_num, Constant.mType_ROTATE);
		version_code.setText("V" + WelcomeActivity.versionName);
		// Silent check on startup: updateFlag is still false, so updateHandler only shows the
		// "new" badge when a newer version exists and otherwise does nothing.
		new RequestClass(getActivity(), updateHandler, "update");
		personal_data.setOnClickListener(this);
		myorder.setOnClickListener(this);
		my_coupons.setOnClickListener(this);
		my_business_park.setOnClickListener(this);
		update_pass.setOnClickListener(this);
		about_us.setOnClickListener(this);
		view.findViewById(R.id.my_message).setOnClickListener(this);
		version_ditection.setOnClickListener(this);
		// login_text gets this listener only in the logged-out branch of onResume.
		cancel_login.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		// Every account row, about_us included, opens its screen only when the stored id is
		// neither null nor empty; otherwise it opens LoginActivity, and either way the fade/hold
		// transition is applied.
		switch (view.getId()) {
		// Example: a stored id of "" fails the second test, so the tap opens LoginActivity instead
		// of PersonalDataActivity.
		case R.id.personal_data:// 个人资料
			if (SharedManager.userConfig.getString("id", null) != null
					&& !SharedManager.userConfig.getString("id",
							null).equals("")) {
				Intent intent = new Intent(getActivity(),
						PersonalDataActivity.class);
				// These extras come from the last getdata response.
				intent.putExtra("nickName", nickName);
				intent.putExtra("phone", phone);

				intent.putExtra("available_amount", available_amount);
				intent.putExtra("score", score);
				intent.putExtra("recomCode", recomCode);

				startActivity(intent);

			} else {

				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.my_order:// 我的订单
			if (SharedManager.userConfig.getString("id", null) != null
					&& !SharedManager.userConfig.getString("id",
							null).equals("")) {
				startActivity(new Intent(getActivity(), MyOrderActivity.class));

			} else {

				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
			break;

		case R.id.my_message:
			if (SharedManager.userConfig.getString("id", null) != null
					&& !SharedManager.userConfig.getString("id",
							null).equals("")) {
				startActivity(new Intent(getActivity(), MyMessageActivity.class));

			} else {

				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
			break;

		case R.id.my_business_park:
			if (SharedManager.userConfig.getString("id", null) != null
					&& !SharedManager.userConfig.getString("id",
							null).equals("")) {
				startActivity(new Intent(getActivity(),
						MyBusinessActivity.class));

			} else {

				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
			break;

		case R.id.my_coupons:
			if (SharedManager.userConfig.getString("id", null) != null
					&& !SharedManager.userConfig.getString("id",
							null).equals("")) {
				startActivity(new Intent(getActivity(),
						MyCouponsActivity.class));

			} else {

				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.update_pass:// 修改密码
			if (SharedManager.userConfig.getString("id", null) != null
					&& !SharedManager.userConfig.getString("id",
							null).equals("")) {
				startActivity(new Intent(getActivity(), MyUpdatePass.class));

			} else {

				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.about_us:// 关于我们
			if (SharedManager.userConfig.getString("id", null) != null
					&& !SharedManager.userConfig.getString("id",
							null).equals("")) {
				startActivity(new Intent(getActivity(), AbautUsActivity.class));

			} else {

				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.version_ditection:// 版本检测
			// Setting the flag before re-sending the request makes updateHandler treat the reply
			// as a user-requested check.
			updateFlag = true;
			new RequestClass(getActivity(), updateHandler, "update");
			getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.cancel_login:// 注销
			showDialog();
			break;
		// Reachable only when login_text has this listener, which the logged-out branch of
		// onResume registers.
		case R.id.login_text:
			this.startActivity(new Intent(getActivity(), LoginActivity.class));
			getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
			break;

		}

	}

	/**
	 * 获取当前版本号
	 */
	private int getVersion() {
		// Stays 0 if the package lookup fails, so any server version above 0 then counts as newer.
		int version = 0;
		try {
			PackageInfo packageInfo = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0);
			version = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is read as the InputStream that RequestClass delivers; a null stream means
			// the message is ignored.
			InputStream updata = (InputStream) msg.obj;
			if (updata != null) {
				try {
					UpdateInfo updateinfo = UpdataInfoParser
							.getUpdataInfo(updata);
					int ver = getVersion();
					// Example: installed versionCode 12 and server version 13 show the badge, and
					// if the user asked, DownloadClass is handed the update URL; a server version
					// of 12 or below falls to the else branch.
					if (updateinfo.getVersion() > ver) {
						isnew.setVisibility(View.VISIBLE);
						isnew.setText("new");
						if (updateFlag) {
							new DownloadClass(getActivity())
									.checkUpdateInfo(updateinfo.getUrl());

							updateFlag = false;
						}
					} else {
						if (updateFlag) {
							// The badge is hidden only on a user-requested check that finds no
							// newer version.
							isnew.setVisibility(View.GONE);
							Toast.makeText(getActivity(), "未检测到新版本",
									Toast.LENGTH_SHORT).show();
							updateFlag = false;
						}
					}
				} catch (Exception e) {
					// A parse failure is only printed, so the badge and updateFlag keep their
					// current values.
					e.printStackTrace();
				}
			}
		}
	};

	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("注销提示").setMessage("是否确定注销登录!")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {// 退出按钮
							public void onClick(DialogInterface dialog,
									int which) {
								// Clearing the preferences removes the stored id, so the next
								// onResume shows the logged-out layout; the button and text are
								// updated here right away before LoginActivity opens.
								AppUtil.preferencesClean(getActivity());
								cancel_login.setVisibility(View.GONE);
								login_text.setText("立即登录");
								startActivity(new Intent(getActivity(),
										LoginActivity.class));

							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {// 关闭提示框
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The same null-or-empty id test as in onClick decides which layout is shown.
		if (SharedManager.userConfig.getString("id", null) != null
				&& !SharedManager.userConfig.getString("id", null)
						.equals("")) {

			cancel_login.setVisibility(View.VISIBLE);
			logined.setVisibility(View.VISIBLE);
			no_login.setVisibility(View.GONE);
			login_text.setText(SharedManager.userConfig.getString(
					"nickname", null));
			// Turning clicks off keeps the nickname text from opening the login screen while
			// logged in.
			login_text.setClickable(false);

			// A fresh queue is built on each logged-in resume and stopped in onPause.
			mQueue = Volley.newRequestQueue(getActivity()
					.getApplicationContext());
			imageLoader = new ImageLoader(mQueue, new BitmapCache());
			listener = ImageLoader.getImageListener(person_photo,
					R.drawable.bitmap, R.drawable.ic_empty);

			// Must follow the three assignments above, since the success callback uses imageLoader
			// and listener.
			getdata();
		} else {
			cancel_login.setVisibility(View.GONE);
			logined.setVisibility(View.GONE);
			no_login.setVisibility(View.VISIBLE);
			// Clears any role text left from a logged-in session.
			role.setText("");
			login_text.setClickable(true);
			login_text.setOnClickListener(this);
			person_photo.setImageResource(R.drawable.center_bitmap);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// the next logged-in resume builds a queue of its own
		if (mQueue != null) {
			mQueue.stop();
		}
	}

	private void getdata() {
		// A new dialog is created only when none is tracked; otherwise progressDialog keeps
		// whatever it held before.
		if (listpro.size() == 0) {
			progressDialog = CustomProgressDialog.createDialog(getActivity());
			progressDialog.startProgressDialog();
			listpro.add(progressDialog);
		}
		RequestParams args = new RequestParams();
		// The server identifies the user by the stored id sent as userCode.
		args.addBodyParameter("userCode",
				SharedManager.userConfig.getString("id", null));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL + "user/detail",
				args, new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Stops this fragment's dialog and then every dialog tracked in the shared
						// list.
						if (progressDialog != null) {
							progressDialog.stopProgressDialog();
						}
						if (listpro.size() > 0) {
							for (int i = 0; i < listpro.size(); i++) {
								listpro.get(i).stopProgressDialog();
							}
						}
						Gson gson = new Gson();
						// Error replies are recognised by their {"ERR prefix, parsed into a map of
						// MsgInfo, and the message under the "ERR" key is shown as a toast.
						if (responseInfo.result.startsWith("{\"ERR")) {
							Map<String, MsgInfo> mapMsg = Json.fromJsonAsMap(
									MsgInfo.class, responseInfo.result);
							AppUtil.showToast(getActivity(), mapMsg.get("ERR")
									.getMessage());
						} else {
							// Any other reply is parsed as a Mine object with Gson.
							Mine me = gson.fromJson(responseInfo.result,
									Mine.class);
							nickName = me.getNick();
							phone = me.getPhone();
							score = me.getScore();
							recomCode = me.getRecomCode();
							available_amount = me.getBalance();
							photoUrl = me.getHead();
							// The photo is requested only when a head URL is present; the listener
							// sets the result on person_photo, with R.drawable.bitmap as the
							// default image and R.drawable.ic_empty on error.
							if (photoUrl != null) {
								imageLoader.get(photoUrl, listener);
							}
							login_text.setText(nickName);
							// The balance string is parsed with Double.valueOf, then formatted by
							// ParseTools.format_double and prefixed with ￥; for example "12.5"
							// becomes ￥ followed by the formatted value.
							amount.setText("￥"
									+ ParseTools.format_double(Double
											.valueOf(available_amount)));
							// When the count is present it gets the 张 suffix, so "3" shows as 3张;
							// a null count leaves the text unchanged.
							if (me.getProdNum() != null) {
								counpons.setText(me.getProdNum() + "张");
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (progressDialog != null) {
							progressDialog.stopProgressDialog();
						}
						// AppUtil.errorToast shows the failure message from the HTTP layer.
						AppUtil.errorToast(getActivity(), msg);
					}
				});
	}

	/**
	 * Volley image cache backed by an LruCache keyed by the URL string that ImageLoader passes in.
	 */
	class BitmapCache implements ImageLoader.ImageCache {

		private LruCache<String, Bitmap> cache;

		public BitmapCache() {
			// 8 * 1024 * 1024 = 8,388,608, measured in bytes because sizeOf below returns bitmap
			// bytes.
			int maxSize = 1024 * 1024 * 8;
			cache = new LruCache<String, Bitmap>(maxSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// Example: a 100x100 ARGB_8888 bitmap has 400 row bytes, so it costs 400 * 100
					// = 40,000 and about 209 such images fit before the least recently used one is
					// evicted.
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			};
		}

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
	public void onDestroy() {
		super.onDestroy();
		// Replacing the shared list with an empty one lets the next instance's getdata create and
		// track a new progress dialog.
		if (listpro != null)
			listpro = new ArrayList<CustomProgressDialog>();
	}
}
