// Stand-in for okhttputils
package com.zhy.http.okhttp.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class FileCallBack {
	private String mDestFileDir;
	private String mDestFileName;

	public FileCallBack(String destFileDir, String destFileName) {
		mDestFileDir = destFileDir;
		mDestFileName = destFileName;
	}

	public abstract void onResponse(File file, int id);

	public abstract void onError(Call call, Exception e, int id);

	/**
	 * Never called in this stub. okhttputils reports download progress through it.
	 */
	public void inProgress(float progress, long total, int id) {
	}

	public File saveFile(Response response) throws IOException {
		File file = new File(mDestFileDir, mDestFileName);
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(response.body().bytes());
		} finally {
			out.close();
		}
		return file;
	}
}
