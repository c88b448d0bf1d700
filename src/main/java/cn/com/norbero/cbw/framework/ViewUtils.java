/*
 * Binds an activity's annotated fields and methods to its layout by reflection. inject walks from
 * the activity's class up its superclasses and stops at the first class in an android. package. In
 * each class it first fills @ViewInject fields from findViewById, then wraps each @OnClick method
 * in a click listener.
 */
package cn.com.norbero.cbw.framework;

import android.app.Activity;
import android.view.View;

import cn.com.norbero.cbw.framework.view.annotation.ViewInject;
import cn.com.norbero.cbw.framework.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 注入view和事件：在 setContentView 之后调用。
 */
public class ViewUtils {

	/**
	 * Fills each @ViewInject field of the activity and its own superclasses with the view of that
	 * id, and makes each @OnClick method the click listener of its views. A field whose type the
	 * found view does not fit, or an id the layout lacks, is left as it is.
	 */
	public static void inject(final Activity activity) {
		// Subclasses are handled before superclasses, so if both bind a method to one id, the
		// superclass listener is set last and replaces the other.
		for (Class<?> c = activity.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = activity.findViewById(inject.value());
				if (view != null && field.getType().isInstance(view)) {
					try {
						field.setAccessible(true);
						field.set(activity, view);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
			for (final Method method : c.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick == null) {
					continue;
				}
				method.setAccessible(true);
				for (int id : onClick.value()) {
					View view = activity.findViewById(id);
					if (view == null) {
						continue;
					}
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								// The method gets the clicked view as its only argument; a method
								// with another parameter list fails here at click time, wrapped in
								// RuntimeException.
								method.invoke(activity, v);
							} catch (Exception e) {
								throw new RuntimeException(e);
							}
						}
					});
				}
			}
		}
	}
}
