// Part of the backend stand-in (see BackendServer): browsing services, providers and notices.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import stub.backend.BackendServer.Refusal;

class BrowseApi {

	static void register(BackendServer server) {
		JsonArray shops = server.list("shops");
		JsonArray notices = server.list("notices");

		server.add("srv/codes/0", form -> server.list("categories"));
		server.add("srv/list", form -> {
			JsonArray found = new JsonArray();
			for (JsonElement s : shops) {
				JsonObject shop = s.getAsJsonObject();
				if (!matches(form, "areaCode", shop, "areaCode") || !matches(form, "typeCode", shop, "userType")) {
					continue;
				}
				for (JsonElement v : shop.getAsJsonArray("services")) {
					JsonObject service = v.getAsJsonObject();
					if (startsWith(form, "indusCode", service) && contains(form, service, "srvName")) {
						found.add(service);
					}
				}
			}
			return BackendServer.page(found, form);
		});
		server.add("shop/list", form -> {
			JsonArray found = new JsonArray();
			for (JsonElement s : shops) {
				JsonObject shop = s.getAsJsonObject();
				if (matches(form, "areaCode", shop, "areaCode") && matches(form, "typeCode", shop, "userType")
						&& startsWith(form, "indusCode", shop) && contains(form, shop, "shopName")) {
					JsonObject view = shop.deepCopy();
					view.remove("services");
					view.addProperty("shopDesc", BackendServer.plainDesc(shop));
					found.add(view);
				}
			}
			return BackendServer.page(found, form);
		});
		server.add("shop/detail", form -> {
			JsonObject shop = BackendServer.find(shops, "id", form.get("shopId"));
			if (shop == null) {
				throw new Refusal("服务商不存在");
			}
			Object page = BackendServer.page(shop.getAsJsonArray("services"), form);
			if (page instanceof String) {
				return page;
			}
			JsonObject view = shop.deepCopy();
			view.add("services", (JsonArray) page);
			return view;
		});
		server.add("srv/detail", form -> {
			for (JsonElement s : shops) {
				JsonObject shop = s.getAsJsonObject();
				JsonObject service = BackendServer.find(shop.getAsJsonArray("services"), "id", form.get("id"));
				if (service != null) {
					JsonObject detail = new JsonObject();
					for (String key : new String[] { "srvName", "price", "srvDesc", "praise", "orderNum" }) {
						detail.add(key, service.get(key));
					}
					detail.add("ordered", service.get("orderNum"));
					detail.add("srvPic", service.get("coverPic"));
					detail.add("phone", shop.get("phone"));
					detail.add("shopCode", shop.get("id"));
					return detail;
				}
			}
			throw new Refusal("服务不存在");
		});
		server.add("notice/list", form -> {
			JsonArray found = new JsonArray();
			for (JsonElement n : notices) {
				JsonObject notice = n.getAsJsonObject();
				if (contains(form, notice, "title")) {
					JsonObject view = notice.deepCopy();
					if ("1".equals(form.get("isOnlyTitle"))) {
						view.remove("content");
					}
					found.add(view);
				}
			}
			return found;
		});
		server.add("notice/detail", form -> {
			JsonObject notice = BackendServer.find(notices, "id", form.get("id"));
			if (notice == null) {
				throw new Refusal("公告不存在");
			}
			return notice;
		});
	}

	/** True when the form leaves the field out or empty, or the item's key has its value. */
	private static boolean matches(Map<String, String> form, String field, JsonObject item, String key) {
		String value = form.get(field);
		return value == null || value.isEmpty() || value.equals(BackendServer.str(item, key));
	}

	/** The same for a category code, which takes in every code below it. */
	private static boolean startsWith(Map<String, String> form, String field, JsonObject item) {
		String value = form.get(field);
		String code = BackendServer.str(item, "indusCode");
		return value == null || value.isEmpty() || code != null && code.startsWith(value);
	}

	/** The same for the keys, looked for in the item's name. */
	private static boolean contains(Map<String, String> form, JsonObject item, String key) {
		String keys = form.get("keys");
		return keys == null || keys.trim().isEmpty() || BackendServer.str(item, key).contains(keys.trim());
	}
}
