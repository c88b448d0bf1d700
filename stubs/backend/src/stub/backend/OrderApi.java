// Part of the backend stand-in (see BackendServer): orders, their payment by Alipay or WeChat, and
// the user's coupons. An order holds only what changes (num, status); the rest is read from its
// service and shop. A payment is a flow begun by order/app/alipay or order/app/wxpay and completed
// by the payer's notification, as the pay services' servers do.
package stub.backend;

import static stub.backend.BackendServer.find;
import static stub.backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import stub.backend.BackendServer.Refusal;

class OrderApi {
	/** The WeChat app id the app is built with (its string appid). */
	static final String WX_APPID = "wx_appid_placeholder";
	static final String[] STATUS_NAMES = { "", "待支付", "待确认", "已完成" };

	static void register(BackendServer server) {
		JsonArray orders = server.list("orders"), users = server.list("users"), coupons = server.list("coupons");
		// flow id → { order code, fee, coupon id or null }
		Map<String, String[]> flows = new HashMap<String, String[]>();
		Random random = new Random();

		server.add("order/list", form -> {
			String status = form.get("status");
			JsonArray mine = new JsonArray();
			for (JsonElement e : orders) {
				JsonObject order = e.getAsJsonObject();
				boolean done = "3".equals(str(order, "status"));
				if (str(order, "userId").equals(form.get("userCode"))
						&& ("0".equals(status) || "1".equals(status) && !done || "2".equals(status) && done)) {
					mine.add(view(server, order));
				}
			}
			return BackendServer.page(mine, form);
		});
		server.add("order/detail", form -> {
			JsonObject order = mine(orders, form.get("orderCode"), form.get("userCode"));
			JsonObject shop = shop(server, order), srv = service(shop, order);
			JsonObject item = new JsonObject();
			item.addProperty("code", str(srv, "id"));
			item.addProperty("shopName", str(shop, "shopName"));
			item.addProperty("shopDesc", BackendServer.plainDesc(shop));
			item.addProperty("name", str(srv, "srvName"));
			item.addProperty("createTime", str(order, "createTime"));
			item.addProperty("indusName", category(server.list("categories"), str(srv, "indusCode")));
			item.addProperty("shopId", str(shop, "id"));
			item.addProperty("pic", str(srv, "coverPic"));
			JsonObject detail = new JsonObject();
			detail.add("items", new JsonArray());
			detail.getAsJsonArray("items").add(item);
			detail.addProperty("status", str(order, "status"));
			detail.addProperty("statusName", STATUS_NAMES[Integer.parseInt(str(order, "status"))]);
			return detail;
		});
		server.add("order/update", form -> {
			JsonObject order = find(orders, "code", form.get("orderCode"));
			if (order == null || !str(order, "srvId").equals(form.get("srvCode"))) {
				throw new Refusal("订单不存在");
			}
			if (!"1".equals(str(order, "status"))) {
				throw new Refusal("订单已支付，不能修改数量");
			}
			int num;
			try {
				num = Integer.parseInt(form.get("num"));
			} catch (NumberFormatException e) {
				num = 0;
			}
			if (num < 1) {
				throw new Refusal("数量不正确");
			}
			order.addProperty("num", Integer.toString(num));
			return view(server, order);
		});
		server.add("order/affirm", form -> {
			JsonObject user = find(users, "id", form.get("userCode"));
			if (user == null || !str(user, "payPasswd").equals(form.get("payPasswd"))) {
				throw new Refusal("支付密码错误");
			}
			JsonObject order = mine(orders, form.get("orderCode"), form.get("userCode"));
			if (!"2".equals(str(order, "status"))) {
				throw new Refusal("订单不是待确认状态");
			}
			order.addProperty("status", "3");
			return "success";
		});
		server.add("product/list", form -> {
			JsonArray mine = new JsonArray();
			for (JsonElement e : coupons) {
				JsonObject coupon = e.getAsJsonObject();
				if (str(coupon, "userId").equals(form.get("userCode")) && str(coupon, "status").equals(form.get("status"))) {
					mine.add(coupon);
				}
			}
			return mine.size() == 0 ? "[]" : mine;
		});
		server.add("order/app/alipay", form -> {
			String flow = begin(server, flows, form);
			JsonObject order = find(orders, "code", form.get("orderCode"));
			JsonObject shop = shop(server, order);
			return "partner=\"2088000000000000\"&seller_id=\"pay@cbw.example\"&out_trade_no=\"" + flow
					+ "\"&subject=\"" + str(service(shop, order), "srvName") + "\"&body=\"" + str(shop, "shopName")
					+ "\"&total_fee=\"" + flows.get(flow)[1] + "\"&notify_url=\"" + server.url() + "order/alipay/notify"
					+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\""
					+ "&it_b_pay=\"30m\"&return_url=\"\"&sign=\"unsigned\"&sign_type=\"RSA\"";
		});
		server.add("order/alipay/notify", form -> {
			if (!"TRADE_SUCCESS".equals(form.get("trade_status"))) {
				throw new Refusal("交易未成功");
			}
			return complete(server, flows, form.get("out_trade_no"), form.get("total_fee"));
		});
		server.add("order/app/wxpay", form -> {
			String flow = begin(server, flows, form);
			JsonObject pay = new JsonObject();
			pay.addProperty("appid", WX_APPID);
			pay.addProperty("partnerid", "1900000000");
			pay.addProperty("prepayid", "wx" + flow);
			pay.addProperty("package", "Sign=WXPay");
			pay.addProperty("noncestr", Long.toHexString(random.nextLong()));
			pay.addProperty("timestamp", Long.toString(System.currentTimeMillis() / 1000));
			pay.addProperty("sign", "unsigned");
			pay.addProperty("flowId", flow);
			pay.addProperty("totalFee", flows.get(flow)[1]);
			return pay;
		});
		server.add("order/wxpay/callback", form -> complete(server, flows, form.get("flowId"), form.get("totalFee")));
	}

