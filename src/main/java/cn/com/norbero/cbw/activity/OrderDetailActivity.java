/*
 * Shows one order's details and lets the user change the quantity of an order, then go on to pay
 * or confirm payment. init reads the order number, unit price, praise text, deal count, phone
 * number, starting quantity and a display flag from the launching Intent. onResume then calls
 * get_data, which posts to order/detail and fills the views from the reply. The plus and minus
 * buttons work out a new quantity from the text in tv_num and send it through UpdateNumdata to
 * order/update. The shown quantity and total change only after the server accepts it. The status
 * returned by get_data sets the pay button's label, and toPayOnclick picks the next screen from
 * that label.
 */
package cn.com.norbero.cbw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.norbero.cbw.ImageType;
import cn.com.norbero.cbw.R;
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
import cn.com.norbero.cbw.framework.util.SharedManager;
import cn.com.norbero.cbw.framework.view.annotation.ViewInject;
import cn.com.norbero.cbw.framework.view.annotation.event.OnClick;
import cn.com.norbero.cbw.net.NetApi;
import cn.com.norbero.cbw.tool.ParseTools;
import cn.com.norbero.cbw.vo.MicroOrderItem;
import cn.com.norbero.cbw.vo.MsgInfo;
import cn.com.norbero.cbw.wxapi.OrderPayActivity;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.nutz.json.Json;

public class OrderDetailActivity extends BaseActivity implements View.OnTouchListener {
	@ViewInject(R.id.linear2)
	private LinearLayout linear2 = null; 
	@ViewInject(R.id.num_frame)
	private FrameLayout num_frame = null; 
	@ViewInject(R.id.imageview)
	private ImageView imageview = null;
	@ViewInject(R.id.num)
	private TextView tv_num = null;
	@ViewInject(R.id.plus)
	private TextView btn_plus = null;
	@ViewInject(R.id.minus)
	private TextView btn_minus = null;
	// 订单标题
	@ViewInject(R.id.order_title)
	private TextView order_title = null;
	// 服务名称
	@ViewInject(R.id.service_name)
	private TextView service_name = null;
	// 推荐价
	@ViewInject(R.id.recommend_price)
	private TextView recommend_price = null;
	// 好评率
	@ViewInject(R.id.good_praise_rate)
	private TextView good_praise_rate = null;
	// 成交次数
	@ViewInject(R.id.orderd_person_num)
	private TextView orderd_person_num = null;
	// 订单编号
	@ViewInject(R.id.order_no_tv)
	private TextView order_no_tv = null;
	// 实际支付的金额
	@ViewInject(R.id.order_actual_money)
	private TextView order_actual_money = null;
	// 创建时间
	@ViewInject(R.id.order_time)
	private TextView order_time = null;
	// 订单状态
	@ViewInject(R.id.order_status)
	private TextView order_status = null;
	// 服务分类
	@ViewInject(R.id.order_service_type)
	private TextView order_service_type = null;
	// 去支付
	@ViewInject(R.id.to_pay)
	private Button to_pay = null;
	// 客服
	@ViewInject(R.id.contact_servicer)
	private Button contact_servicer = null;
	@ViewInject(R.id.line4)
		private View line4 = null; 
	/**
	 * Set only in init: "0" hides the deal count and any other value shows it; a missing extra
	 * makes the equals call throw a NullPointerException.
	 */
	private String flag = null;
	private static String get_num = null;
	private String orderNo = null;
	/**
	 * Code of the last item in the order/detail reply, sent with every quantity update; it is
	 * still null until get_data has succeeded.
	 */
	private String srvCode = null;
	private String praise = null;
	private String orderedNum = null;
	/**
	 * Number dialled by the contact button, taken from the Intent.
	 */
	private String telphone = null;
	private String ShopId = null;
	/**
	 * Unit price parsed from the "itemcash" extra; every total on screen is this value times the
	 * quantity.
	 */
	private double itemCash = 0.00;
	/**
	 * Status code from order/detail: "1" shows 立即支付 with the quantity control, "2" shows 确认付款
	 * without it, and any other value hides the button.
	 */
	private String status = null;
	private List<MicroOrderItem> microOrderItems = null;

