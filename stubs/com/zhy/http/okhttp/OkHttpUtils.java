// Stand-in for okhttputils: downloads with OkHttp
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils implements Callback {
	private static final OkHttpClient sClient = new OkHttpClient();
	private String mUrl;
	private FileCallBack mCallback;

	public static OkHttpUtils get() {
		return new OkHttpUtils();
	}

	public OkHttpUtils url(String url) {
		mUrl = url;
		return this;
	}

	public OkHttpUtils build() {
		return this;
	}

	public void execute(FileCallBack callback) {
		mCallback = callback;
		sClient.newCall(new Request.Builder().url(mUrl).build()).enqueue(this);
	}

	@Override
	public void onFailure(Call call, IOException e) {
		// onError runs on OkHttp's worker thread here, while okhttputils delivers it on the main
		// thread.
		mCallback.onError(call, e, 0);
	}

	@Override
	public void onResponse(Call call, Response response) {
		try {
			if (!response.isSuccessful()) {
				throw new IOException("HTTP " + response.code());
			}
			final File file = mCallback.saveFile(response);
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					mCallback.onResponse(file, 0);
				}
			});
		} catch (IOException e) {
			onFailure(call, e);
		} finally {
			response.close();
		}
	}
}
