/*
 * Plays a half-second entrance animation on a view, chosen by AnimationType: a full spin, a slide
 * in from the left, or a fade-in for every other type.
 */
package cn.com.norbero.cbw.tool;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 视图进场动画
 */
public class SwitchAnimationUtil {

	/**
	 * Length in milliseconds, shared by every animation here.
	 */
	private static final long DURATION = 500;

	public enum AnimationType {
		ALPHA, ROTATE, HORIZION_LEFT, HORIZION_RIGHT, HORIZON_CROSS, SCALE, FLIP_HORIZON, FLIP_VERTICAL
	}

	public void startAnimation(View root, AnimationType type) {
		Animation anim;
		switch (type) {
		case ROTATE:
			anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			break;
		case HORIZON_CROSS:
			anim = slide(-1f);
			break;
		// Every type not listed above, such as ALPHA or SCALE, takes this fade from transparent to
		// opaque.
		default:
			anim = new AlphaAnimation(0f, 1f);
			break;
		}
		anim.setDuration(DURATION);
		root.startAnimation(anim);
	}

	/** 从左(-1)或右(1)滑入 */
	private static Animation slide(float fromX) {
		// X moves from fromX widths of the view itself back to its own place, so -1 starts one
		// full width to the left.
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		anim.setDuration(DURATION);
		return anim;
	}

}
