/*
 * Abstract base for fragments shown in a pager; subclasses supply lazyLoad, which onVisible calls,
 * and they inherit a flag string and a string list.
 */
package cn.com.norbero.cbw.fragment;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment {
	/**
	 * Fragment当前状态是否可见
	 */
	protected boolean isVisible;
	
	/** 判断是否执行过一次当前方法，避免每次滑动的时候调用一次 */
	private boolean mHasLoadedOnce=false;
	
	protected String flag_base = "0";
	
	protected List<String> list_base = new ArrayList<String>();
	
	

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Notes the first time the hint turns true while the fragment is already added and
		// visible, then passes the hint on.
		if (this.isVisible() && isVisibleToUser && !mHasLoadedOnce) {
			mHasLoadedOnce = true;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	protected void onVisible() {
		lazyLoad();
	}
	protected void onInvisible() {
	}
	/** 延迟加载 子类必须重写此方法 */
	protected abstract void lazyLoad();
}
