package cn.com.norbero.cbw.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.norbero.cbw.R;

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
	 * The back button just finishes this activity; this is skipped when the layout has no backText
	 * view.
	 */
	protected void setHeaderLeft() {
		ImageButton headerLeft = (ImageButton) findViewById(R.id.backText);
		if (headerLeft != null) {
			headerLeft.setVisibility(View.VISIBLE);
			headerLeft.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
}
