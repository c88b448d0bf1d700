/*
 * Shows an order's number, service name and amount, fetches the user's coupons and lets the user
 * pay by Alipay or WeChat. onCreate reads the intent extras in init and then requests the coupon
 * list. The first coupon that fits the amount is preselected, and a broadcast can replace it.
 * Either payment button posts the user id, order number and chosen coupon id (prodId) to the
 * server. The returned data goes to the Alipay PayTask on a worker thread or to the WeChat API,
 * and Alipay results come back through mHandler on the main thread, which opens the order list or
 * a result screen.
 */
package cn.com.norbero.cbw.wxapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.activity.BaseActivity;
import cn.com.norbero.cbw.activity.MyOrderActivity;
import cn.com.norbero.cbw.activity.ZfbResultActivity;
import cn.com.norbero.cbw.dialog.CustomProgressDialog;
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
import cn.com.norbero.cbw.framework.util.SharedManager;
import cn.com.norbero.cbw.framework.view.ConponsPopupWindow;
import cn.com.norbero.cbw.framework.view.annotation.ViewInject;
import cn.com.norbero.cbw.framework.view.annotation.event.OnClick;
import cn.com.norbero.cbw.net.NetApi;
import cn.com.norbero.cbw.pay.PayResult;
import cn.com.norbero.cbw.pay.SignUtils;
import cn.com.norbero.cbw.tool.ParseTools;
import cn.com.norbero.cbw.vo.MicroProduct;
import cn.com.norbero.cbw.vo.MsgInfo;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.nutz.json.Json;

/**
 * @description订单支付页面
 */
public class OrderPayActivity extends BaseActivity {

	public static final int COUPON = 1;

	@ViewInject(R.id.wx)
	private FrameLayout wx;
	@ViewInject(R.id.zfb)
	private FrameLayout zfb;
	@ViewInject(R.id.order_No)
	private TextView order_No_tv;
	@ViewInject(R.id.order_amount)
	private TextView order_amount;
	@ViewInject(R.id.name)
	private TextView name;
	@ViewInject(R.id.actual_amount)
	private TextView actual_amount;
	@ViewInject(R.id.coupon_available_ll)
	private LinearLayout coupon_available_ll;
	@ViewInject(R.id.right_img)
	private ImageView right_img;
	@ViewInject(R.id.warn)
	private TextView warn;

	private IWXAPI api;
	private boolean isaliPay;
	private boolean zfb_usefull = false;
	private List<MicroProduct> list_copon = null;
	/**
	 * Coupons from the last coupon response that fit the order amount, in server order; public and
	 * static, so other classes can reach it without a reference to this activity, and each new
	 * coupon response replaces it.
	 */
	public static List<MicroProduct> list_copon2;
	private String amount = null;
	private String order_No = null;
	private String service_name = null;
	private double coponsValue = 0;
	private double coponLimit = 0;
	/**
	 * Numeric form of the amount extra, set in init before the coupon request runs; static, so a
	 * later instance of this screen overwrites it.
	 */
	public static double amountDouble = 0;
	@ViewInject(R.id.coupon_available)
	private TextView coupon_available;

	/**
	 * Alipay order string returned by the server; pay() reads it, so it must be set before pay()
	 * is called.
	 */
	private String mresult = null;

	public static String PARTNER = null;

	public static String SELLER = null;

	public static String WALL_MSG = null;

	public static String RSA_PRIVATE = null;

	public static String RSA_PUBLIC = null;

	/**
	 * Flow id and total fee from the last WeChat prepay response, stored in public statics when
	 * the payment request is sent.
	 */
	public static String mflowId = null;

	public static String mtotalFee = null;

