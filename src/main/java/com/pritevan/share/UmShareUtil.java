/*
 * Collects share targets keyed by display name, then lists them in a dialog and sends the chosen
 * one as a plain-text ACTION_SEND to that app's package. The add methods must run before
 * initializeData, which snapshots the names in insertion order. openUmDialog lists that snapshot,
 * so it needs initializeData first. Adding under an existing name replaces that entry and keeps
 * its place.
 */
package com.pritevan.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.pritevan.util.NavigationUtil;
import com.pritevan.util.ToastUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class UmShareUtil {
	private Activity mActivity;
	/**
	 * Each value is {package, title, text, url}, and share reads it by those positions.
	 */
	private Map<String, String[]> mPlatforms = new LinkedHashMap<String, String[]>();
	private String[] mNames;

	public UmShareUtil(Context context, Activity activity) {
		mActivity = activity;
	}

	public void addQqData(String title, String text, String url) {
		mPlatforms.put("QQ", new String[]{"com.tencent.mobileqq", title, text, url});
	}

	public void addQqZoneData(String title, String text, String url) {
		mPlatforms.put("QQ空间", new String[]{"com.qzone", title, text, url});
	}

	public void addsSinaData(String title, String text, String url) {
		mPlatforms.put("新浪微博", new String[]{"com.sina.weibo", title, text, url});
	}

	public void addWxZoneData(String title, String text, String imageUrl) {
		mPlatforms.put("微信好友", new String[]{"com.tencent.mm", title, text, imageUrl});
	}

	/**
	 * Same package as the friends entry, so the two WeChat targets differ only by their label.
	 */
	public void addWxcZoneData(String title, String text, String imageUrl) {
		mPlatforms.put("微信朋友圈", new String[]{"com.tencent.mm", title, text, imageUrl});
	}

	public void initializeData() {
		// Until this runs, mNames stays null.
		mNames = mPlatforms.keySet().toArray(new String[0]);
	}

	public void openUmDialog() {
		new AlertDialog.Builder(mActivity)
				.setItems(mNames, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which indexes mNames, the same array the dialog shows, so the tapped
						// position maps back to its entry.
						share(mNames[which], mPlatforms.get(mNames[which]));
					}
				})
				.show();
	}

	private void share(String name, String[] data) {
		if (!NavigationUtil.isAvilible(mActivity, data[0])) {
			ToastUtils.showToast(mActivity, name + "未安装");
			return;
		}
		// Text and URL are joined by one space. For example, text d and url i give "d i".
		mActivity.startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(data[0])
				.putExtra(Intent.EXTRA_SUBJECT, data[1]).putExtra(Intent.EXTRA_TEXT, data[2] + " " + data[3]));
	}
}
