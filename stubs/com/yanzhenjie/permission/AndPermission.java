// Stand-in for AndPermission: asks for what is not granted
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;

public class AndPermission {
	private Activity mActivity;
	private String[] mPermissions;
	private Action<List<String>> mGranted;

	public static AndPermission with(Context context) {
		AndPermission andPermission = new AndPermission();
		andPermission.mActivity = (Activity) context;
		return andPermission;
	}

	public AndPermission runtime() {
		return this;
	}

	public AndPermission permission(String... permissions) {
		mPermissions = permissions;
		return this;
	}

	public AndPermission onGranted(Action<List<String>> granted) {
		mGranted = granted;
		return this;
	}

	public void start() {
		for (String permission : mPermissions) {
			if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				// Returns after asking, so mGranted never runs for this call. AndPermission calls
				// onGranted once the user grants.
				mActivity.requestPermissions(mPermissions, 0);
				return;
			}
		}
		mGranted.onAction(Arrays.asList(mPermissions));
	}
}
