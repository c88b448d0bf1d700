/*
 * Application subclass that, on process start, sets up SharedManager and the Baidu map SDK, then
 * stores itself in the static context so the static getters can hand out the app context and
 * resources.
 */
package cn.com.norbero.cbw.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import cn.com.norbero.cbw.framework.util.SharedManager;

import com.baidu.mapapi.SDKInitializer;

public class CbwApplication extends Application{

	public static CbwApplication context;
	public static int IS_PROJECT_OR_SERVICER = 0;
	
	@Override
	public void onCreate() {
		super.onCreate();
		SharedManager.init(getApplicationContext());
		
		SDKInitializer.initialize(this);
		
		init();
	}

	private void init(){
		context = this;
	}
	
	public static Context getAppContext() {
		return context;
	}
	public static CbwApplication getInstance() {
		if (context == null)
			context = new CbwApplication();
		return context;
	}
	public static Resources getAppResources() {
		// Needs onCreate to have set context first.
		return context.getResources();
	}
}
