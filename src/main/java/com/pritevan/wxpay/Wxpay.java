/*
 * Builds a WeChat Pay request from the given order fields, adds the current timestamp, signs it
 * locally and sends it through the WeChat API.
 */
package com.pritevan.wxpay;

import android.app.Activity;

import com.pritevan.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okio.ByteString;

public class Wxpay {
	private Activity mActivity;

	public Wxpay(Activity activity) {
		mActivity = activity;
	}

	public void genPayReq(String appId, String partnerId, String prepayId, String packageValue, String nonceStr) {
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.packageValue = packageValue;
		req.nonceStr = nonceStr;
		// Milliseconds divided by 1000 give whole seconds, so 1700000000123 becomes "1700000000".
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// Keys are joined in alphabetical order, and the key from the wx_api_key resource goes
		// last.
		String text = "appid=" + appId + "&noncestr=" + nonceStr + "&package=" + packageValue + "&partnerid=" + partnerId
				+ "&prepayid=" + prepayId + "&timestamp=" + req.timeStamp + "&key=" + mActivity.getString(R.string.wx_api_key);
		// MD5 of the UTF-8 string as 32 uppercase hex characters.
		req.sign = ByteString.encodeUtf8(text).md5().hex().toUpperCase();
		IWXAPI api = WXAPIFactory.createWXAPI(mActivity, null);
		api.registerApp(appId);
		api.sendReq(req);
	}
}
