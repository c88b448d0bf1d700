/*
 * Fills a ListView with twelve Recommend items built in memory and shows them through
 * RecommandingAdapter. No network or Intent data is involved. onCreate inflates the layout and
 * injects listvew, then builds the list and attaches the adapter.
 */
package cn.com.norbero.cbw.activity;

import android.os.Bundle;
import android.widget.ListView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.adapter.RecommandingAdapter;
import cn.com.norbero.cbw.framework.ViewUtils;
import cn.com.norbero.cbw.framework.view.annotation.ViewInject;
import cn.com.norbero.cbw.vo.Recommend;

import java.util.ArrayList;
import java.util.List;

public class RecommandOrderDetailActivity extends BaseActivity{
	private RecommandingAdapter adapter=null;
	private List<Recommend> list_recommend=null;
	@ViewInject(R.id.listvew)
	private ListView listvew=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commandorderdetail);
		ViewUtils.inject(this);
		
		list_recommend=new ArrayList<Recommend>();
		// Each item gets the index appended to fixed prefixes. For example, i = 3 gives "253"
		// booked, "983" praise and "2983" price.
		for (int i = 0; i < 12; i++) {
			Recommend recommend=new Recommend();
			recommend.setName("创业服务名称标题创业服务名称");//名称
			recommend.setOrderdPersonNum("25"+i);//预定人数
			recommend.setPraise("98"+i);//好评
			recommend.setPrice("298"+i);//价格
			list_recommend.add(recommend);
		}
		// The list is complete before the adapter is created, so the adapter never sees a partial
		// list.
		adapter=new RecommandingAdapter(list_recommend,this);
		listvew.setAdapter(adapter);
	}
}