	/**
	 * Broadcast action the coupon receiver is registered for in onResume.
	 */
	public static final String copon_value = "copon_value";
	/**
	 * Raw body of the last coupon response, or a fixed message text when that request fails.
	 */
	public static String coponResult = null;
	/**
	 * Id of the chosen coupon, sent with both payment requests; it stays null when no coupon fits
	 * and none is picked.
	 */
	private String prodId = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_pay);
		ViewUtils.inject(this);
		// init must run first: the coupon filter compares against amountDouble and every fallback
		// text shows amount.
		init();
		get_Coponsdata();
	}

	/**
	 * 支付宝支付获取的数据
	 */
	private void get_alipapy_data() {
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.startProgressDialog();

		RequestParams params = new RequestParams();
		params.addBodyParameter("userCode",
				SharedManager.userConfig.getString("id", null));
		params.addBodyParameter("orderCode", order_No);
		params.addBodyParameter("prodId", prodId);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL + "order/app/alipay",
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
						progressDialog.stopProgressDialog();
						// A body beginning with {"ERR is a JSON object whose ERR entry carries the
						// server message; the Alipay button is then made unclickable.
						if (responseInfo.result.startsWith("{\"ERR")) {
							Map<String, MsgInfo> map = Json.fromJsonAsMap(
									MsgInfo.class, responseInfo.result);
							AppUtil.showToast(OrderPayActivity.this,
									map.get("ERR").getMessage());
							zfb.setClickable(false);
						} else if (responseInfo.result.equals("[]")) {
							AppUtil.showToast(OrderPayActivity.this, "暂无订单信息");
							zfb.setClickable(false);
						} else {
							// Any other body is taken whole as the Alipay order string and paid at
							// once.
							mresult = responseInfo.result;
							zfb.setClickable(true);
							pay();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.stopProgressDialog();
						LogUtils.e(msg);
						AppUtil.errorToast(OrderPayActivity.this, msg);
					}
				});
	}

	/**
	 * 微信支付获取的数据
	 */
	private void get_wx_data() {
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.startProgressDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userCode",
				SharedManager.userConfig.getString("id", null));
		params.addBodyParameter("orderCode", order_No);
		params.addBodyParameter("prodId", prodId);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL + "order/app/wxpay",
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
						progressDialog.stopProgressDialog();
						LogUtils.e("responseInfo:" + responseInfo.result);
						if (responseInfo.result.startsWith("{\"ERR")) {
							Map<String, MsgInfo> map = Json.fromJsonAsMap(
									MsgInfo.class, responseInfo.result);
							AppUtil.showToast(OrderPayActivity.this,
									map.get("ERR").getMessage());
							wx.setClickable(false);
							progressDialog.stopProgressDialog();
						} else if (responseInfo.result.equals("[]")) {
							AppUtil.showToast(OrderPayActivity.this, "暂无订单信息");
							wx.setClickable(false);
							progressDialog.stopProgressDialog();
						} else {
							wx.setClickable(true);
							progressDialog.stopProgressDialog();
							// The body is a flat JSON object whose fields map one to one onto the
							// WeChat PayReq fields; a key absent from the map leaves that field
							// null.
							Map<String, String> params = JsonUtil.json2Map(
									String.class, responseInfo.result);
							PayReq request = new PayReq();
							request.appId = params.get("appid");
							request.partnerId = params.get("partnerid");
							request.prepayId = params.get("prepayid");
							request.packageValue = params.get("package");
							request.nonceStr = params.get("noncestr");
							request.timeStamp = params.get("timestamp");
							request.sign = params.get("sign");
							mflowId = params.get("flowId");
							mtotalFee = params.get("totalFee");
							// This activity is added to listactivity before the request leaves, so
							// it can later be finished together with the other stored activities.
							Map<String, Activity> map = new HashMap<String, Activity>();
							map.put("name", OrderPayActivity.this);
							listactivity.add(map);
							// sendReq only hands the request to the WeChat app; the payment
							// outcome is not returned into this method.
							api.sendReq(request);// 微信支付的核心API方法
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.stopProgressDialog();
						wx.setClickable(true); // a failed request may be tried again
						AppUtil.errorToast(OrderPayActivity.this, msg);
					}
				});
	}

	/**
	 * 获取订单的优惠券数据
	 */
	private void get_Coponsdata() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userCode",
				SharedManager.userConfig.getString("id", null));
		// Only the user id and status 1 are sent, not the order amount, so the coupons that fit
		// this order are chosen on the client below.
		params.addBodyParameter("status", "1");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL + "product/list",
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
						if (responseInfo.result.startsWith("{\"ERR")) {
							coponResult = responseInfo.result;
							coupon_available.setText("无");
							coupon_available_ll.setClickable(false);
							right_img.setVisibility(View.INVISIBLE);
							actual_amount.setText("￥" + amount);
						} else if (responseInfo.result.equals("[]")) {
							coponResult = responseInfo.result;
							coupon_available.setText("无");
							coupon_available_ll.setClickable(false);
							right_img.setVisibility(View.INVISIBLE);
							actual_amount.setText("￥" + amount);
						} else {
							coponResult = responseInfo.result;
							list_copon = JsonUtil.json2List(
									MicroProduct.class, coponResult);
							list_copon2 = new ArrayList<MicroProduct>();
							for (int i = 0; i < list_copon.size(); i++) {
								coponsValue = Double.valueOf(list_copon.get(i)
										.getValue());
								coponLimit = Double.valueOf(list_copon.get(i)
										.getLimitMin());
								// A coupon fits when its value is strictly below the order amount
								// and the amount reaches its minimum. For amount 100, value 20
								// with limitMin 100 fits (100 > 20, 100 == 100); value 100 does
								// not, since 100 > 100 is false. Only name, id and value are
								// copied into the filtered list.
								if (amountDouble > coponsValue
										&& (amountDouble > coponLimit || amountDouble == coponLimit)) {
									MicroProduct microProduct = new MicroProduct();
									microProduct.setName(list_copon.get(i)
											.getName());
									microProduct
											.setId(list_copon.get(i).getId());
									microProduct.setValue(list_copon.get(i)
											.getValue());
									list_copon2.add(microProduct);
								}
							}

							if (list_copon2.size() > 0) {

								// The first fitting coupon is preselected: amount 100 with a 20
								// coupon shows a saving of 20 and a payable 80, and its id becomes
								// prodId.
								double coponvalue0 = Double
										.valueOf(list_copon2.get(0).getValue());

								coupon_available.setText("省" + ParseTools.format_double(coponvalue0) + "元优惠券");
								coupon_available_ll.setClickable(true);
								right_img.setVisibility(View.VISIBLE);
								actual_amount.setText("￥" + ParseTools.format_double(amountDouble- coponvalue0));
								prodId = list_copon2.get(0).getId();
							} else {
								coupon_available.setText("无");
								coupon_available_ll.setClickable(false);
								right_img.setVisibility(View.INVISIBLE);
								actual_amount.setText("￥" + amount);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure only the amount text is updated; no coupon is chosen, so
						// prodId keeps its previous value.
						coponResult = "服务器开小差了";
						actual_amount.setText("￥" + amount);
					}
				});
	}

	BroadcastReceiver broadcastReceiver_copon = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A picked coupon arrives as the string extras price and proId. The payable amount is
			// recomputed from the original amount string, not from the shown result, so picking
			// twice does not subtract twice: amount 100 and price 30 give 70. price must be a
			// numeric string for Double.valueOf.
			String price = intent.getStringExtra("price");
			prodId = intent.getStringExtra("proId");
			actual_amount.setText("￥" + ParseTools.format_double(Double.valueOf(amount) - Double.valueOf(price)));
			coupon_available.setText("省" + ParseTools.format_double(Double.valueOf(price)) + "元优惠券");
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Registered while the screen is resumed so coupon choices broadcast under copon_value
		// update the shown amount and prodId.
		IntentFilter copon_values = new IntentFilter(copon_value);
		OrderPayActivity.this.registerReceiver(broadcastReceiver_copon,
				copon_values);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		OrderPayActivity.this.unregisterReceiver(broadcastReceiver_copon);
	}

	private void init() {
		// The WeChat API object is built with the app id string resource and is the one
		// get_wx_data sends its PayReq through.
		api = WXAPIFactory.createWXAPI(this,
				getResources().getString(R.string.appid));
		Intent getintent = getIntent();
		amount = getintent.getStringExtra("amount");
		order_No = getintent.getStringExtra("orderNo");
		service_name = getintent.getStringExtra("service_name");
		// amount must be a numeric string extra; Double.valueOf throws on null or other text,
		// which would stop onCreate before the coupon request.
		amountDouble = Double.valueOf(amount);
		order_No_tv.setText(order_No);
		order_amount.setText("￥" + amount);
		name.setText(service_name);
		setHeaderLeft();
		setHeaderTitle(getResources().getString(R.string.order_pay));
	}

	@OnClick(R.id.zfb)
	private void zfbOnclick(View view) {
		get_alipapy_data();
	}

	@OnClick(R.id.wx)
	private void wxOnclick(View view) {
		get_wx_data();
	}

	private ConponsPopupWindow menuWindow;

	@OnClick(R.id.coupon_available_ll)
	private void CouponAvailableOnclick(View view) {
		menuWindow = new ConponsPopupWindow(this);
		// 显示窗口
		menuWindow.showAtLocation((View) OrderPayActivity.this
				.findViewById(R.id.main),
				Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
		menuWindow.setFocusable(true);
	}

	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Created on the main thread with the default constructor, so messages posted from the pay and
	 * check threads are handled on the main thread, where views may be changed and activities
	 * started.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					// This activity is stored, then every activity in listactivity, this one
					// included, is finished before the payresult broadcast with text 0 goes out
					// and the order list opens.
					Map<String, Activity> map = new HashMap<String, Activity>();
					map.put("name", OrderPayActivity.this);
					listactivity.add(map);
					for (int i = 0; i < listactivity.size(); i++) {
						listactivity.get(i).get("name").finish();
					}
					Intent intent_broad = new Intent("payresult");
					intent_broad.putExtra("text","0");
					sendBroadcast(intent_broad);	
					Toast.makeText(OrderPayActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(OrderPayActivity.this,
							MyOrderActivity.class);
					startActivity(intent);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						// Both non-success branches open ZfbResultActivity; only the resultStatus
						// extra, 8000 or 0, tells it which case applies.
						Intent intent = new Intent(OrderPayActivity.this,
								ZfbResultActivity.class);
						intent.putExtra("resultStatus", "8000");
						startActivity(intent);
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Intent intent = new Intent(OrderPayActivity.this,
								ZfbResultActivity.class);
						intent.putExtra("resultStatus", "0");
						startActivity(intent);
					}
				}
				break;
			}
			// msg.obj holds the boolean from checkAccountIfExist, shown as text in the toast.
			case SDK_CHECK_FLAG: {
				Toast.makeText(OrderPayActivity.this,
						"检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			default:
				break;
			}
		}
	};

	public void pay() {
		// Copied into a final local so the worker thread uses the order string as it was when
		// pay() was called.
		final String payInfo = mresult;
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(OrderPayActivity.this);
				// PayTask.pay blocks until the Alipay flow ends, so it runs off the main thread;
				// its result string is posted to mHandler as SDK_PAY_FLAG.
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * check task
	 * 
	 * @param v
	 */
	public void check(View v) {
		// Same pattern as pay(): the account check runs on a new thread and posts SDK_CHECK_FLAG
		// with its result.
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask payTask = new PayTask(OrderPayActivity.this);
				boolean isExist = payTask.checkAccountIfExist();

				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				msg.obj = isExist;
				mHandler.sendMessage(msg);
			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();
	}

	/**
	 * get the sdk version
	 * 
	 */
	public void getSDKVersion() {
		// Runs on the calling thread and shows the Alipay SDK version in a toast.
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * create the order info.
	 */
	public String getOrderInfo(String subject, String body, String price,
			String orderNum) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + orderNum + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + WALL_MSG + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
		orderInfo += "&return_url=\"\"";

		// The result is key="value" pairs joined by &, with values inserted as given; PARTNER,
		// SELLER and WALL_MSG are read from the static fields at call time.
		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 生成商户订单号，该值在商户端应保持唯一（可自定义格式规范）
	 * 
	 */
	public String getOutTradeNo() {
		// Ten characters come from month, day, hour, minute and second, and the next five from the
		// text of a random int, which may begin with a minus sign. A stamp T and the int 123456789
		// give T followed by 12345.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		System.out.println("SignUtils.sign(content, RSA_PRIVATE):"
				+ SignUtils.sign(content, RSA_PRIVATE));
		// Signs the content with the RSA_PRIVATE static key; getSignType supplies the matching
		// sign_type pair.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

}
