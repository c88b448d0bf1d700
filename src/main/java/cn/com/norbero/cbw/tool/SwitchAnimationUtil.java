package cn.com.norbero.cbw.tool;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 视图进场动画
 */
public class SwitchAnimationUtil {

	private static final long DURATION = 500;

	public enum AnimationType {
		ALPHA, ROTATE, HORIZION_LEFT, HORIZION_RIGHT, HORIZON_CROSS, SCALE, FLIP_HORIZON, FLIP_VERTICAL
	}

	public SwitchAnimationUtil() {
	}

	public void startAnimation(View root, AnimationType type) {
		if (type == AnimationType.HORIZON_CROSS && root instanceof ViewGroup) {
			// 子视图左右交替滑入
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				group.getChildAt(i).startAnimation(slide(i % 2 == 0 ? -1f : 1f));
			}
			return;
		}
		Animation anim;
		switch (type) {
		case ROTATE:
			anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			break;
		case HORIZION_LEFT:
		case HORIZON_CROSS:
			anim = slide(-1f);
			break;
		case HORIZION_RIGHT:
			anim = slide(1f);
			break;
		case SCALE:
			anim = scale(0f, 0f);
			break;
		case FLIP_HORIZON:
			anim = scale(0f, 1f);
			break;
		case FLIP_VERTICAL:
			anim = scale(1f, 0f);
			break;
		default:
			anim = new AlphaAnimation(0f, 1f);
			break;
		}
		anim.setDuration(DURATION);
		root.startAnimation(anim);
	}

	/** 从左(-1)或右(1)滑入 */
	private static Animation slide(float fromX) {
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		anim.setDuration(DURATION);
		return anim;
	}

	/** 以中心为轴从给定比例放大到原大小 */
	private static Animation scale(float fromX, float fromY) {
		return new ScaleAnimation(fromX, 1f, fromY, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
	}

}
