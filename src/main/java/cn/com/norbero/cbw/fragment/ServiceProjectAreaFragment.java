/*
 * Builds a pull-to-refresh list of two hard-coded Recommend entries for a service project area
 * screen. onCreateView inflates the sort layout and keeps its root in the view field.
 * onActivityCreated then calls init, which finds the list inside that stored view, fills a new
 * list and binds it through a RecommandingAdapter. init therefore needs onCreateView to have run
 * first.
 */
package cn.com.norbero.cbw.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.adapter.RecommandingAdapter;
import cn.com.norbero.cbw.vo.Recommend;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ServiceProjectAreaFragment extends Fragment {
	
	private View view = null;
	
	/**
     * 展示listview
     */
    private PullToRefreshListView listView = null;
    private RecommandingAdapter adapter = null;
    
    /**
     * 创投服务列表
     */
    private List<Recommend> list_recommend = null;
    
    /**
     * 分页信息
     */
    private int pageNo = 0;
    private int pageSize = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Passing false lets container supply layout parameters only; the fragment manager
		// attaches the returned view itself.
		view = inflater.inflate(R.layout.sort, container, false);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {		
		super.onActivityCreated(savedInstanceState);
		
		// Each call builds a new list, so the adapter always shows just these two entries.
		init();
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		
		list_recommend = new ArrayList<Recommend>(); 
		
		listView = (PullToRefreshListView) view.findViewById(R.id.listview);
		
		Recommend recommend = new Recommend();
		// Counts, praise and price go in as strings, which is the type these setters take.
		recommend.setName("创业服务名称标题创业服务名称");
		recommend.setOrderdPersonNum("25");
		recommend.setPraise("98");
		recommend.setPrice("298");
		list_recommend.add(recommend);	
		
		Recommend recommend1 = new Recommend();
		recommend1.setName("创业服务名称标题创业服务名称创业服务名称");
		recommend1.setOrderdPersonNum("1089");
		recommend1.setPraise("100");
		recommend1.setPrice("88");
		list_recommend.add(recommend1);
		
		adapter = new RecommandingAdapter(list_recommend, getActivity());
        listView.setAdapter(adapter);
	}
	
}
