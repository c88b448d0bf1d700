// Stand-in for WeChat's SDK, a billing service that cannot run here. sendReq plays the WeChat app:
// it answers a payment request by starting the app's <package>.wxapi.WXPayEntryActivity with the
// answer in the Intent, which handleIntent reads back. The answer is "cancelled" (-2), or "failed"
// (-1) for a request whose appId is not the one the API was made with; only a test's own call to
// succeedNextPayment() makes the next answer "paid" (0).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	private static final String ERR_CODE = "_wxapi_baseresp_errcode";
	private static boolean payNext = false;

	public static void succeedNextPayment() {
		payNext = true;
	}

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public boolean sendReq(BaseReq req) {
				if (!(req instanceof PayReq)) {
					return false;
				}
				int errCode = !appId.equals(((PayReq) req).appId) ? -1 : payNext ? 0 : -2;
				payNext = false;
				Intent intent = new Intent();
				intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.putExtra(ERR_CODE, errCode);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