	/**
	 * init must follow setContentView, because view injection looks the fields up in the inflated
	 * layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdetail);
		init();
	}

	/**
	 * The reply takes one of three shapes. An object starting with {"ERR is read as a map of
	 * MsgInfo, and its message is shown. A literal [] means there is no order. Anything else is an
	 * object holding an "items" array plus "statusName" and "status".
	 */
	private void get_data() {
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.startProgressDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderCode", orderNo);
		params.addBodyParameter("userCode",
				SharedManager.userConfig.getString("id", null));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL + "order/detail", params,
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
							AppUtil.showToast(OrderDetailActivity.this, map
									.get("ERR").getMessage());

						} else if (responseInfo.result.equals("[]")) {
							AppUtil.showToast(OrderDetailActivity.this, "暂无订单信息");
						} else {
							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);
								JSONArray jsonArray = jsonObject
										.getJSONArray("items");
								// Each item writes to the same views, so with several items the
								// screen, srvCode and ShopId all end up holding the last one.
								for (int i = 0; i < jsonArray.length(); i++) {
									srvCode = jsonArray.getJSONObject(i)
											.getString("code");
									order_title.setText("【"
											+ jsonArray.getJSONObject(i)
													.getString("shopName")
											+ "】"
											+ jsonArray.getJSONObject(i)
													.getString("shopDesc"));
									service_name.setText(jsonArray
											.getJSONObject(i).getString("name"));
									// The price shown comes from the Intent's unit price, not from
									// the reply.
									recommend_price
											.setText("￥"
													+ ParseTools
															.format_double(itemCash));
									good_praise_rate
											.setText(praise);
									orderd_person_num.setText("成交"
											+ orderedNum + "次");
									order_no_tv.setText("订单编号：" + orderNo);
									// Total is the quantity in tv_num times the unit price, e.g.
									// "3" and 25.5 give 76.5 before formatting; a non-numeric
									// tv_num throws NumberFormatException here.
									order_actual_money
											.setText(""
													+ ParseTools
															.format_double(Double
																	.valueOf(tv_num
																			.getText()
																			.toString())
																	* itemCash));
									order_time.setText(jsonArray
											.getJSONObject(i).getString(
													"createTime"));
									order_service_type.setText("服务分类："
											+ jsonArray.getJSONObject(i)
													.getString("indusName"));
									ShopId = jsonArray.getJSONObject(i)
											.getString("shopId");
									Picasso.with(OrderDetailActivity.this)
											.load(NetApi.IMAGE_PRE
													+ ImageType.SRV.code()
													+ jsonArray.getJSONObject(i)
															.getString("pic"))
											.into(imageview);

								}
								// Read after the loop; a missing key throws JSONException, which
								// is caught below and leaves the views only partly filled.
								order_status.setText(jsonObject
										.getString("statusName"));
								status = jsonObject.getString("status");
								if (status.equals("1")) {
									to_pay.setText("立即支付");
									num_frame.setVisibility(View.VISIBLE); 
									line4.setVisibility(View.VISIBLE);
								} else if (status.equals("2")) {
									to_pay.setText("确认付款");
									num_frame.setVisibility(View.GONE); 
									line4.setVisibility(View.GONE);
								} else {
									to_pay.setVisibility(View.GONE);
									num_frame.setVisibility(View.GONE);
									line4.setVisibility(View.GONE);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.stopProgressDialog();
						LogUtils.e(msg);
						AppUtil.errorToast(OrderDetailActivity.this, msg);
					}
				});
	}

	/**
	 * Reloads on every return to this screen, so the status and pay button follow the server after
	 * payment or confirmation.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		get_data();

	}

	/**
	 * nums is the requested quantity as text. The views change only in onSuccess, so a failed or
	 * rejected update leaves the old quantity and total on screen.
	 */
	private void UpdateNumdata(final String nums) {
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.startProgressDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderCode", orderNo);
		params.addBodyParameter("srvCode", srvCode);
		params.addBodyParameter("num", nums);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL + "order/update", params,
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
							AppUtil.showToast(OrderDetailActivity.this, map
									.get("ERR").getMessage());

						} else if (responseInfo.result.equals("[]")) {
							AppUtil.showToast(OrderDetailActivity.this, "暂无订单信息");
						} else {
							// Totals are recomputed from nums rather than from tv_num, e.g. 4 ×
							// 25.5 gives 102.0 before formatting.
							tv_num.setText(nums);
							// 订单实付金额=单价*订单数量
							order_actual_money
									.setText(""
											+ ParseTools.format_double(itemCash
													* Double.valueOf(nums)));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.stopProgressDialog();
						LogUtils.e(msg);
						AppUtil.errorToast(OrderDetailActivity.this, msg);
					}
				});
	}

	/**
	 * ViewUtils.inject must run first, since every injected field used below is null until then.
	 */
	private void init() {
		ViewUtils.inject(this);
		Map<String, Activity> map = new HashMap<String, Activity>();
		map.put("name", this);
		listactivity.add(map);
		order_actual_money = (TextView) findViewById(R.id.order_actual_money);
		Intent getintent = getIntent();

		get_num = getintent.getStringExtra("num");
		flag = getintent.getStringExtra("flag");
		orderNo = getintent.getStringExtra("orderNo");
		praise = getintent.getStringExtra("praise");
		orderedNum = getintent.getStringExtra("orderedNum");
		String itemcash = getintent.getStringExtra("itemcash");
		// A missing "itemcash" extra makes Double.valueOf throw, and so does a value that is not a
		// number.
		itemCash = Double.valueOf(itemcash);
		telphone = getintent.getStringExtra("telphone");
		if (flag.equals("0")) {
			orderd_person_num.setVisibility(View.GONE);
		} else {
			orderd_person_num.setVisibility(View.VISIBLE);
		}
		tv_num.setText(get_num);
		setHeaderTitle(getResources().getString(R.string.order_detail));
		setHeaderLeft();  
		AppUtil.setViewSize(this, imageview, 0.26f, 0.20f);
		AppUtil.setViewSize(this, linear2, 0.59f, 0.23f);
		// The touch listener only recolours the text; clicks are still handled by
		// contactServicerOnclick.
		contact_servicer.setOnTouchListener(this);
	}

	@OnClick(R.id.plus)
	private void plusOnclick(View view) {
		setPlus();
	}

	/**
	 * The branch is chosen by the label that get_data set from the status. The amount passed on is
	 * the formatted total string as displayed, not a number.
	 */
	@OnClick(R.id.to_pay)
	private void toPayOnclick(View view) {
		if (to_pay.getText().toString().equals("立即支付")) {
			Intent intent = new Intent(OrderDetailActivity.this,
					OrderPayActivity.class);
			intent.putExtra("amount", order_actual_money.getText().toString());
			intent.putExtra("orderNo", orderNo);
			intent.putExtra("service_name", service_name.getText().toString());
			startActivity(intent);
		} else if (to_pay.getText().toString().equals("确认付款")) {
			Intent intent = new Intent(OrderDetailActivity.this,
					Comfirm_PayActivity.class);
			intent.putExtra("orderCode", orderNo);
			startActivity(intent);
		}
	}

	@OnClick(R.id.minus)
	private void minusOnclick(View view) {
		setMinus();
	}

	@OnClick(R.id.contact_servicer)
	private void contactServicerOnclick(View view) {
		call(telphone);
	}

	/**
	 * Quantity is capped at 24. From "5" it sends "6" and keeps both buttons normal. From "23" the
	 * result 24 fails the < 24 test, so it sends "24" and switches plus to the add01 image. From
	 * "24" the result 25 also sends "24".
	 */
	private void setPlus() {
		String num = tv_num.getText().toString();
		int num_int = Integer.parseInt(num);
		num_int = num_int + 1;
		String nums = String.valueOf(num_int);
		if (num_int > 1 && num_int < 24) {
			btn_minus.setBackgroundResource(R.drawable.reduction1);
			btn_plus.setBackgroundResource(R.drawable.add);
			UpdateNumdata(nums);
		} else {
			btn_minus.setBackgroundResource(R.drawable.reduction1);
			btn_plus.setBackgroundResource(R.drawable.add01);
			UpdateNumdata("24");
		}
	}

	/**
	 * Quantity never goes below 1. From "2" or "1" it sends "1" and switches minus to the
	 * reductions image. From "6" it sends "5" with both buttons normal.
	 */
	private void setMinus() {
		String num = tv_num.getText().toString();
		int num_int = Integer.parseInt(num);
		num_int = num_int - 1;
		if (num_int <= 1) {
			btn_minus.setBackgroundResource(R.drawable.reductions);
			btn_plus.setBackgroundResource(R.drawable.add);
			UpdateNumdata("1");
		} else {
			if (num_int > 24) {
				btn_minus.setBackgroundResource(R.drawable.reduction1);
				btn_plus.setBackgroundResource(R.drawable.add01);
				UpdateNumdata(String.valueOf(num_int));
			} else {
				btn_minus.setBackgroundResource(R.drawable.reduction1);
				btn_plus.setBackgroundResource(R.drawable.add);
				UpdateNumdata(String.valueOf(num_int));
			}
		}

	}

	/**
	 * Returning false leaves the event unconsumed, so the button's click handler still runs after
	 * the colour change.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			contact_servicer.setTextColor(getResources()
					.getColor(R.color.white));
			break;
		case MotionEvent.ACTION_UP:
			contact_servicer.setTextColor(getResources().getColor(
					R.color.light_purple));
			break;
		default:
			break;
		}
		return false;
	}
}
