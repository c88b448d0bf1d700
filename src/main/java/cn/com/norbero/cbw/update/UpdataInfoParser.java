/*
 * Reads version and url from an update description with a pull parser, wherever those tags appear.
 * Tags missing from the stream leave version at 0 and url at null.
 */
package cn.com.norbero.cbw.update;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * 解析更新描述：&lt;info&gt;&lt;version&gt;2&lt;/version&gt;&lt;url&gt;…&lt;/url&gt;&lt;/info&gt;
 */
public class UpdataInfoParser {

	public static UpdateInfo getUpdataInfo(InputStream is) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "utf-8");
		UpdateInfo info = new UpdateInfo();
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			if (type == XmlPullParser.START_TAG) {
				if ("version".equals(parser.getName())) {
					// Non-numeric text throws NumberFormatException out of the method, and a
					// repeated tag overwrites the earlier value.
					info.setVersion(Integer.parseInt(parser.nextText().trim()));
				} else if ("url".equals(parser.getName())) {
					info.setUrl(parser.nextText().trim());
				}
			}
		}
		return info;
	}
}
