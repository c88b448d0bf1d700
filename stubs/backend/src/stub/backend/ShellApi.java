// Part of the backend stand-in (see BackendServer): what the home, providers and personal-centre
// tabs ask for.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stub.backend.BackendServer.Refusal;

class ShellApi {

	static void register(BackendServer server) {
		// The shops whose services were ordered most.
		server.add("shop/recom", form -> top(server.list("shops"), form.get("num"), shop -> {
			int orders = 0;
			for (JsonElement service : shop.getAsJsonArray("services")) {
				orders += service.getAsJsonObject().get("orderNum").getAsInt();
			}
			return orders;
		}));
		// The services ordered most.
		server.add("srv/recom", form -> {
			JsonArray services = new JsonArray();
			for (JsonElement shop : server.list("shops")) {
				services.addAll(shop.getAsJsonObject().getAsJsonArray("services"));
			}
			return top(services, form.get("num"), service -> service.get("orderNum").getAsInt());
		});
		// The provider classes: the first level of the category tree.
		server.add("srv/codes/1", form -> {
			JsonArray classes = new JsonArray();
			for (JsonElement category : server.list("categories")) {
				JsonObject item = new JsonObject();
				item.add("text", category.getAsJsonObject().get("text"));
				item.add("value", category.getAsJsonObject().get("value"));
				classes.add(item);
			}
			return classes;
		});
		server.add("user/detail", form -> {
			JsonObject user = BackendServer.find(server.list("users"), "id", form.get("userCode"));
			if (user == null) {
				throw new Refusal("用户不存在");
			}
			JsonObject mine = AccountApi.view(user);
			if (user.has("head")) {
				mine.addProperty("head", server.url() + "image/" + user.get("head").getAsString());
			}
			int coupons = 0;
			for (JsonElement coupon : server.list("coupons")) {
				JsonObject c = coupon.getAsJsonObject();
				if (c.get("userId").getAsString().equals(user.get("id").getAsString()) && "1".equals(BackendServer.str(c, "status"))) {
					coupons++;
				}
			}
			mine.addProperty("prodNum", Integer.toString(coupons));
			return mine;
		});
	}

	interface Score {
		int of(JsonObject item);
	}

	/** The num items with the highest score, highest first. */
	private static JsonArray top(JsonArray items, String num, Score score) {
		List<JsonObject> sorted = new ArrayList<JsonObject>();
		for (JsonElement item : items) {
			sorted.add(item.getAsJsonObject());
		}
		sorted.sort(Comparator.comparingInt(score::of).reversed());
		JsonArray top = new JsonArray();
		for (int i = 0; i < sorted.size() && i < Integer.parseInt(num); i++) {
			top.add(sorted.get(i));
		}
		return top;
	}
}
