/*
 * A plain ViewPager with the XML constructor; its nested listener adds no methods, so an
 * implementation fits wherever ViewPager.OnPageChangeListener is expected.
 */
package cn.com.norbero.cbw.framework.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 分页容器：即 support-v4 的 ViewPager，页面切换监听用自己的接口类型。
 */
public class LazyViewPager extends ViewPager {

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 页面切换监听，方法同 ViewPager.OnPageChangeListener */
	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
	}
}
