/*
 * Runs PayTask.payV2 on a new background thread and hands its resultStatus back to the UI thread.
 * There it picks one of the three OnAlipayListener callbacks.
 */
package com.pritevan.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

public class Alipay {
	private Activity mActivity;
	private OnAlipayListener mListener;

	public Alipay(Activity activity) {
		mActivity = activity;
	}

	public void setListener(OnAlipayListener listener) {
		mListener = listener;
	}

	public void pay(final String orderInfo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String status = new PayTask(mActivity).payV2(orderInfo, true).get("resultStatus");
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only "9000" counts as success and "8000" as waiting. Any other code,
						// including a missing one (null), goes to onCancel. mListener is read only
						// at this point, so it must be set before the result arrives.
						if ("9000".equals(status)) {
							mListener.onSuccess();
						} else if ("8000".equals(status)) {
							mListener.onWait();
						} else {
							mListener.onCancel();
						}
					}
				});
			}
		}).start();
	}

	public interface OnAlipayListener {
		void onSuccess();

		void onWait();

		void onCancel();
	}
}
