// Stand-in for WeChat's SDK (see openapi/WXAPIFactory): a request the app sends to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
