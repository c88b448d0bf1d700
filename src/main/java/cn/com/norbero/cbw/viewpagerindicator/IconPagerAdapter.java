/*
 * Supplies a page count and an icon resource id per page index.
 */
package cn.com.norbero.cbw.viewpagerindicator;

public interface IconPagerAdapter {
	int getIconResId(int index);

	int getCount();
}
