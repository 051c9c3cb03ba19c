// Stand-in for the video player library: VideoView plays "url"
package com.dueeeke.player;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.VideoView;

public class VideoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if ("1".equals(intent.getStringExtra("direction"))) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		if ("1".equals(intent.getStringExtra("full"))) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		VideoView videoView = new VideoView(this);
		videoView.setVideoURI(Uri.parse(intent.getStringExtra("url")));
		setContentView(videoView);
		if ("1".equals(intent.getStringExtra("autoplay"))) {
			videoView.start();
		}
	}
}
