/*
 * Hosts one WebView with JavaScript on and exposes an InitData object to pages as "android". It
 * then loads the home_url string resource. After each load it hands the page HTML to
 * InitData.showSource, and the share menu later reads the description, icon and URL back from
 * InitData. It also starts video capture and forwards scan results back into the page.
 */
package com.pritevan.main;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritevan.R;

import org.json.JSONObject;

public class MainActivity extends FragmentActivity {
	WebView webView;
	private InitData initData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		setContentView(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		initData = new InitData(this, this);
		webView.addJavascriptInterface(initData, "android");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs after every finished load and passes the whole document markup through the
				// bridge to showSource.
				view.loadUrl("javascript:android.showSource(document.documentElement.outerHTML)");
			}
		});
		webView.loadUrl(getString(R.string.home_url));
	}

	public void shootVideo() {
		// EXTRA_DURATION_LIMIT is in seconds, so recording stops at 10. Request code 1 gets no
		// handling in onActivityResult, which reacts only to 1024.
		startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The scan text is JSON-quoted so quotes or backslashes can't break the script. For
		// example, a gives javascript:scanResult("a").
		if (requestCode == 1024 && resultCode == RESULT_OK) {
			webView.loadUrl("javascript:scanResult(" + JSONObject.quote(data.getStringExtra("result_string")) + ")");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("分享");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The selected item is not checked, so any menu item shares the current page title with
		// InitData's stored fields.
		initData.shareTitleTextUrlOneUrlTwo(webView.getTitle(), initData.getDescription(), initData.getShareicon(), initData.getShareurl());
		return true;
	}
}
