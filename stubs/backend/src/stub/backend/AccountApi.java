// Part of the backend stand-in (see BackendServer): accounts.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Random;

import stub.backend.BackendServer.Refusal;

class AccountApi {
	/** How long an SMS code lives, in seconds. */
	static final int SMS_LIFETIME = 60;

	static void register(BackendServer server) {
		JsonArray users = server.list("users");
		Random random = new Random();

		server.add("user/login", form -> {
			JsonObject user = BackendServer.find(users, "phone", form.get("phone"));
			if (user == null || !user.get("passwd").getAsString().equals(form.get("passwd"))) {
				throw new Refusal("手机号码或密码错误");
			}
			return view(user);
		});
		server.add("user/register/sms/send", form -> {
			if (BackendServer.find(users, "phone", form.get("phone")) != null) {
				throw new Refusal("该手机号码已注册");
			}
			return smsCode(server, random, form.get("phone"));
		});
		server.add("user/retrieve/sms/send", form -> {
			existing(users, form.get("phone"));
			return smsCode(server, random, form.get("phone"));
		});
		server.add("user/register", form -> {
			String phone = form.get("wu.loginCode");
			if (phone == null || BackendServer.find(users, "phone", phone) != null) {
				throw new Refusal("该手机号码已注册");
			}
			JsonObject user = new JsonObject();
			user.addProperty("id", String.format("U%04d", users.size() + 1));
			user.addProperty("phone", phone);
			user.addProperty("passwd", form.get("wu.loginPasswd"));
			user.addProperty("nick", form.get("wu.nickName"));
			user.addProperty("status", "1");
			user.addProperty("score", "0");
			user.addProperty("recomCode", Integer.toString(100000 + random.nextInt(900000)));
			user.addProperty("balance", "0");
			user.add("uLeve", BackendServer.GSON.fromJson("{\"U\":1,\"PU\":-1,\"PUT\":0,\"S\":0,\"PS\":-1,\"PST\":0}", JsonObject.class));
			users.add(user);
			return view(user);
		});
		server.add("user/retrieve", form -> {
			existing(users, form.get("phone")).addProperty("passwd", form.get("passwd"));
			return "success";
		});
		server.add("user/update/passwd", form -> {
			JsonObject user = BackendServer.find(users, "id", form.get("userCode"));
			if (user == null) {
				throw new Refusal("用户不存在");
			}
			if (!user.get("passwd").getAsString().equals(form.get("oldPasswd"))) {
				throw new Refusal("原密码不正确");
			}
			user.addProperty("passwd", form.get("newPasswd"));
			return "success";
		});
	}

	static JsonObject existing(JsonArray users, String phone) throws Refusal {
		JsonObject user = BackendServer.find(users, "phone", phone);
		if (user == null) {
			throw new Refusal("该手机号码未注册");
		}
		return user;
	}

	/** Texts a fresh code to the phone and answers it with its lifetime, as the app checks the code itself. */
	private static JsonObject smsCode(BackendServer server, Random random, String phone) {
		String code = Integer.toString(100000 + random.nextInt(900000));
		server.sms.put(phone, code);
		JsonObject answer = new JsonObject();
		answer.addProperty("code", code);
		answer.addProperty("overdue", SMS_LIFETIME);
		return answer;
	}

	/** The user as the app sees it: no passwords. */
	static JsonObject view(JsonObject user) {
		JsonObject view = user.deepCopy();
		view.remove("passwd");
		view.remove("payPasswd");
		return view;
	}
}
