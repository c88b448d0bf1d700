/*
 * Adds only the constructor used for XML inflation; all list behaviour is ListView's own.
 */
package cn.com.norbero.cbw.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 按索引字母分组的列表：快速滚动时显示适配器（SectionIndexer）给出的字母
 */
public class IndexListview extends ListView {

	public IndexListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
