/*
 * Shows the submit-note screen. onCreate sets the layout and injects the views, then init adds the
 * back button and the submit_note title. Tapping mysubmit_back closes the screen.
 */
package cn.com.norbero.cbw.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.framework.ViewUtils;
import cn.com.norbero.cbw.framework.view.annotation.ViewInject;
import cn.com.norbero.cbw.framework.view.annotation.event.OnClick;

public class SubmitNoteActivity extends BaseActivity{
	
	@ViewInject(R.id.comment_submit)
	private Button comment_submit=null;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysubmit_note);
		ViewUtils.inject(this);
		init();
	}
	@OnClick(R.id.mysubmit_back)
	private void mySubmitOnclick(View view){
		finish();
	}
	private void init(){
		setHeaderLeft();
		setHeaderTitle(getResources().getString(R.string.submit_note));
	}

}
