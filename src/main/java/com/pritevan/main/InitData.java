/*
 * Exposes native phone features to web page scripts: sharing, two payment SDKs, phone calls, cache
 * size and clearing, location, map navigation, QR scanning, file and image saving, video, and
 * extraction of share metadata from page HTML. Each @JavascriptInterface method is called from the
 * WebView's script bridge and mostly hands off to a helper class or starts an Intent on the
 * hosting activity. Location calls share mapModel and isFirst, so the first coordinate request
 * only starts an asynchronous fix. Navigation calls store the target in x and y before choosing a
 * map app, because go and the action sheet callback read those fields later. Share metadata parsed
 * by showSource is kept in fields and read back through the plain getters.
 */
package com.pritevan.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.amap.api.maps.model.LatLng;
import com.dueeeke.player.VideoActivity;
import com.pritevan.R;
import com.pritevan.alipay.Alipay;
import com.pritevan.model.MapModel;
import com.pritevan.share.UmShareUtil;
import com.pritevan.util.ActionSheet;
import com.pritevan.util.DataStorage;
import com.pritevan.util.LocalUtils;
import com.pritevan.util.LocationManager;
import com.pritevan.util.NavigationUtil;
import com.pritevan.util.ToastUtils;
import com.pritevan.wxpay.Wxpay;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
* 供网页 JS 调用的原生接口
*/
public class InitData implements ActionSheet.ActionSheetListener {
	/**
	 * Hosting activity used to start Intents, read resources and check permissions;
	 * showActionSheet and shootVideo additionally rely on it being a FragmentActivity and a
	 * MainActivity.
	 */
	private FragmentActivity mActivity;
	
	private Context context;
	/**
	 * Replaced wholesale by the location callback rather than mutated; volatile so that bridge
	 * calls, which run on a separate thread from that callback, see the latest model.
	 */
	private volatile MapModel mapModel=new MapModel();
	
	//定位
	 private double x,y;//目的地坐标
	 
	 /**
	  * Display labels of the installed map apps, rebuilt on every navigation request; its order
	  * fixes the button order in the action sheet.
	  */
	 private List<String> gpsList=new ArrayList<String>();
	 /**
	  * Array copy of gpsList kept as a field so onOtherButtonClick can map a tapped index back to
	  * a label after the sheet closes.
	  */
	 private String [] gpsButton;
	 //友盟分享
	 private UmShareUtil mShareUtil;
	//是否是第一次进来，否的话可以实现实时定位
	boolean isFirst=true;
	
	/**
	 * Set only by getHtmlContent; null until showSource has been called at least once.
	 */
	String shareurl;
	String shareicon;
	String description;
	/**
	 * The share helper is created once here and reused for every share request.
	 */
	public InitData(Context mContext,FragmentActivity mActivity) {
		this.context = mContext;
		this.mActivity=mActivity;
		mShareUtil = new UmShareUtil(mActivity,mActivity);
	}
	
	/**
	 * @Title: shareTitleTextUrlOneUrlTwo
	 * @Description: 分享
	 * @param title  -标题
	 * @param text -内容文本
	 * @param imageUrl -分享图片链接
	 * @param jumpUrl -跳转链接
	 * @return void    返回类型
	 */
	@JavascriptInterface
	public void shareTitleTextUrlOneUrlTwo(String title , String text ,String imageUrl,String jumpUrl) {
		//qq好友
		mShareUtil.addQqData(title, text, jumpUrl);
		//qq空间
		mShareUtil.addQqZoneData(title, text, jumpUrl);
		//新浪微博
		mShareUtil.addsSinaData(title, text, jumpUrl);
		//微信好友
		mShareUtil.addWxZoneData(title, text, imageUrl);
		//微信朋友圈
		mShareUtil.addWxcZoneData(title, text, imageUrl);
		
		// Called after all five platforms have been added so the dialog is built from the full
		// set.
		mShareUtil.initializeData();
		mShareUtil.openUmDialog();
	}
	
	/**
	* @Title: aliPay 
	* @Description: 支付宝支付
	* @param orderInfo
	* @return void    返回类型 
	 */
	@JavascriptInterface 
    public void aliPay(String orderInfo) {
      // A new payment object per call; the listener's callbacks are all empty, so the page
      // receives no result through this bridge.
      Alipay alipay = new Alipay(mActivity);
       alipay.pay(orderInfo);

       alipay.setListener(new Alipay.OnAlipayListener() {
           @Override
           public void onSuccess() {
           }

           @Override
           public void onWait() {
           }

           @Override
           public void onCancel() {
           }
       });
   }
	
