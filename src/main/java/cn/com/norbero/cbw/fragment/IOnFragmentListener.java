/*
 * Declares callbacks for a back action given a page id path and for an element click given an id.
 */
package cn.com.norbero.cbw.fragment;

/**
 * 覆盖与fragment之间的接口方法
 *
 */
public interface IOnFragmentListener {

	void onBackClick(String pageIdPath);
	
	void onElementClick(String id);
}
