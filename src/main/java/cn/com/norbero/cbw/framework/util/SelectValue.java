/*
 * Holds fixed code-to-label tables, grouped by category ("sex", "role", "servicer_type", "area"),
 * and looks up a label by category and code. The tables are built once, when the class loads, by
 * anonymous HashMap subclasses with instance initializer blocks.
 */
package cn.com.norbero.cbw.framework.util;

import java.util.HashMap;
import java.util.Map;

public class SelectValue {
    /**
     * Both the outer and inner maps are ordinary mutable HashMaps, so any put or remove by a
     * caller is seen by every later get.
     */
    public static final Map<String, Map<String, String>> MAP = new HashMap<String, Map<String, String>>() {
        {
            put("sex", new HashMap<String, String>() {
                {
                    put("1", "男");
                    put("2", "女");
                }
            });
            put("role", new HashMap<String, String>() {
                {
                    put("0", "普通用户");
                    put("1", "家政公司");
                    put("2", "社区");
                }
            });
            put("servicer_type", new HashMap<String, String>() {
                {
                    put("1", "个人");
                    put("2", "企业");
                    put("3", "创业园");
                }
            });
            put("area", new HashMap<String, String>() {
                {
                    // The empty code maps to the "all" label, so get("area", "") returns it.
                    put("", "全部");
                    put("2201", "长春市");
                    put("2202", "吉林市");
                    put("2203", "四平市");
                    put("2204", "辽源市");
                    put("2205", "通化市");
                    put("2206", "白山市");
                    put("2207", "松原市");
                    put("2208", "白城市");
                    put("2224", "延边");
                }
            });
        }
    };

    /**
     * Returns "" rather than null when the category or the code is missing. For example,
     * get("sex", "1") gives the first label, while get("sex", "3") and get("color", "1") both give
     * "".
     */
    public static String get(String type, String key) {
        String value = "";

        if (MAP.containsKey(type)) {
            Map<String, String> values = MAP.get(type);
            if (values.containsKey(key)) {
                value = values.get(key);
            }
        }

        return value;
    }
}
