/*
 * Formats money and dates as text. Both helpers create their formatters on each call rather than
 * sharing them.
 */
package cn.com.norbero.cbw.tool;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ParseTools {

	/** 保留两位小数，如 12.5 → "12.50" */
	public static String format_double(double d) {
		DecimalFormat format = new DecimalFormat("0.00");
		// HALF_UP rounds 0.125 to "0.13", where the default HALF_EVEN would give "0.12".
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format.format(d);
	}

	/** 日期时间只取日期，如 "2016-03-01 08:00:00" → "2016-03-01" */
	public static String dateFormatday(String date) throws ParseException {
		SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		// A string that does not match the input pattern throws ParseException to the caller.
		return out.format(in.parse(date));
	}
}
