/*
 * Gathers device, network and carrier details, answers package and view-visibility questions, and
 * performs actions: opening URLs, launching a WeChat mini program, and downloading then installing
 * an APK. The static identifiers androidId and cachedId are filled on first lookup and shared by
 * every caller, while the UUID is kept in shared preferences so it persists beyond the static
 * caches. Server time is cached in XPandTaskAgent: getServerTime fetches it once, then
 * extrapolates from local elapsed time. downloadApk runs a chain: a confirm dialog, then a
 * background download thread, then the private installApk through installApkHelper. getServerTime
 * blocks on network I/O on the calling thread.
 */
package com.ixtario.task.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.ixtario.task.core.XPandTaskAgent;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class Util
{
	/**
	 * Connection type
	 */
	public static enum CONNECTION_TYPE 
	{
		INVALID (0),	// Invalid connection
		THE_2G (1),		// 2G
		THE_3G (2),		// 3G
		THE_4G (3),		// 4G
		WIFI (4),		// Wi-Fi
		COUNT (5);		// Connection type count
		
		/**
		 * Integer code for the type, from INVALID 0 up to WIFI 4; COUNT's 5 equals the number of
		 * entries before it.
		 */
		public int value;
		private CONNECTION_TYPE (int value) {this.value = value;}
	}

	/**
	 * The operator type of the telecommunications
	 */
	public static enum TELECOM_OPERATORS
	{
		INVALID(0),	//Invalid operator
		OTHER(0),	//SIM card of other operator
		CNM(0),		//China Mobile SIM card
		CNU(0),		//China Unicom SIM card
		CNN(0),		//China Net SIM card
		CNT(0),		//China Telecom SIM card
		COUNT(0);		//Operators type

		public int value;
		TELECOM_OPERATORS(int value) {this.value = value;}
	}
	
	public Long serverTimeCache = null;
	/**
	 * Cached ANDROID_ID shared by all callers, filled on the first getAndroidId call.
	 */
	public static String androidId;
	
	public static String deviceId;
	/**
	 * Cached IMEI from PhoneInfo, fetched again while it is null or empty.
	 */
	public static String cachedId;

	/**
	 * Walks the ContextWrapper chain through getBaseContext until it reaches an Activity. It
	 * returns null when context is null or the chain ends at a context that is not a wrapper, so
	 * Application and Service contexts give null.
	 */
	public static Activity getActivity(Context context) {

		if (context == null) {
			return (null);
		}

		while (context instanceof ContextWrapper) {

			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return (null);
	}

	/**
	 * Hashes the string's bytes in the platform default charset, so the digest depends on that
	 * encoding for non-ASCII text.
	 */
	public static String md5(String text)
	{
		return md5(text.getBytes());
	}

	/**
	 * Returns the digest as 32 lowercase hex characters, or logs and returns null when MD5 is
	 * unavailable.
	 */
	public static String md5(byte[] text)
	{
		try 
		{

			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(text);
		    byte[] md5hash = md.digest();

		    StringBuilder sb = new StringBuilder();
		    for (byte b : md5hash) {
		        sb.append(Integer.toString((b & 0xFF) + 0x100, 16).substring(1));
		    }
		    
			StringBuilder builder = new StringBuilder();
			for (byte b : md5hash) {
				int value = b & 0xFF;
				String hex = Integer.toHexString(value);
				// Zero-pads single-digit values so every byte gives two characters; for example,
				// 0x0A gives "a", which becomes "0a".
				if (hex.length() == 1) {
					builder.append('0');
				}
				builder.append(hex);
			}		    

			return builder.toString();
			
		} 
		catch (NoSuchAlgorithmException e) 
		{
			TaskLogger.info(e.getMessage()); 
		}
		return null;
	}
	
	/**
	 * Shows a two-button dialog with a fixed title. The positive button runs confirmListener and
	 * the negative one only dismisses. The context must be able to host a dialog, such as an
	 * Activity.
	 */
	private void showConfirmDialog(Context context, String content1,
			final int color1, final int color2, String btn1Txt, String btn2Txt,
			DialogInterface.OnClickListener confirmListener) {
		
        AlertDialog.Builder builder = new AlertDialog.Builder(context);  
        builder.setTitle("下载提示");  
        builder.setMessage(content1);  
        builder.setPositiveButton(btn1Txt, confirmListener);  
        builder.setNegativeButton(btn2Txt, new DialogInterface.OnClickListener() {  
  
            @Override  
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            }  
        });  
  
        AlertDialog b = builder.create();
        b.show();
	}
	
	/**
	 * Sends a WXLaunchMiniProgram request through a WeChat API object created for wxAppId. The
	 * page path carries the campaign id, the app key and a user id, which is the cached IMEI when
	 * present and otherwise the persisted UUID from getUuid.
	 */
	public static void launchMiniProgram(Context context, String campaignId, String wxAppId, String wxAppCallbackId, String wxAppPageUrl) {

		IWXAPI api = WXAPIFactory.createWXAPI(context, wxAppId);

		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		String UUID = null;
		req.userName = wxAppCallbackId; // 填小程序原始id
		
		String imeiCache = getCachedId(context);
		if (imeiCache != null)
			UUID = imeiCache;
		else
			UUID = getUuid(context);
		// A null page URL gives an empty path rather than a query string without a page.
		req.path = wxAppPageUrl != null ? (wxAppPageUrl + "?debug=false&adid=" + campaignId + "&appkey=" + XPandTaskAgent.getAppKey() + "&adxUid=" + UUID) : "";
		req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
		api.sendReq(req);
	}
	
	/**
	 * Static entry point to the private installApk on a given instance; downloadApk's worker
	 * thread calls it with Util.this.
	 */
	public static void installApkHelper(Util utilObj, Context context, String path) {
		utilObj.installApk(context, path);
	}
	
	/**
	 * True for null or zero length; whitespace-only input counts as non-empty.
	 */
	public static boolean isEmpty(CharSequence s) 
	{
		 if(s == null)
		 {
			 return true;
		 }
		 return s.length() == 0;
	}
	
	/**
	 * Maps the active network to a CONNECTION_TYPE. A missing connectivity service, no active
	 * network or a disconnected one gives INVALID. Wi-Fi gives WIFI, and mobile is classified by
	 * its radio subtype, with any unlisted subtype falling to INVALID.
	 */
	public static Util.CONNECTION_TYPE getConnectionType(Context context)
	{
		CONNECTION_TYPE connectType = CONNECTION_TYPE.INVALID;
		
		final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// while the network type is invalid, return.
		if (connectivityManager == null)
		{
		    return connectType;
		}

		final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		
		// while the active nerwork is invalid or isn't connnected, return.
		if(activeNetwork == null || !activeNetwork.isConnected())
		{
			return connectType;
		}
		
		switch(activeNetwork.getType())
		{
			case ConnectivityManager.TYPE_MOBILE:
			{ 
	    		switch(activeNetwork.getSubtype())
	    		{
	    			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
	    			{
	    				connectType = CONNECTION_TYPE.WIFI;
	    				break;
	    			}

	    			case TelephonyManager.NETWORK_TYPE_GPRS:
	    			case TelephonyManager.NETWORK_TYPE_EDGE:
	    			case TelephonyManager.NETWORK_TYPE_CDMA:
	    			case TelephonyManager.NETWORK_TYPE_1xRTT:
	    			case TelephonyManager.NETWORK_TYPE_IDEN:
	    			{
						connectType = CONNECTION_TYPE.THE_2G;
	    				break;
	    			}

	    			case TelephonyManager.NETWORK_TYPE_LTE:
	    			{
	    				connectType = CONNECTION_TYPE.THE_4G;
	    				break;
	    			}

	    			// The UMTS, HSPA and EVDO families are grouped under 3G.
	    			case TelephonyManager.NETWORK_TYPE_UMTS:
	    			case TelephonyManager.NETWORK_TYPE_EVDO_0:
	    			case TelephonyManager.NETWORK_TYPE_EVDO_A:
	    			case TelephonyManager.NETWORK_TYPE_HSDPA:
	    			case TelephonyManager.NETWORK_TYPE_HSUPA:
	    			case TelephonyManager.NETWORK_TYPE_HSPA:
	    			case TelephonyManager.NETWORK_TYPE_EVDO_B:
	    			case TelephonyManager.NETWORK_TYPE_EHRPD:
	    			case TelephonyManager.NETWORK_TYPE_HSPAP:
	    			{
	    				connectType = CONNECTION_TYPE.THE_3G;
	    				break;
	    			}

	    			default:
	    			{
	    				connectType = CONNECTION_TYPE.INVALID;
	    				break;
	    			}
	    		}
	    		break;
			}
			
			case ConnectivityManager.TYPE_WIFI:
			{
				connectType = CONNECTION_TYPE.WIFI;
				break;
			}

			// Any other transport, such as Ethernet, is reported as INVALID.
			default:
			{
				connectType = CONNECTION_TYPE.INVALID;
				break;
			}
		}
		
		return connectType;
	}
	
	/**
	 * Derives an id from Build fields alone, so devices with identical Build values get the same
	 * id. The serial string is "35" plus seven digits, each the length of a Build field mod 10;
	 * for example, a 7-letter BRAND contributes 7 and a 12-letter MODEL contributes 2.
	 */
	public static String generateDeviceId() {
        // "35" followed by one digit per build property
        String serial = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10
                + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10;
        // Both hashes are ints widened to long, so a negative hash is sign-extended; for example,
        // -1 fills that half of the UUID with ffffffffffffffff.
        UUID deviceUuid = new UUID(serial.hashCode(), Build.DEVICE.hashCode());
        // Removing the four hyphens from the 36-character UUID string leaves 32 hex digits.
        String id = deviceUuid.toString().replace("-", "");
        return id.length() == 32 ? id : "";
    }

	/**
	 * Reads the IMEI through PhoneInfo and keeps it in the static cachedId; a null or empty result
	 * is fetched again on the next call.
	 */
	public static String getCachedId(Context context)
	{
		if(isEmpty(cachedId))
		{
			cachedId = PhoneInfo.getImei(context);
		}
		
		return cachedId;
	}
	
	/**
	 * First scans all installed packages, comparing names case-insensitively. If nothing matched,
	 * it asks the package manager for the exact name, and any exception from that lookup, such as
	 * NameNotFoundException, leaves the result false.
	 */
	public static boolean isPackageInstalled(Context context, String packageName)
	{ 
		 boolean packNameValid = false; 

		 PackageManager pm = context.getPackageManager();
		 List<PackageInfo> packages = pm.getInstalledPackages(0);
		 for(PackageInfo p : packages)
		 {
			 if(p != null && p.packageName != null && p.packageName.toLowerCase().equals(packageName.toLowerCase()))
			 {
		    	 packNameValid = true;
		    	 break;
			 }
		 }
		 
		 if(!packNameValid && packageName != null)
		 {
			 try
			 {
				 context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
				 packNameValid = true;
			 }
			 catch(Exception packException)
			 {
			 }
		 }
		 
		 return packNameValid;
	}
	
	/**
	 * Treats the view as on screen when it is VISIBLE and its vertical span, widened by 20% of its
	 * measured height at each end, overlaps the screen height. For example, height 100 and top
	 * -110 gives -10 > -20, so it counts; top -125 gives -25, so it does not. Only the vertical
	 * axis is checked.
	 */
	private boolean isViewOnScreen(View view)
	{
		int[] location = new int[2]; 
		view.getLocationOnScreen(location); 
		int top = location[1];
		int viewHeight = view.getMeasuredHeight();
		return top + viewHeight > -viewHeight*0.2f && top < ScreenSizeProvider.getScreenHeight(view.getContext()) + viewHeight*0.2f && view.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Returns every installed package name, skipping null entries; a new list is built on each
	 * call.
	 */
	public static List<String> getInstalledPackageNames(Context context)
	{
		List<String> packageNames = new ArrayList<String>();
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		for(PackageInfo p : packages)
		{
			if(p != null && p.packageName != null)
			{
				packageNames.add(p.packageName);
			}
		}
		 
		return packageNames;
	}
	
	/**
	 * Opens uri with an ACTION_VIEW intent in a new task and returns true only if startActivity
	 * threw nothing; a null uri returns false without trying.
	 */
	public static boolean openUrl(Context context, String uri) {

		if (uri == null) {
			return (false);
		}
		try {
			Intent intent = new Intent();
			intent.setData(Uri.parse(uri));
			intent.setAction(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Activity activity = getActivity(context);
			// When an Activity is found but nothing resolves the intent, setFlags replaces the
			// whole flag set with CLEAR_TOP, dropping NEW_TASK. startActivity still runs, and any
			// exception it throws becomes false.
			if (activity != null &&
			    activity.getPackageManager().resolveActivity(intent, 0) == null) {
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			context.startActivity(intent);
		} catch (Exception e) {
			return (false);
		}
		return (true);
	}
	
	/**
	 * Classifies the SIM operator only when READ_PHONE_STATE is granted; otherwise it returns
	 * OTHER. It first matches the first three digits of the line number against per-operator
	 * prefix lists, then falls back to the network operator code, and anything unmatched is OTHER.
	 */
	public static Util.TELECOM_OPERATORS getTelecomOperator(Context context)
	{
		Util.TELECOM_OPERATORS operatorType = Util.TELECOM_OPERATORS.OTHER;
		if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
		{
			TelephonyManager mTelephonyManager;
			try {
				mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			} catch (Exception e) {
				return Util.TELECOM_OPERATORS.OTHER;
			}
			
	        String subscriberId = mTelephonyManager.getLine1Number();
	        
	        if (!isEmpty(subscriberId))
	        {
	        	// A 14-character number starting with "+" drops its first three characters,
	        	// leaving 11 digits whose first three are matched.
	        	if (subscriberId.startsWith("+") && subscriberId.length() == 14)
	        		subscriberId = subscriberId.substring(3, subscriberId.length());
	        		
	        	subscriberId = subscriberId.trim();
	        	// Only three characters are compared but at least four are required, so a shorter
	        	// value skips straight to the network operator check.
	        	if (subscriberId.length() >= 4) 
	        	{
		        	String startNumberAndAreaCode = subscriberId.substring(0, 3);
		        	// China Mobile
			        if (startNumberAndAreaCode.equals("134") ||
			        	startNumberAndAreaCode.equals("135") ||
			        	startNumberAndAreaCode.equals("136") ||
			        	startNumberAndAreaCode.equals("137") ||
			        	startNumberAndAreaCode.equals("138") ||
			        	startNumberAndAreaCode.equals("139") ||
			        	startNumberAndAreaCode.equals("147") ||
			        	startNumberAndAreaCode.equals("150") ||
			        	startNumberAndAreaCode.equals("151") ||
			        	startNumberAndAreaCode.equals("152") ||
			        	startNumberAndAreaCode.equals("157") ||
			        	startNumberAndAreaCode.equals("158") ||
			        	startNumberAndAreaCode.equals("159") ||
			        	startNumberAndAreaCode.equals("178") ||
			        	startNumberAndAreaCode.equals("182") ||
			        	startNumberAndAreaCode.equals("183") ||
			        	startNumberAndAreaCode.equals("184") ||
			        	startNumberAndAreaCode.equals("187") ||
			        	startNumberAndAreaCode.equals("188")) 
			        {
			        	return Util.TELECOM_OPERATORS.CNM;
			        }
			        // China Unicom
			        else if (startNumberAndAreaCode.equals("130") ||
			        		startNumberAndAreaCode.equals("131") ||
			        		startNumberAndAreaCode.equals("132") ||
			        		startNumberAndAreaCode.equals("155") ||
			        		startNumberAndAreaCode.equals("156") ||
			        		startNumberAndAreaCode.equals("185") ||
			        		startNumberAndAreaCode.equals("186") || 
			        		startNumberAndAreaCode.equals("145") || 
			        		startNumberAndAreaCode.equals("176")) 
			        {
			        	return Util.TELECOM_OPERATORS.CNU;
			        }
			        // China Telecom
			        else if (	startNumberAndAreaCode.equals("133") ||
			        			startNumberAndAreaCode.equals("153") ||
			        			startNumberAndAreaCode.equals("177") ||
			        			startNumberAndAreaCode.equals("180") ||
			        			startNumberAndAreaCode.equals("181") ||
			        			startNumberAndAreaCode.equals("189")) 
			        {
			        	return Util.TELECOM_OPERATORS.CNT;
			        }
	        	}
	        }
	        
	        // Reuses subscriberId for the network operator code, compared as a whole string
	        // against the four listed codes.
	        subscriberId = mTelephonyManager.getNetworkOperator();
	        if (!isEmpty(subscriberId)) 
	        {
		        if (subscriberId.equals("46000") || subscriberId.equals("46002")) {
		            return Util.TELECOM_OPERATORS.CNM;
		        } else if (subscriberId.equals("46001")) {
		            return Util.TELECOM_OPERATORS.CNU;
		        } else if (subscriberId.equals("46003")) {
		            return Util.TELECOM_OPERATORS.CNT;
		        }
	        }
		}
		
		return operatorType;
	}
	
	private void installApk(Context context, String fileName)
	{
		if (fileName != null) 
		{
		    Intent intent = new Intent(Intent.ACTION_VIEW);
		    File file = new File(fileName); 
		    Uri data; 
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { 
		        data = FileProvider.getUriForFile(context, XPandTaskAgent.getFileProviderAuth(), file); 
		        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); 
		    } else { 
		        data = Uri.fromFile(file); 
		    } 
		    intent.setDataAndType(data,"application/vnd.android.package-archive"); 
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    context.startActivity(intent);
		}
	}
	
	/**
	 * Returns the id stored under "UUID" in the "XPAND_AD" preferences, generating and storing it
	 * on first use. Later calls return the stored value even if Build fields change.
	 */
	public static String getUuid(Context context) 
	{
	    if (SharedPrefs.withFileName("XPAND_AD").contains(context, "UUID"))
	        return SharedPrefs.withFileName("XPAND_AD").get(context, "UUID", "");
	    else
		{
			String uuid = generateDeviceId();
			SharedPrefs.withFileName("XPAND_AD").put(context, "UUID", uuid);
			return uuid;
		}
	}
	
	/**
	 * Creates a throwaway WebView to read its default user-agent string. A null context, or any
	 * Throwable from creating the WebView, gives an empty string.
	 */
	public static String getUserAgent(Context context)
	{
	    if (context == null)
		{
			return "";
		}
		WebView webView = null;
	    try
		{
		    webView = new WebView(context);
		    WebSettings webSettings = webView.getSettings();
		    return webSettings.getUserAgentString();
		}
		catch(Throwable e)
		{
			return "";
		}
	}
	
	/**
	 * Returns the first external files directory for the "xpand_ad_dl" subfolder, or null when the
	 * array is empty.
	 */
	private String getDownloadDir(Context context)
	{
		File[] fileDirs = ContextCompat.getExternalFilesDirs(context, "xpand_ad_dl");
		if (fileDirs.length > 0) {
			return fileDirs[0].getAbsolutePath();
		}
		return null;
	}
	
	/**
	 * Looks up ANDROID_ID once and keeps it in the static androidId; a null result is looked up
	 * again on the next call.
	 */
	public static String getAndroidId(Context context)
	{
		if(androidId == null)
		{
			androidId = Settings.System.getString
		    (
		    	context.getContentResolver(),
		        Settings.Secure.ANDROID_ID
		    );
		}
		
	    return androidId;
	}
	
	/**
	 * Returns server time in seconds. When XPandTaskAgent has no cached server time or fetch time,
	 * it fetches once from the gettime endpoint; otherwise it adds local elapsed time to the
	 * cached value. For example, a cached 1000 fetched at local 5,000,000 ms, with now at
	 * 5,012,500 ms, gives 1000 + 12 = 1012.
	 */
	public Long getServerTime()
	{
		if ((XPandTaskAgent.getServerTime() <= 0 || XPandTaskAgent.lastGetTime <= 0))
		{
			OkHttpClient client = new OkHttpClient();
			client.newBuilder().connectTimeout(8000, TimeUnit.MILLISECONDS).
					readTimeout(8000,TimeUnit.MILLISECONDS).build();
			try {
				Request.Builder requestBuilder = new Request.Builder();
				XPandTaskAgent.isUseTestServer();
				Request request = requestBuilder.url(ApiUrl.buildUrl("gettime")).build();
				Call call = client.newCall(request);
				// execute runs the request synchronously and blocks until the reply arrives or
				// fails.
				Response response = call.execute();
				if (response.isSuccessful()) {
					ResponseBody responseBody = response.body();
					if (responseBody==null) {
						return System.currentTimeMillis() / 1000;
					}
					String responseBodyString = responseBody.string();
					Gson gson = new Gson();
					Time time = gson.fromJson(responseBodyString, Time.class);
					// The parsed reply is accepted only when c is 0 and t is positive; t is then
					// cached together with the local fetch time in milliseconds.
					if (time.c ==0 && time.t >0)
					{
						XPandTaskAgent.lastGetTime = System.currentTimeMillis();
						XPandTaskAgent.serverTime = time.t;
						TaskLogger.info("------------- Server return time:", time.t);
						TaskLogger.info("------------- Local time:", System.currentTimeMillis());
						return XPandTaskAgent.serverTime;
					}
					else {
						// A rejected reply clears both cached values, so the next call fetches
						// again; local seconds are returned meanwhile.
						XPandTaskAgent.lastGetTime = 0L;
						XPandTaskAgent.serverTime = 0L;
						return System.currentTimeMillis() / 1000;
					}
				} else {
					return System.currentTimeMillis() / 1000;
				}
			}
			catch (Exception mex)
			{
				// Any failure, including a null parse result that makes the field access throw,
				// falls back to local seconds without touching the cache.
				return System.currentTimeMillis() / 1000;
			}
		}
		return XPandTaskAgent.getServerTime() + (System.currentTimeMillis() - XPandTaskAgent.lastGetTime) / 1000;
	}

	/**
	 * Signs a 24-byte message: the 16 bytes decoded from the 32-hex appKey, followed by the 8
	 * bytes of timestamp in little-endian order, keyed with the 16 bytes decoded from the 32-hex
	 * appSecret. Returns the 20-byte HMAC-SHA1 as 40 uppercase hex digits. It returns an empty
	 * string when either input is not 32 characters or anything throws, such as a non-hex
	 * character.
	 */
	public String hmacSha1Sign(String appSecret, String appKey, long timestamp)
	{
		if (appSecret.length() != 32|| appKey.length() != 32)
			return "";
		byte[] data = new byte[24];
		try
		{
			// Each pair of hex characters becomes one byte; for example, "7f" gives 127 and "ff"
			// gives 255, cast to -1. The odd-length round-up never applies once the length is
			// checked to be 32.
			byte[] ks = new byte[appKey.length() / 2 + (appKey.length() % 2 == 0?0:1)];
			for (int i=0; i<ks.length; ++i)
			{
				int startIdx = i * 2;
				int endIdx = Math.min(startIdx + 2, appKey.length());
				String byteStr = appKey.substring(startIdx, endIdx);
				ks[i] = (byte)Integer.parseInt(byteStr, 16);
			}
			System.arraycopy(ks, 0, data, 0, ks.length);

			int offset = 16;
			// Least significant byte first: timestamp 0x0102 puts 0x02 at data[16] and 0x01 at
			// data[17], leaving data[18] to data[23] zero.
			data[offset+0] = (byte)((timestamp >>>  0) & 0xFF);
			data[offset+1] = (byte)((timestamp >>>  8) & 0xFF);
			data[offset+2] = (byte)((timestamp >>> 16) & 0xFF);
			data[offset+3] = (byte)((timestamp >>> 24) & 0xFF);
			data[offset+4] = (byte)((timestamp >>> 32) & 0xFF);
			data[offset+5] = (byte)((timestamp >>> 40) & 0xFF);
			data[offset+6] = (byte)((timestamp >>> 48) & 0xFF);
			data[offset+7] = (byte)((timestamp >>> 56) & 0xFF);

			byte[] signingKey = new byte[appSecret.length() / 2 + (appSecret.length() % 2 == 0?0:1)];
			for (int i=0; i<signingKey.length; ++i) {
				int startIdx = i * 2;
				int endIdx = Math.min(startIdx + 2, appSecret.length());
				String byteStr = appSecret.substring(startIdx, endIdx);
				signingKey[i] = (byte)Integer.parseInt(byteStr, 16);
			}
			
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(signingKey, "HmacSHA1"));
			byte[] rawHmac = mac.doFinal(data);
     	// %X on a negative byte prints its unsigned value, so -1 appears as FF and every byte
     	// gives exactly two digits.
     	return String.format("%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X", 
								(byte) (rawHmac[0]),  (byte) (rawHmac[1]),  (byte) (rawHmac[2]),  (byte) (rawHmac[3]), 
							    (byte) (rawHmac[4]),  (byte) (rawHmac[5]),  (byte) (rawHmac[6]),  (byte) (rawHmac[7]), 
							    (byte) (rawHmac[8]),  (byte) (rawHmac[9]),  (byte) (rawHmac[10]), (byte) (rawHmac[11]), 
							    (byte) (rawHmac[12]), (byte) (rawHmac[13]), (byte) (rawHmac[14]), (byte) (rawHmac[15]), 
							    (byte) (rawHmac[16]), (byte) (rawHmac[17]), (byte) (rawHmac[18]), (byte) (rawHmac[19]) 
     	);
		}
		catch(Throwable e)
		{
			return "";
		}
	}

	/**
	 * Asks the user to confirm, then on the positive button shows a status toast and starts a
	 * worker thread. The worker downloads url to a fixed file name and installs it on success. The
	 * context is held through a SoftReference so the worker does not keep it reachable; once it is
	 * cleared, the toast and install steps are skipped.
	 */
	public void downloadApk(Context context, String url)
	{
		final String downloadDir = getDownloadDir(context);
		final SoftReference<Context> contextRef = new SoftReference<Context>(context);
		showConfirmDialog(context, "需要下载安装包，是否继续？", Color.parseColor("#399dfe"), Color.parseColor("#c0c0c0"), "继续",
				"取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (contextRef.get() != null) {

					if (downloadDir == null) {
						Toast.makeText(contextRef.get(), "资源后台下载失败！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(contextRef.get(), "资源后台下载中...", Toast.LENGTH_SHORT).show();
					}
				}

				final String apkDir = downloadDir + File.separator;
				new Thread(new Runnable()
				{

					@Override
					public void run()
					{
						String apkPath = apkDir + "xpand_ad_dl.apk";
						File checkApkPath = new File(apkPath);
						// Deletes any earlier copy so the new download does not meet a stale file
						// at the fixed name.
						if (checkApkPath.exists())
							checkApkPath.delete();

						new FileDownloader();
						int returnStat = FileDownloader.downloadAndVerify(url, null, apkPath, null);
						// A return of 0 leads to the install step; any other code is logged with
						// the url and nothing is installed.
						if(returnStat == 0)
						{
							if (contextRef.get() != null)
								installApkHelper(Util.this, contextRef.get(), apkPath);
						}
						else
						{
							TaskLogger.info("(code " + returnStat + ")Failed download file:" + url);
						}
					}
				}).start();
			}
		});
	}

	/**
	 * Applies the same checks as isViewRectVisible and also requires at least half the measured
	 * width and half the measured height to be visible. Each visible size is the larger of the
	 * global and local rectangle's size. For example, a measured height of 200 passes with a
	 * visible height of 100 and fails with 99.
	 */
	public boolean isViewVisibleStrict(View view)
	{
		  
	    Rect currentViewRect = new Rect();  
	    Rect localVisibleRect = new Rect();  
	    final boolean currentVisible = view.getGlobalVisibleRect(currentViewRect);
	    final boolean localVisible = view.getLocalVisibleRect(localVisibleRect);  
	    int visibleWidth = Math.max(currentViewRect.right - currentViewRect.left, localVisibleRect.right - localVisibleRect.left);  
	    int visibleHeight = Math.max(currentViewRect.bottom - currentViewRect.top, localVisibleRect.bottom - localVisibleRect.top); 

	    return currentVisible && localVisible && view.isShown() && 
				currentViewRect.bottom > 0 && currentViewRect.right > 0 &&
				visibleWidth > 0 && visibleHeight > 0 && 
				view.getMeasuredHeight() / 2.0f <= visibleHeight &&
				view.getMeasuredWidth() / 2.0f <= visibleWidth;
	}

	/**
	 * True when the view is shown, has a non-empty visible rectangle both globally and locally,
	 * and its global rectangle extends below and to the right of the screen origin.
	 */
	public boolean isViewRectVisible(View view)
	{
		  
	    Rect currentViewRect = new Rect();  
	    Rect localVisibleRect = new Rect();  
	    final boolean currentVisible = view.getGlobalVisibleRect(currentViewRect);  
	    final boolean localVisible = view.getLocalVisibleRect(localVisibleRect);  
	    int visibleWidth = Math.max(currentViewRect.right - currentViewRect.left, localVisibleRect.right - localVisibleRect.left);  
	    int visibleHeight = Math.max(currentViewRect.bottom - currentViewRect.top, localVisibleRect.bottom - localVisibleRect.top); 

	    return currentVisible && localVisible && view.isShown() && 
				currentViewRect.bottom > 0 && currentViewRect.right > 0 &&
				visibleWidth > 0 && visibleHeight > 0;
	}

	/**
	 * Reads a meta-data value from this application's manifest and returns its toString, so
	 * numeric or boolean entries come back as text. Returns null when there is no metadata, the
	 * key is absent, or the lookup throws, which is logged.
	 */
	public String getMetaData(Context context, String keyName) {

		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				Object metaData = appInfo.metaData.get(keyName);
				if (metaData != null) {
					return (metaData.toString());
				}
			}
		} catch (Exception e) {
			TaskLogger.error(e);
		}
		return (null);
	}
}
