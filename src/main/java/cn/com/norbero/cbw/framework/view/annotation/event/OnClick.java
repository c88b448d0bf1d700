/*
 * Runtime-retained method marker listing view ids; ViewUtils.inject skips ids missing from the
 * layout and binds the rest.
 */
package cn.com.norbero.cbw.framework.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记点击事件方法：方法只有一个 View 参数，ViewUtils.inject 把它绑定到 value 中每个 id 的 view。
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
	int[] value();
}
