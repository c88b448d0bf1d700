/*
 * Runtime-retained field marker; ViewUtils.inject looks up the id and assigns the view only when
 * its type fits the field.
 */
package cn.com.norbero.cbw.framework.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记要注入的view：value 为布局中的 view id，由 ViewUtils.inject 填入。
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int value();
}
