/*
 * Shows a splash screen with the app version and a fading image, then after three seconds checks
 * the network. With a connection it opens MainTabActivity. Without one it replaces the layout with
 * a no-network notice whose icon retries the check on each tap.
 */
package cn.com.norbero.cbw.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.framework.ViewUtils;
import cn.com.norbero.cbw.framework.util.AppUtil;
import cn.com.norbero.cbw.framework.util.SharedManager;

/**
 * WelcomeActivity
 */

public class WelcomeActivity extends BaseActivity implements Animation.AnimationListener {
	/**
	 * Static, so the version read in onCreate stays available after this activity is finished.
	 */
	public static String versionName = null;
	private Context mContext;
	private ImageView imageView = null;
	private Animation alphaAnimation = null;
	private TextView version_code = null;
	private boolean first;
	/**
	 * Receives the single delayed message sent from onCreate; its what value is not inspected.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (AppUtil.getNetworkState(mContext) != 0) {
				// When the network is up but SharedManager.userConfig is null, nothing happens and
				// the splash stays on screen.
				if(SharedManager.userConfig != null){
					Intent main = new Intent(WelcomeActivity.this,MainTabActivity.class);
					startActivity(main);
					finish();
				}
			}else{
				// 网络状态不佳提示框
				
				setContentView(R.layout.no_wifi_notice);
				ImageView iv_wifi_none=(ImageView)findViewById(R.id.iv_wifi_none);
				iv_wifi_none.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Repeats the same network check on each tap and shows a toast while the
						// state is still 0.
						if (AppUtil.getNetworkState(mContext) != 0) {
							Intent main = new Intent(WelcomeActivity.this,MainTabActivity.class);
							startActivity(main);
							finish();
						}else{
							Toast.makeText(mContext, "网络不给力呀！", Toast.LENGTH_SHORT).show();
						}
					}

				});
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

		ViewUtils.inject(this);

		mContext = this;
		version_code = (TextView) findViewById(R.id.version_code);
		final PackageManager pm = this.getPackageManager();
		PackageInfo pinfo;
		try {
			pinfo = pm.getPackageInfo(this.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			// If the package lookup fails, the version label keeps its layout text and versionName
			// keeps its previous value.
			versionName = pinfo.versionName;
			version_code.setText("V" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

		}
		imageView = (ImageView) findViewById(R.id.welcome_image_view);
		alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.welcome_alpha);
		alphaAnimation.setFillEnabled(true); // 设置动画结束后，保持透明度
		alphaAnimation.setFillAfter(true); // 设置动画的最后一帧是保持在View上面
		imageView.setAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(this);
		// The 3000 ms delay alone decides when the splash ends, independent of how long the
		// animation runs.
		handler.sendEmptyMessageDelayed(2, 3000);

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
