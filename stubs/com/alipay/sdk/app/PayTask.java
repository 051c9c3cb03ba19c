// Billing stand-in for the Alipay SDK: answers unpaid
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;

public class PayTask {
	public PayTask(Activity activity) {
	}

	/**
	 * The real SDK runs a payment. This one always answers 6001.
	 */
	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		return Collections.singletonMap("resultStatus", "6001");
	}
}
