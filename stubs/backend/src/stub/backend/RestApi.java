// Part of the backend stand-in (see BackendServer): the top ads of the older home page.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class RestApi {

	static void register(BackendServer server) {
		// The banner images, as {"data":{"topAd":[{"id","imageUrl"}]}}.
		server.add("topAd", form -> {
			JsonArray ads = new JsonArray();
			for (JsonElement url : (JsonArray) server.banner(Map.of("prefix", "banner-mobile"))) {
				JsonObject ad = new JsonObject();
				ad.addProperty("id", Integer.toString(ads.size() + 1));
				ad.add("imageUrl", url);
				ads.add(ad);
			}
			JsonObject data = new JsonObject();
			data.add("topAd", ads);
			JsonObject answer = new JsonObject();
			answer.add("data", data);
			return answer;
		});
	}
}