	/**
	* @Title: wxPayPreNonTimeSign 
	* @Description: 微信支付
	* @param appId
	* @param partnerId
	* @param prepayId
	* @param packageValue
	* @param nonceStr
	* @return void    返回类型 
	 */
	@JavascriptInterface
    public void wxPayPreNonTimeSign(String appId,String partnerId,String prepayId,String packageValue,String
            nonceStr) {
        // Each call builds a fresh request from the five values the page supplies; nothing is
        // returned to the script.
        new Wxpay(mActivity).genPayReq(appId,partnerId,prepayId,packageValue,nonceStr);
    }
	
	
	/**
	 * @Title: phone
	 * @Description: 拨打电话
	 * @param number
	 *            手机号码
	 * @return void 返回类型
	 */
	@JavascriptInterface
    public void phone(final String number) {
		 // Empty or null numbers are ignored so no permission prompt or dial Intent is raised.
		 if (TextUtils.isEmpty(number)) {
	            return;
	        }
		// ACTION_CALL dials without user confirmation and needs CALL_PHONE at runtime, so the call
		// is started only in the granted callback; on denial nothing happens.
		AndPermission.with(context)
                .runtime()
                .permission(Manifest.permission.CALL_PHONE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                    	//授权后拨打电话
                    	Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));    
                        mActivity.startActivity(intent); 
                    }
                })
                .start();
	}
	
	/**
	* @Title: getCache 
	* @Description: 获取缓存大小
	* @return String    返回类型 
	 */
	@JavascriptInterface
	public String getCache() {
		// Size in bytes of the app's "smart_hr" directory, the same one clearCache deletes.
		float length =LocalUtils.getFileSize(LocalUtils.createFileDir(context, "smart_hr"));
		// Converts bytes to megabytes, e.g. 1572864 bytes gives 1.5.
		float Mlength =length/1024/1024;
	/* 先截取小数点位数 */
		String result =String.format(Locale.US, "%.2f", Mlength);
		// Round-trips through float to drop trailing zeros, so "1.50" is returned to the page as
		// "1.5".
		float data = Float.parseFloat(result);
		return data+"";
	}
	
	/**
	* @Title: clearCache 
	* @Description: 清楚缓存
	* @return void    返回类型 
	 */
	@JavascriptInterface
	public void clearCache() {
		// Deletes the same "smart_hr" directory that getCache measures, so a following getCache
		// reports the reduced size.
		LocalUtils.delFile(LocalUtils.createFileDir(context, "smart_hr"),true);
	}
	
	
	/**
	* @Title: getApplicationId 
	* @Description: 获取RegistrationID
	* @return String    返回类型
	 */
	@JavascriptInterface
	public String getApplicationId(){
		// Returns whatever was stored under "regId"; the page gets that stored value unchanged.
		return DataStorage.getData(context, "regId");
	}
	
	
	/**
	* @Title: getLatitude 
	* @Description: 获取纬度
	* @return double    返回类型
	 */
	@JavascriptInterface
	public double getLatitude(){
		// The first coordinate call always starts a fix without checking permission; because the
		// fix arrives asynchronously, that first call usually returns 0.
		if(isFirst){
			isFirst=false;
			getLocation();
		}else{
			// A zero latitude is treated as "no fix yet"; a retry is attempted only when fine
			// location permission is already granted, so no prompt appears from here.
			if(mapModel.getLatitude()==0){
				PackageManager pkm = mActivity.getPackageManager();
			    boolean have_permission = PackageManager.PERMISSION_GRANTED == 
			    		 pkm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, mActivity.getPackageName()); 
			    if(have_permission){//如果申请了权限
			    	getLocation();
			    }
			}
		}
		// Returns the last known value, possibly 0, without waiting for the new fix.
		return mapModel.getLatitude();
	}
	
	
	/**
	* @Title: getlongitude 
	* @Description: 获取经度
	* @return double    返回类型
	 */
	@JavascriptInterface
	public double getlongitude(){
		// Shares isFirst with getLatitude, so whichever of the two is called first consumes the
		// first-call path for both.
		if(isFirst){//是否是第一次进来
			isFirst=false;
			getLocation();
		}else{
			if(mapModel.getLongitude()==0){
				PackageManager pkm = mActivity.getPackageManager();
			    boolean have_permission = PackageManager.PERMISSION_GRANTED == 
			    		 pkm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, mActivity.getPackageName()); 
			    if(have_permission){//如果申请了权限
			    	getLocation();
			    }
			}
		}
		return mapModel.getLongitude();
	}


	/**
	* @Title: getLocation 
	* @Description: 获取定位
	 */
	private void getLocation() {
		// Any exception while starting location is only printed; mapModel keeps its previous
		// value.
		try {
			LocationManager mLocationManager = new LocationManager(mActivity);
			mLocationManager.location(new LocationManager.MyLocationListener() {
				@Override
				public void onLocationFailure() {
				}


				@Override
				public void onLocation(MapModel model) {
					// Replaces the whole model so latitude and longitude always come from the same
					// fix.
					mapModel = model;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	* @Title: getLatitudeLongitude 
	* @Description: 导航到指定经纬度
	* @param x
	* @param y
	* @return void    返回类型
	 */
	@JavascriptInterface
	public void getLatitudeLongitude(double x,double y){
		// Stored because go may run later from the action sheet callback rather than in this call.
		this.x=x;
		this.y=y;
		gpsList.clear();
		if (NavigationUtil.isAvilible(mActivity, "com.autonavi.minimap")) {
			gpsList.add(mActivity.getResources().getString(R.string.send_goods_gps_gaode));
		}
		if (NavigationUtil.isAvilible(mActivity, "com.baidu.BaiduMap")) {
			gpsList.add(mActivity.getResources().getString(R.string.send_goods_gps_baidu));
		}
		if (NavigationUtil.isAvilible(mActivity, "com.google.android.apps.maps")) {
			gpsList.add(mActivity.getResources().getString(R.string.send_goods_gps_guge));
		}
		// No map app installed opens the store listing for the first app checked; exactly one
		// installed navigates immediately; two or more show a chooser.
		if(gpsList.size() == 0){
			Uri uri = Uri.parse("market://details?id=" + "com.autonavi.minimap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mActivity.startActivity(intent);
		}else if(gpsList.size() == 1){
			go(gpsList.get(0));
		}else{
			// Copies the list into an array because the action sheet builder takes button titles
			// as an array.
			gpsButton = new String[gpsList.size()];  
            for(int i=0;i<gpsList.size();i++) {  
            	gpsButton[i] = gpsList.get(i);   
            }  
            showActionSheet();
		}
	}
	/**
	* @Title: go 
	* @Description: 用所选地图应用导航
	* @param flag
	 */
	private void go(String flag){
		// x is passed as the first LatLng argument and y as the second, so the page must send them
		// in that order.
		LatLng latLng = new LatLng(x, y);
		// Matches by localized label text, so labels must stay distinct; any label that matches
		// neither of the first two falls through to the third map app.
		if (flag.equals(mActivity.getResources().getString(R.string.send_goods_gps_gaode))) {
        	//高德地图
        	NavigationUtil.goToGaoDeMap(mActivity,latLng);
		}else if (flag.equals(mActivity.getResources().getString(R.string.send_goods_gps_baidu))) {
			//百度地图
			NavigationUtil.goToBaiDuMap(mActivity,latLng);
		}else {
			//谷歌地图
			NavigationUtil.goGugeMap(mActivity,latLng);
		}
    }
	/**
	 * 自定义模仿IOS 底部弹出menu弹窗
	 */
	public void showActionSheet() {
		// The sheet style is applied to the activity theme before the sheet is built so the
		// builder picks it up.
		mActivity.setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.createBuilder(mActivity, mActivity.getSupportFragmentManager())
				.setCancelButtonTitle(mActivity.getResources().getString(R.string.report_order_zp_cancal))    
				.setOtherButtonTitles(gpsButton)
				.setCancelableOnTouchOutside(true)
				.setListener(this).show();
	}
	@Override
	public void onOtherButtonClick(ActionSheet actionSheet,int index) {
		// index is the position among the non-cancel buttons, which mirrors gpsButton's order.
		go(gpsButton[index]);
	}
	
	/**
	* @Title: scan 
	* @Description: 扫描
	* @return void    返回类型
	 */
	@JavascriptInterface
	public void scan(){
		Intent intent = new Intent(mActivity, CaptureActivity.class);
		// The scan result is delivered to the activity's onActivityResult under request code 1024.
		mActivity.startActivityForResult(intent, 1024);
	}
	
	/**
	* @Title: goTb 
	* @Description: 淘宝
	* @param commodityUrl 商品url
	* @return void    返回类型
	 */
	@JavascriptInterface
	public void goTb(String commodityUrl){
		// When the shop app is installed the URL is opened in that app only; otherwise the user is
		// sent to its store page.
		if (NavigationUtil.isAvilible(mActivity, "com.taobao.taobao")) {
			 Uri uri = Uri.parse(commodityUrl);
             Intent intent = new Intent(Intent.ACTION_VIEW, uri);
             // Restricting the Intent to one package keeps the system chooser or browser from
             // handling the URL.
             intent.setPackage("com.taobao.taobao");
             context.startActivity(intent);
		}else {
			Uri uri = Uri.parse("market://details?id=" + "com.taobao.taobao");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mActivity.startActivity(intent);
		}
	}
	
	
	
	
	
	/**
	* @Title: downImage 
	* @Description: 下载图片
	* @param urls
	* @return void    返回类型
	 */
	@JavascriptInterface
	public void downImage(final String urls[]) {
		// Storage permissions are requested first; downloads start only in the granted callback
		// and nothing happens on denial.
		AndPermission.with(context)
	.runtime()
	.permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
	.onGranted(new Action<List<String>>() {
		@Override
		public void onAction(List<String> permissions) {
			// Files go to the Download folder of primary external storage, created on first use.
			File sdcard = new File(Environment.getExternalStorageDirectory(), "Download");
			if (!sdcard.exists()) {
				sdcard.mkdirs();
			}
			
			for(int i=0;i<urls.length;i++){
				String url = urls[i].substring(urls[i].lastIndexOf("/")); 
				// Names that would resolve outside the Download folder are skipped and the
				// remaining URLs still download.
				if (!isInsideDir(sdcard, url)) {
					continue;
				}
				// Each URL starts its own asynchronous request, so several downloads can run at
				// once and finish in any order.
				OkHttpUtils
		        .get()
		        .url(urls[i])
		        .build()
		        .execute(new FileCallBack(sdcard.getPath(), url) {
					
					@Override
					public void onResponse(File file, int id) {
						// Guards the toast and broadcast, which both need a context.
						if (context == null) {
							return;
						}
						ToastUtils.showToast(context, "下载完成");
						// Broadcasting the file URI asks the media scanner to index it so it shows
						// up in gallery apps.
						Uri uri = Uri.fromFile(file);
		                context.sendBroadcast(new Intent(
		                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
						
					}
					
					@Override
					public void onError(Call call, Exception e, int id) {
						 
						
					}
					
					@Override
					public void inProgress(float progress, long total, int id) {
						 
						
					}
				});	
			}
			
		}
	})
	.start(); 
		
	}
	
	/**
	 * Resolves both paths canonically so "..", "." and symbolic links are collapsed before
	 * comparing; any I/O failure counts as outside.
	 */
	private static boolean isInsideDir(File dir, String name) {
		try {
			String base = dir.getCanonicalPath();
			String target = new File(dir, name).getCanonicalPath();
			// Appending the separator stops a sibling like "Download2" from matching the prefix
			// "Download"; the folder itself also fails the test.
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	@JavascriptInterface
	public void getSource(String html){
		System.out.println("html:"+html);

	}
	/**
	* @Title: downBase64Image 
	* @Description: 保存base64图片
	* @param base64 图片base64数据
	* @return void    返回类型
	 */
	@JavascriptInterface
	public void downBase64Image(final String base64) {
		// Saving happens only after storage permissions are granted; on denial no toast is shown.
		AndPermission.with(context)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) { 
                     	// The toast reports the boolean result of savePicture, so a failed decode
                     	// or write is shown to the user as a failure.
                     	boolean suc =LocalUtils.savePicture(context,base64);
						ToastUtils.showToast(context, suc?"保存成功":"保存失败");
                    	
                    }
                })
                .start();
		
	}
	
	/**
	* @Title: shootVideo 
	* @Description: 拍摄小视频
	* @return void    返回类型
	 */
	@JavascriptInterface
	public void shootVideo(){
		((MainActivity)mActivity).shootVideo();
	}
	
	/**
	* @Title: playVideo 
	* @Description: 播放视频
	* @return void    返回类型
	 */
	@JavascriptInterface
	public void playVideo(String url,String direction,String autoplay,String full){
		// All four options are passed as strings exactly as the page sends them; VideoActivity
		// reads them by these keys.
		Intent intent=new Intent(mActivity, VideoActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("direction", direction);
		intent.putExtra("autoplay", autoplay);
		intent.putExtra("full", full);
		mActivity.startActivity(intent);
	}
	
	/**
	 * These getters return the values parsed by the latest showSource call, or null before any.
	 */
	public String getShareurl() {
		return shareurl;
	}

	public String getShareicon() {
		return shareicon;
	}

	public String getDescription() {
		return description;
	}

	@JavascriptInterface
	public void showSource(String html){
		// The page passes its own HTML here so the share fields can be refreshed.
		getHtmlContent(html);
	}
	/**
	 * 从html中抽主要信息
	 * @param content
	 */
	private void getHtmlContent(String content){
		Log.d("tang", "网页内容:"+content);
		// Jsoup tolerates malformed HTML, so parsing does not fail on partial pages.
		Document doc = Jsoup.parse(content);
		// select().attr() yields an empty string, not null, when no matching meta tag exists, so
		// missing tags overwrite older values with "".
		shareurl=doc.select("meta[name=shareurl]").attr("content"); 
		 shareicon=doc.select("meta[name=shareicon]").attr("content"); 
		 description=doc.select("meta[name=description]").attr("content"); 
		 Log.d("tang", "shareurl:"+shareurl);
		 Log.d("tang", "shareicon:"+shareicon);
		 Log.d("tang", "description:"+description);
	}
}
