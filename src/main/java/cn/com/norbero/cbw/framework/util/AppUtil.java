/*
 * Static helpers for screens: fixed labels for the sort, qualification and area filters, short
 * toasts, input checks, network type, sizing a view from screen width, hiding the keyboard and
 * clearing saved user settings. No state is kept beyond the constant arrays and the compiled
 * pattern.
 */
package cn.com.norbero.cbw.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.regex.Pattern;

public class AppUtil {

	/** 排序 */
	public static final String[] MDefault = { "默认排序", "人气最高", "价格最低", "价格最高" };

	/** 资质 */
	public static final String[] MQulification = { "全部", "个人", "企业", "创业园" };

	/** 地区 */
	public static final String[] SHOPLIST_PLACE = { "全部", "长春市", "吉林市", "四平市", "延边" };

	/** 各地区的街区，与 SHOPLIST_PLACE 一一对应 */
	public static final String[][] SHOPLIST_PLACESTREET = {
			{ "全部" },
			{ "全部", "南关区", "宽城区", "朝阳区", "二道区", "绿园区" },
			{ "全部", "昌邑区", "龙潭区", "船营区", "丰满区" },
			{ "全部", "铁西区", "铁东区" },
			{ "全部", "延吉市", "图们市", "敦化市" } };

	/**
	 * Eleven digits, a 1 then 3–9: "13812345678" passes, while "12812345678" and ten-digit numbers
	 * fail.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 网络请求失败的提示 */
	public static void errorToast(Context context, String msg) {
		showToast(context, "网络连接失败：" + msg);
	}

	public static boolean isNull(String s) {
		// Blank text counts too: "   " gives true.
		return s == null || s.trim().length() == 0;
	}

	/** 11 位手机号码 */
	public static boolean isMobileNum(String s) {
		// Spaces around the number are trimmed first, so " 13812345678 " is accepted.
		return s != null && MOBILE.matcher(s.trim()).matches();
	}

	/** 0 无网络，1 WIFI，2 移动网络 */
	public static int getNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Any connected type other than Wi-Fi, such as mobile or Ethernet, reports 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/** 按屏幕宽度的比例设置 view 的宽和高 */
	public static void setViewSize(Context context, View view, float widthRatio, float heightRatio) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// A view not yet attached may have no LayoutParams, so a fresh one is made.
		if (params == null) {
			params = new ViewGroup.LayoutParams(0, 0);
		}
		params.width = (int) (dm.widthPixels * widthRatio);
		// Height is also a fraction of the screen width: on a 1080-px screen, ratios 0.5 and 0.25
		// give 540×270, truncated toward zero.
		params.height = (int) (dm.widthPixels * heightRatio);
		view.setLayoutParams(params);
	}

	public static void hidenSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** 注销：清除保存的用户信息 */
	public static void preferencesClean(Context context) {
		// Removes every entry from SharedManager.userConfig; commit writes before returning.
		SharedManager.userConfig.edit().clear().commit();
	}
}
