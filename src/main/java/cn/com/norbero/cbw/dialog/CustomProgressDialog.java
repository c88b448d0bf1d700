/*
 * A static factory builds a loading dialog in the loading_dialog style with a spinning image;
 * touching outside does not close it. startProgressDialog and stopProgressDialog act only when the
 * showing state differs, so repeated calls do nothing.
 */
package cn.com.norbero.cbw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.com.norbero.cbw.R;

/**
 * 网络请求时的加载框。
 */
public class CustomProgressDialog extends Dialog {

	private CustomProgressDialog(Context context) {
		super(context, R.style.loading_dialog);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		// The animation is started while the view is built, before the dialog is first shown.
		img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_animation));
		// Only outside touches are blocked; the dialog stays cancelable otherwise, for example by
		// the back key, since setCancelable is never called.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		return dialog;
	}

	public void startProgressDialog() {
		if (!isShowing()) {
			show();
		}
	}

	public void stopProgressDialog() {
		if (isShowing()) {
			dismiss();
		}
	}
}
