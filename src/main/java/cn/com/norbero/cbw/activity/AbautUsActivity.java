/*
 * Shows the about-us screen: sets its layout, injects annotated views, enables the header back
 * button and title, then sizes the logo through AppUtil with two fractions.
 */
package cn.com.norbero.cbw.activity;

import android.os.Bundle;
import android.widget.ImageView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.framework.ViewUtils;
import cn.com.norbero.cbw.framework.util.AppUtil;
import cn.com.norbero.cbw.framework.view.annotation.ViewInject;

public class AbautUsActivity extends BaseActivity {

	@ViewInject(R.id.logo_image)
	private ImageView logo_image = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);

		// Runs after setContentView so the annotated logo_image can be found in the inflated
		// layout.
		ViewUtils.inject(this);

		setHeaderLeft();

		setHeaderTitle("关于我们");

		AppUtil.setViewSize(AbautUsActivity.this, logo_image, (float) 0.4, (float) 0.14);
	}

}
