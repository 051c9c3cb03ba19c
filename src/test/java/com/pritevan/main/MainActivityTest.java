/*
 * Robolectric tests that call MainActivity's bridge object directly, as a page would. They check
 * the intents, dialogs, toasts, files and URLs that result. setUp builds the activity and takes
 * the InitData registered under "android" from the WebView shadow. The test class is itself the
 * Alipay listener and records only a cancel. waitFor drives the main looper, so work posted from
 * background threads runs before the asserts.
 */
package com.pritevan.main;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.*;
import android.os.*;
import android.util.Base64;

import com.pritevan.alipay.Alipay;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import okio.ByteString;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest implements Alipay.OnAlipayListener {
	MainActivity activity;
	ShadowActivity shadow;
	ShadowApplication app;
	InitData data;
	boolean cancelled;

	public void onSuccess() {}
	public void onWait() {}
	public void onCancel() {
		cancelled = true;
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadow = shadowOf(activity);
		app = shadowOf(activity.getApplication());
		data = (InitData) shadowOf(activity.webView).getJavascriptInterface("android");
	}

	/**
	 * Data URI of the next started activity. This throws if nothing was started.
	 */
	String next() {
		return shadow.getNextStartedActivity().getDataString();
	}

	void waitFor(BooleanSupplier done) throws Exception {
		// Up to 99 rounds of 20 ms, about two seconds. A timeout is not a failure here, so the
		// assert that follows reports it.
		for (int i = 0; i < 99 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			// Runs tasks posted to the main thread, such as Alipay's runOnUiThread result.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void start() {
		assertNotNull(data);
		assertEquals("http://localhost:8080/", shadowOf(activity.webView).getLastLoadedUrl());
	}

	@Test
	public void share() {
		// Meta tags supply description d and share icon i.
		data.showSource("<meta name=shareicon content=i><meta name=description content=d>");
		shadow.clickMenuItem(0);
		shadowOf(activity.getPackageManager()).addPackage("com.tencent.mm");
		// Item 3 is a com.tencent.mm entry, so that package is added first to pass the install
		// check. The text is description, then icon.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals("d i", shadow.getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void pay() throws Exception {
		Alipay alipay = new Alipay(activity);
		// The PayTask stub answers 6001, which ends in onCancel. Setting the listener after pay is
		// in time because the result is handled only when waitFor idles the main looper.
		alipay.pay("");
		alipay.setListener(this);
		waitFor(() -> cancelled);
		assertTrue(cancelled);
		data.wxPayPreNonTimeSign("a", "p", "r", "v", "n");
		// Reuses the timestamp from the request the IWXAPI stub kept, because it comes from the
		// clock.
		String text = "appid=a&noncestr=n&package=v&partnerid=p&prepayid=r&timestamp=" + IWXAPI.lastReq.timeStamp + "&key=";
		assertEquals(ByteString.encodeUtf8(text).md5().hex().toUpperCase(), IWXAPI.lastReq.sign);
	}

	@Test
	public void phone() {
		// An empty number asks for no permission. Once CALL_PHONE is granted, "1" starts a tel:1
		// intent.
		data.phone("");
		assertNull(shadow.getLastRequestedPermission());
		data.phone("1");
		assertEquals(CALL_PHONE, shadow.getLastRequestedPermission().requestedPermissions[0]);
		app.grantPermissions(CALL_PHONE);
		data.phone("1");
		assertEquals("tel:1", next());
	}

	@Test
	public void cache() {
		app.grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
		// "x" is not valid base64, so the save fails.
		data.downBase64Image("x");
		assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
		// 1572864 zero bytes is 1572864 / 1048576 = 1.5 MiB, which getCache reports as "1.5".
		data.downBase64Image("data:image/png;base64," + Base64.encodeToString(new byte[1572864], Base64.DEFAULT));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1.5", data.getCache());
		data.clearCache();
		assertEquals("0.0", data.getCache());
		// getApplicationId is expected to read regId from the same "data" preferences file.
		activity.getSharedPreferences("data", 0).edit().putString("regId", "r").commit();
		assertEquals("r", data.getApplicationId());
	}

	@Test
	public void location() {
		app.grantPermissions(ACCESS_FINE_LOCATION);
		Location location = new Location("gps");
		location.setLatitude(30);
		location.setLongitude(120);
		// The simulated fix becomes the GPS provider's last known location.
		shadowOf((LocationManager) activity.getSystemService("location")).simulateLocation(location);
		assertEquals(30, data.getLatitude(), 0);
		assertEquals(120, data.getlongitude(), 0);
	}

	@Test
	public void navigation() {
		// With no map app installed, the bridge opens the market page for the first package.
		data.getLatitudeLongitude(30, 120);
		assertEquals("market://details?id=com.autonavi.minimap", next());
		shadowOf(activity.getPackageManager()).addPackage("com.baidu.BaiduMap");
		shadowOf(activity.getPackageManager()).addPackage("com.autonavi.minimap");
		data.getLatitudeLongitude(30, 120);
		// Lets the choice dialog appear before it is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Item 0 picks this route, and 30 and 120 print as 30.0 and 120.0.
		assertEquals("amapuri://route/plan/?dlat=30.0&dlon=120.0&dev=0&t=0", next());
	}

	@Test
	public void intents() {
		data.scan();
		// The scanner stub finishes at once, so the result is delivered here with result_string a.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, MainActivity.RESULT_OK, new Intent().putExtra("result_string", "a"));
		assertEquals("javascript:scanResult(\"a\")", shadowOf(activity.webView).getLastLoadedUrl());
		shadowOf(activity.getPackageManager()).addPackage("com.taobao.taobao");
		data.goTb("t");
		assertEquals("t", next());
		data.shootVideo();
		assertEquals(10, shadow.getNextStartedActivity().getIntExtra("android.intent.extra.durationLimit", 0));
		data.playVideo("v", "1", "1", "1");
		assertEquals("v", shadow.getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void downImage() throws Exception {
		// Port 0 lets the system pick a free port.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/i", exchange -> {
			// -1 sends no body. A path outside /i gets the server's 404.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		app.grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		data.downImage(new String[]{url + "/i/a", url + "/x", url + "/i/b"});
		// The downloads finish on OkHttp threads. This polls until two toasts have shown.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		server.stop(0);
		assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
		// Only the two /i URLs produce files.
		assertEquals(2, new File(Environment.getExternalStorageDirectory(), "Download").list().length);
	}
}
