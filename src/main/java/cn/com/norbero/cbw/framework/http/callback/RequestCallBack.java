/*
 * Request callback: subclasses must implement onSuccess and onFailure, while onStart and onLoading
 * default to doing nothing.
 */
package cn.com.norbero.cbw.framework.http.callback;

import cn.com.norbero.cbw.framework.exception.HttpException;
import cn.com.norbero.cbw.framework.http.ResponseInfo;

/**
 * 请求回调：每个方法都在主线程调用。
 */
public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
