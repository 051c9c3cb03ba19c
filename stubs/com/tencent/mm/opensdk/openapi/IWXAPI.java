// Billing stand-in for WeChat: pays nothing, keeps the last request
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class IWXAPI {
	public static PayReq lastReq;

	public boolean registerApp(String appId) {
		return false;
	}

	public boolean sendReq(PayReq req) {
		// Only records the request; WeChat never opens, unlike the real API.
		lastReq = req;
		return false;
	}
}