	/** Begins paying the user's unpaid order, less the coupon prodId if given; answers the flow id. */
	private static String begin(BackendServer server, Map<String, String[]> flows, Map<String, String> form)
			throws Refusal {
		JsonObject order = mine(server.list("orders"), form.get("orderCode"), form.get("userCode"));
		if (!"1".equals(str(order, "status"))) {
			throw new Refusal("订单已支付");
		}
		double amount = amount(server, order);
		String prodId = form.get("prodId");
		if (prodId != null && !prodId.isEmpty()) {
			JsonObject coupon = find(server.list("coupons"), "id", prodId);
			if (coupon == null || !str(coupon, "userId").equals(str(order, "userId")) || !"1".equals(str(coupon, "status"))
					|| amount <= Double.parseDouble(str(coupon, "value"))
					|| amount < Double.parseDouble(str(coupon, "limitMin"))) {
				throw new Refusal("优惠券不可用");
			}
			amount -= Double.parseDouble(str(coupon, "value"));
		} else {
			prodId = null;
		}
		String flow = String.format("F%05d", flows.size() + 1);
		flows.put(flow, new String[] { str(order, "code"), money(amount), prodId });
		return flow;
	}

	/** Completes a payment flow when the fee paid matches: the order awaits confirmation, the coupon is used. */
	private static String complete(BackendServer server, Map<String, String[]> flows, String flow, String fee)
			throws Refusal {
		String[] pay = flow == null ? null : flows.get(flow);
		if (pay == null || !pay[1].equals(fee)) {
			throw new Refusal("支付信息不符");
		}
		JsonObject order = find(server.list("orders"), "code", pay[0]);
		if (!"1".equals(str(order, "status"))) {
			throw new Refusal("订单已支付");
		}
		order.addProperty("status", "2");
		if (pay[2] != null) {
			find(server.list("coupons"), "id", pay[2]).addProperty("status", "3");
		}
		return "success";
	}

	/** The user's order of that code. */
	private static JsonObject mine(JsonArray orders, String code, String userCode) throws Refusal {
		JsonObject order = find(orders, "code", code);
		if (order == null || !str(order, "userId").equals(userCode)) {
			throw new Refusal("订单不存在");
		}
		return order;
	}

	/** The order as the order lists read it (MicroOrder). */
	private static JsonObject view(BackendServer server, JsonObject order) {
		JsonObject shop = shop(server, order), srv = service(shop, order);
		JsonObject view = new JsonObject();
		view.addProperty("code", str(order, "code"));
		view.addProperty("orderNum", str(order, "num"));
		view.addProperty("cash", money(amount(server, order)));
		view.addProperty("srvPrice", str(srv, "price"));
		view.addProperty("loginCode", str(find(server.list("users"), "id", str(order, "userId")), "phone"));
		view.addProperty("srvName", str(srv, "srvName"));
		view.addProperty("shopName", str(shop, "shopName"));
		view.addProperty("createTime", str(order, "createTime"));
		view.addProperty("status", str(order, "status"));
		view.addProperty("statusName", STATUS_NAMES[Integer.parseInt(str(order, "status"))]);
		view.addProperty("pic", str(srv, "coverPic"));
		return view;
	}

	private static JsonObject shop(BackendServer server, JsonObject order) {
		return find(server.list("shops"), "id", str(order, "shopId"));
	}

	private static JsonObject service(JsonObject shop, JsonObject order) {
		return find(shop.getAsJsonArray("services"), "id", str(order, "srvId"));
	}

	/** The order's amount: quantity times the service's price. */
	private static double amount(BackendServer server, JsonObject order) {
		return Integer.parseInt(str(order, "num")) * Double.parseDouble(str(service(shop(server, order), order), "price"));
	}

	private static String money(double amount) {
		return String.format(Locale.ROOT, "%.2f", amount);
	}

	/** The name of the category of that code in the category tree, or "". */
	private static String category(JsonArray categories, String code) {
		for (JsonElement e : categories) {
			JsonObject c = e.getAsJsonObject();
			if (code.equals(str(c, "value"))) {
				return str(c, "text");
			}
			String name = c.has("items") ? category(c.getAsJsonArray("items"), code) : "";
			if (!name.isEmpty()) {
				return name;
			}
		}
		return "";
	}
}
