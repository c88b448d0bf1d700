/*
 * Shows a fixed list of two in-memory messages, each with a title, content text and date. onCreate
 * sets the layout, injects the annotated list view and then calls init, which builds the entries
 * and hands them to a MessageAdapter.
 */
package cn.com.norbero.cbw.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.adapter.MessageAdapter;
import cn.com.norbero.cbw.framework.ViewUtils;
import cn.com.norbero.cbw.framework.view.annotation.ViewInject;
import cn.com.norbero.cbw.vo.MicroMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息通知
 * 
 */
public class MyMessageActivity extends BaseActivity{
	/**
	 * Set by ViewUtils.inject. init calls setAdapter on it, so injection must come first.
	 */
	@ViewInject(R.id.listview_message)
	private ListView listView = null;
	private List<MicroMessage> list = null;
	private MessageAdapter adapter	= null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymessage);
		ViewUtils.inject(this);
		init();
	}
	
	private void init() {
		setHeaderLeft();
		setHeaderTitle(getResources().getString(R.string.my_message));
		list = new ArrayList<MicroMessage>();
		// Entries appear in the list in the order they are added.
		MicroMessage microMessage = new MicroMessage();
		microMessage.setTitle("双十一优惠");
		microMessage.setContent("欧亚超市全场5折起，十倍积分，抽iphone6s");
		microMessage.setTime("2015-11-11");
		list.add(microMessage);
		
		MicroMessage microMessage1 = new MicroMessage();
		microMessage1.setTitle("百草味聚划算");
		microMessage1.setContent("百草味家庭装大礼包，【东北松子200gx2】，零食坚果炒货，手剥开口原味松子");
		microMessage1.setTime("2015-11-11");
		list.add(microMessage1);
		// The adapter receives the list after both entries have been added, with the activity as
		// its context.
		adapter = new MessageAdapter(list, this);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
			
		});
		
		
	}
}
