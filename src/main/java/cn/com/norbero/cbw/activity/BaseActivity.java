/*
 * Shared base for the app's activities, with helpers that configure optional header widgets
 * (title, back button, search bar), open the phone dialer, and build a loading dialog that cannot
 * be cancelled and shows an animated image. The header helpers look views up by id in whatever
 * layout the subclass has already set, so they must be called after setContentView. The static key
 * and activity list are shared by every instance.
 */
package cn.com.norbero.cbw.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.dialog.CustomProgressDialog;
import cn.com.norbero.cbw.framework.util.AppUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseActivity extends Activity {
	protected static String key = null;
	public static List<Map<String, Activity>> listactivity = new ArrayList<Map<String, Activity>>();

	Gson gson = new Gson();

	protected CustomProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Does nothing when the current layout has no title view, so screens without that header can
	 * still call it.
	 */
	protected void setHeaderTitle(String title) {
		TextView tv_title = (TextView) findViewById(R.id.titleText);
		if (tv_title != null) {
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(title);
		}
	}

	/**
	 * Unlike the other header helpers, this one does not null-check its views, so the layout must
	 * contain all four ids. A flag of 0 shows the editable search field and its icon; any other
	 * value shows the plain text view instead.
	 */
	protected void setHeaderSearch(Context context, int flag) {
		AutoCompleteTextView auto_search = (AutoCompleteTextView) findViewById(R.id.auto_search);
		TextView search_tv = (TextView) findViewById(R.id.search_tv);
		ImageView img = (ImageView) findViewById(R.id.search_img);
		RelativeLayout relative2 = (RelativeLayout) findViewById(R.id.relative2);
		relative2.setVisibility(View.VISIBLE);

		if (flag == 0) {
			auto_search.setVisibility(View.VISIBLE);
			img.setVisibility(View.VISIBLE);
			search_tv.setVisibility(View.GONE);
		} else {
			auto_search.setVisibility(View.GONE);
			img.setVisibility(View.GONE);
			search_tv.setVisibility(View.VISIBLE);
		}

		AppUtil.setViewSize(context, relative2, (float) 0.65, (float) 0.08);
	}

	protected void setHeaderLeft() {
		ImageButton headerLeft = (ImageButton) findViewById(R.id.backText);
		if (headerLeft != null) {
			headerLeft.setVisibility(View.VISIBLE);
			headerLeft.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Finishing closes the current activity, which returns the user to the one
					// below it in the back stack.
					finish();
				}
			});
		}
	}

	// 打电话
	public void call(String phoneCode) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
		// the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneCode));
		startActivity(intent);
	}

	/**
	 * Static, so it can be built from any Context without an activity instance; the caller is
	 * responsible for showing and dismissing the returned dialog.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		// Only the inner dialog_view layout is set as content, and it fills the dialog in both
		// directions.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;

	}
}
