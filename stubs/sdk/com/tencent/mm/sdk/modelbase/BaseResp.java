// Stand-in for WeChat's SDK (see openapi/WXAPIFactory): WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	/** 0 paid, -1 failed, -2 cancelled by the user */
	public int errCode;
}
