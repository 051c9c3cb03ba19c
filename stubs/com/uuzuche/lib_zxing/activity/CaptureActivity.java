// Stand-in for the QR scanner, a camera: answers cancelled
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Closes at once with a cancelled result; the real scanner opens the camera.
		finish();
	}
}
