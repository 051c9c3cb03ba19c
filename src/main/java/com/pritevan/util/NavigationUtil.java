/*
 * Checks whether an app package is installed, and opens a driving route in one of three map apps.
 * Each route is a URI in that app's own scheme, with the intent pinned to the app's package.
 */
package com.pritevan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;

public class NavigationUtil {
	/**
	 * Installed means the package manager finds the package. NameNotFoundException means it is not
	 * installed.
	 */
	public static boolean isAvilible(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void goToGaoDeMap(Activity activity, LatLng latLng) {
		// Coordinates are appended as doubles, so 30 and 120 give dlat=30.0&dlon=120.0.
		open(activity, "com.autonavi.minimap", "amapuri://route/plan/?dlat=" + latLng.latitude + "&dlon=" + latLng.longitude + "&dev=0&t=0");
	}

	public static void goToBaiDuMap(Activity activity, LatLng latLng) {
		// coord_type=gcj02 tells the app how to read the given LatLng.
		open(activity, "com.baidu.BaiduMap", "baidumap://map/direction?destination=" + latLng.latitude + "," + latLng.longitude + "&coord_type=gcj02&mode=driving");
	}

	public static void goGugeMap(Activity activity, LatLng latLng) {
		open(activity, "com.google.android.apps.maps", "google.navigation:q=" + latLng.latitude + "," + latLng.longitude);
	}

	private static void open(Activity activity, String packageName, String uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		// Pinning the package limits the intent to that app. startActivity throws
		// ActivityNotFoundException if the app is missing.
		intent.setPackage(packageName);
		activity.startActivity(intent);
	}
}
