/*
 * Base for screens that host fragments. Its header helpers look up views by fixed ids in the
 * current content view, so subclasses must call them after setContentView. It is abstract and
 * leaves the IOnFragmentListener methods to subclasses.
 */
package cn.com.norbero.cbw.fragment;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.framework.util.AppUtil;

/**
 * 放Fragment的界面的基类：标题栏方法同BaseActivity
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements IOnFragmentListener {

	/**
	 * Does nothing if the current layout has no titleText view.
	 */
	protected void setHeaderTitle(String title) {
		TextView tv_title = (TextView) findViewById(R.id.titleText);
		if (tv_title != null) {
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(title);
		}
	}

	/**
	 * 显示搜索栏（relative2），大小同 BaseActivity.setHeaderSearch；layout 须有 relative2。
	 */
	protected void setHeaderSearch(Context context) {
		RelativeLayout relative2 = (RelativeLayout) findViewById(R.id.relative2);
		// Unlike the other helpers there is no null check here, so a layout without relative2
		// throws a NullPointerException.
		relative2.setVisibility(View.VISIBLE);
		AppUtil.setViewSize(context, relative2, (float) 0.65, (float) 0.08);
	}

	/**
	 * The back button just finishes this activity; this is skipped when the layout has no backText
	 * view.
	 */
	protected void setHeaderLeft() {
		ImageButton headerLeft = (ImageButton) findViewById(R.id.backText);
		if (headerLeft != null) {
			headerLeft.setVisibility(View.VISIBLE);
			headerLeft.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Only this activity is closed; the fragments it hosts go with it.
					finish();
				}
			});
		}
	}
}
