/*
 * Asks AndPermission for ACCESS_FINE_LOCATION and then reads the last known GPS fix. The fix is
 * reported through MyLocationListener as a MapModel, or as a failure when there is none. It never
 * requests fresh updates, so the result is whatever the GPS provider last cached.
 */
package com.pritevan.util;

import android.Manifest;
import android.app.Activity;
import android.location.Location;

import com.pritevan.model.MapModel;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class LocationManager {
	private Activity mActivity;

	public LocationManager(Activity activity) {
		mActivity = activity;
	}

	public void location(final MyLocationListener listener) {
		AndPermission.with(mActivity)
				.runtime()
				.permission(Manifest.permission.ACCESS_FINE_LOCATION)
				.onGranted(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						// Written fully qualified because this class has the same simple name as
						// the framework service.
						Location location = ((android.location.LocationManager) mActivity.getSystemService(Activity.LOCATION_SERVICE))
								.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
						// getLastKnownLocation gives null when the GPS provider has no cached fix,
						// for example with GPS off.
						if (location == null) {
							listener.onLocationFailure();
							return;
						}
						MapModel model = new MapModel();
						model.setLatitude(location.getLatitude());
						model.setLongitude(location.getLongitude());
						listener.onLocation(model);
					}
				})
				.start();
	}

	public interface MyLocationListener {
		void onLocationFailure();

		void onLocation(MapModel model);
	}
}
