/*
 * Pager page that shows a single image, which Picasso loads from the URL passed to newInstance as
 * content. The URL is written to the saved state bundle and read back in onCreate, so a recreated
 * fragment still has it; advertise is only set through newInstance.
 */
package cn.com.norbero.cbw.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.norbero.cbw.vo.GoodBean;

import com.squareup.picasso.Picasso;

public final class DailySpecialFragment extends Fragment {
	private static final String KEY_CONTENT = "TestFragment:Content";

	public static final int TYPE_COLUMN=1;
	public static final int TYPE_GOOD =2;
	public static final int TYPE_HOME=3;
	public static final int TYPE_NEWS=4;
	public static final int TYPE_NEWS_DETAIL=5;
	
	
	private String mContent;
	private GoodBean advertise;
	public static DailySpecialFragment newInstance(String content,GoodBean advertise) {
		DailySpecialFragment fragment = new DailySpecialFragment();
		fragment.mContent = content;
		fragment.advertise = advertise;
		return fragment;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// mContent is replaced only when a saved bundle holds the key, so a first create keeps the
		// value given to newInstance.
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mContent = savedInstanceState.getString(KEY_CONTENT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		LinearLayout mLinearLayout=new LinearLayout(getActivity());
		
		mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		ImageView netImageView=new ImageView(getActivity());

		WindowManager wm=(WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		int width=wm.getDefaultDisplay().getWidth();
		// Height is 0.42 of the screen width; for example, a width of 1080 gives 1080 × 0.42 =
		// 453.6, which the cast truncates to 453.
		int height=(int) (width*0.42);
		LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(width,height);
		netImageView.setLayoutParams(ps);
		// FIT_XY stretches the image to fill that box exactly, whatever its own aspect ratio.
		netImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		mLinearLayout.addView(netImageView);
		
		// A null or empty URL starts no load, and the image stays blank.
		if(mContent!=null&&!mContent.equals("")){
			Picasso.with(getActivity()).load(mContent).into(netImageView);
		}
		return mLinearLayout;
	}



	@Override
	public View getView() {
		return super.getView();
	}

	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, mContent);
	}


}
