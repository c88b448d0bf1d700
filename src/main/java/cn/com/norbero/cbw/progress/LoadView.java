/*
 * Builds a full-screen title cover and adds it to the activity's content frame as soon as it is
 * constructed. splashAndDisappear() fades it out over half a second and then removes it. Because
 * it is clickable, it absorbs taps meant for the views beneath it until it is gone.
 */
package cn.com.norbero.cbw.progress;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.norbero.cbw.R;

/**
 * 启动时盖在页面上的加载层：创建时显示，splashAndDisappear() 淡出后移除。
 */
public class LoadView extends TextView {

	/**
	 * The context must be an Activity whose content view is a FrameLayout. The cover adds itself
	 * there, on top of everything already in it.
	 */
	public LoadView(Context context) {
		super(context);
		setText(R.string.app_name);
		setTextSize(32);
		setTextColor(getResources().getColor(R.color.white));
		setBackgroundColor(getResources().getColor(R.color.title_bar));
		setGravity(Gravity.CENTER);
		setClickable(true);
		((FrameLayout) ((Activity) context).findViewById(android.R.id.content)).addView(this,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void splashAndDisappear() {
		AlphaAnimation fade = new AlphaAnimation(1f, 0f);
		fade.setDuration(500);
		fade.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// The check means a cover that was already removed does not fail when the fade
				// ends.
				if (getParent() != null) {
					((ViewGroup) getParent()).removeView(LoadView.this);
				}
			}
		});
		startAnimation(fade);
	}
}
