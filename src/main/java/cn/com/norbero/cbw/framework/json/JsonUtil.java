/*
 * Static wrappers over the Nutz Json parser that turn JSON text into lists, maps or a bean.
 * json2List and json2Map take the class first, but jsonToBean takes the text first.
 */
package cn.com.norbero.cbw.framework.json;

import org.nutz.json.Json;

import java.util.List;
import java.util.Map;

/**
 * JSON 与对象互转：键名对应字段名。
 */
public class JsonUtil {

	public static <T> List<T> json2List(Class<T> clazz, String json) {
		return Json.fromJsonAsList(clazz, json);
	}

	public static <T> Map<String, T> json2Map(Class<T> clazz, String json) {
		return Json.fromJsonAsMap(clazz, json);
	}

	/**
	 * The cast holds only when the parsed top-level value is a Map.
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> jsonToMap(String json) {
		return (Map<String, Object>) Json.fromJson(json);
	}

	public static <T> T jsonToBean(String json, Class<T> clazz) {
		return Json.fromJson(clazz, json);
	}
}
