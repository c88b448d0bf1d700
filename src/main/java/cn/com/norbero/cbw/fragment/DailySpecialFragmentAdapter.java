/*
 * Feeds a pager with one DailySpecialFragment per good in the constructor's list, each showing
 * that good's gimg image. Pages are cached in pagerItemMap and tagged in the fragment manager by
 * good id. instantiateItem and destroyItem only queue adds, attaches and detaches in one shared
 * transaction, which finishUpdate commits and executes. clearFragments removes every fragment in
 * the fragments list and then asks the pager to refresh.
 */
package cn.com.norbero.cbw.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import cn.com.norbero.cbw.viewpagerindicator.IconPagerAdapter;
import cn.com.norbero.cbw.vo.GoodBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailySpecialFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter{
	private FragmentTransaction mTransaction = null;
	private Map<String, Fragment> pagerItemMap = new HashMap<String, Fragment>();
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentManager fm;
	protected List<GoodBean> contentList;
	protected String[] CONTENT;
	protected List<GoodBean> goodList;
	int i = 0;
	Fragment fragment;
	GoodBean good;
	public DailySpecialFragmentAdapter(FragmentManager fm ,List<GoodBean> contentList,Context context) {
		super(fm);
		this.fm = fm;
		this.contentList = contentList;
		// The page count is fixed here as the list's size at construction, so later changes to
		// contentList are not seen; an empty list gives zero pages.
		CONTENT = new String[contentList.size()];
		goodList = new ArrayList<GoodBean>();
		for (int i = 0; i < contentList.size(); i++) {
			CONTENT[i] = contentList.get(i).gimg;
			goodList.add(contentList.get(i));
		}
	}

	@Override
	public Fragment getItem(int position) {
		
		// Reads from the list that instantiateItem fills, in the order fragments were created.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return CONTENT.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return  null;
	}

	@Override
	public int getIconResId(int index) {
		return 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		i=position;
		
		if (mTransaction == null) {
			mTransaction = fm.beginTransaction();
		}
		 good = goodList.get(position);
		// A cached page whose tag the manager lacks is added again; one the manager still holds,
		// for example one detached by destroyItem, is reattached, which rebuilds its view.
		if (pagerItemMap.containsKey(good.id)) {
			 fragment = pagerItemMap.get(good.id);
			if (fm.findFragmentByTag(good.id) == null) {
				fragments.add(fragment);
				mTransaction.add(container.getId(), fragment);
			} else {
				mTransaction.attach(fragment);
			}
		} else {
			  // Positions stay below CONTENT.length, the page count, so the modulo leaves them
			  // unchanged; for example, position 2 of 3 gives 2.
			  fragment = DailySpecialFragment.newInstance(
					 CONTENT[position % CONTENT.length],
					goodList.get(position % CONTENT.length));
			fragments.add(fragment);
			mTransaction.add(container.getId(), fragment, good.id);
			pagerItemMap.put(good.id, fragment);
		}
		return fragment;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (mTransaction == null) {
			mTransaction = fm.beginTransaction();
		}
		// Detaching rather than removing keeps the fragment in the manager, so the attach path
		// above can bring it back.
		mTransaction.detach((Fragment)object);
	}
	
	@Override
	public void finishUpdate(ViewGroup container) {
		if (mTransaction != null) {
			// Allowing state loss lets the commit go through after the host has saved its state;
			// executing pending transactions applies the queued steps now rather than later.
			mTransaction.commitAllowingStateLoss();
			mTransaction = null;
			fm.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page matches when the pager's view is the fragment's own root view.
		return ((Fragment) object).getView() == view;
	}
	
	public void clearFragments() {  
        // remove all registered fragments  
        if (fragments != null && !fragments.isEmpty()) {  
            FragmentTransaction ft = fm.beginTransaction();  
            for (Fragment element : fragments) {  
                ft.remove(element);  
            }  
            ft.commitAllowingStateLoss();  
            fm.executePendingTransactions(); 
        } 
        notifyDataSetChanged();  
    }  

	
}
