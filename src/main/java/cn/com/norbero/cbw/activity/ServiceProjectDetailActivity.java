/*
 * Shows one service's details. init reads the "id" extra and, before any network call, shows the
 * praise rate and order count passed in by the list so those rows are not blank while loading.
 * getData posts the id to srv/detail and on success overwrites those counts with the server's
 * values, fills name, price, description, picture and header title, and stores phone and shopCode.
 * The two click handlers depend on those stored fields, so they only act fully after a successful
 * reply.
 */
package cn.com.norbero.cbw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import cn.com.norbero.cbw.framework.view.annotation.ViewInject;
import cn.com.norbero.cbw.framework.view.annotation.event.OnClick;
import cn.com.norbero.cbw.net.NetApi;
import cn.com.norbero.cbw.tool.ParseTools;
import cn.com.norbero.cbw.vo.MsgInfo;
import cn.com.norbero.cbw.vo.ServiceDetail;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.Map;

import org.nutz.json.Json;

/**
 * <服务详情>
 */
public class ServiceProjectDetailActivity extends BaseActivity {
	@ViewInject(R.id.imageview)
	private ImageView imageview = null;
	@ViewInject(R.id.service_name)
	private TextView service_name = null;
	@ViewInject(R.id.recommend_price)
	private TextView recommend_price = null;
	@ViewInject(R.id.good_praise_rate)
	private TextView good_praise_rate = null;
	@ViewInject(R.id.orderd_person_num)
	private TextView orderd_person_num = null;
	@ViewInject(R.id.srv_desc)
	private TextView srv_desc = null;

	/**
	 * Set in init and read by getData, which is why onCreate calls init first.
	 */
	private String id = null;
	/**
	 * Stays null until a successful detail reply, so pressing contact before then passes null to
	 * call.
	 */
	private String phone = null;
	private String shopCode = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_project_detail);
		ViewUtils.inject(this);
		// Order matters: init sets id and the provisional counts, then getData sends that id and
		// later replaces the counts.
		init();
		getData();
	}

	private void init() {
		setHeaderLeft();
		setHeaderTitle("");
		id = getIntent().getStringExtra("id");
		// 先显示列表带来的好评和成交次数，取到详情后再更新
		showCounts(getIntent().getStringExtra("praise"), getIntent().getStringExtra("orderNum"));
	}

	private void showCounts(String praise, String ordered) {
		// Builds the two count labels, for example praise "100" and ordered "12" give "100%" and
		// "成交12次"; a missing extra is concatenated as the text "null".
		good_praise_rate.setText(praise + "%");
		orderd_person_num.setText("成交" + ordered + "次");
	}

	/**
	 * 获取服务详情
	 */
	private void getData() {
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.startProgressDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL + "srv/detail", params,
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
							Map<String, MsgInfo> map = Json.fromJsonAsMap(MsgInfo.class, responseInfo.result);
							AppUtil.showToast(ServiceProjectDetailActivity.this, map.get("ERR").getMessage());
						} else {
							ServiceDetail detail = new Gson().fromJson(responseInfo.result, ServiceDetail.class);
							setHeaderTitle(detail.getSrvName());
							service_name.setText(detail.getSrvName());
							// The price must be a numeric string because Double.valueOf throws on
							// null or non-numeric text, and that would happen inside this
							// callback.
							recommend_price.setText("￥" + ParseTools.format_double(Double.valueOf(detail.getPrice())));
							showCounts(detail.getPraise(), detail.getOrdered());
							srv_desc.setText(detail.getSrvDesc());
							// The image URL is IMAGE_PRE, then the SRV type code, then the file
							// name; if loading fails Picasso shows R.drawable.bitmap instead.
							Picasso.with(ServiceProjectDetailActivity.this)
									.load(NetApi.IMAGE_PRE + ImageType.SRV.code() + detail.getSrvPic())
									.error(R.drawable.bitmap).into(imageview);
							// Kept for the click handlers below; they are only set on a non-error
							// reply.
							phone = detail.getPhone();
							shopCode = detail.getShopCode();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.stopProgressDialog();
						LogUtils.e(msg);
						AppUtil.errorToast(ServiceProjectDetailActivity.this, msg);
					}
				});
	}

	@OnClick(R.id.contactServicer)
	private void contactServicerOnclick(View view) {
		call(phone);
	}

	// 进入服务商页面
	@OnClick(R.id.to_servicer)
	private void toServicerOnclick(View view) {
		// Before a successful reply, or after an error reply, shopCode is null and the click does
		// nothing.
		if (shopCode != null) {
			Intent intent = new Intent(this, ServicerDetailActivity.class);
			intent.putExtra("ShopId", shopCode);
			startActivity(intent);
		}
	}
}
