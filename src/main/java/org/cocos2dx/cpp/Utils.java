/*
 * Static helpers bound to one Cocos2dxActivity, which newInstance stores and must supply before
 * any method that touches the activity runs. newInstance also caches a device name and an Android
 * ID and installs a layout listener that keeps the soft keyboard height current for a later
 * getter. The other methods post clipboard, toast and alarm work onto the UI thread, or start
 * activities for sharing, store pages and reviews. checkSignature works on its own Context and
 * compares the app's signing certificate against a fixed string.
 */
package org.cocos2dx.cpp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Utils {
	private static String TAG = "cocos2dx_utils";
		
	/**
	 * Compared whole against the char string of the first signing certificate; any difference ends
	 * the process in non-debuggable builds.
	 */
	static String appSign ="3082035d30820245a00302010202040e5fc04e300d06092a864886f70d01010b0500305e310b3009060355040613023938310e300c06035504081305617a616469310f300d0603550407130673617171657a310e300c060355040a13054e756a656e310e300c060355040b13054e756a656e310e300c060355040313054e756a656e3020170d3230303232343037303532325a180f32303737303230393037303532325a305e310b3009060355040613023938310e300c06035504081305617a616469310f300d0603550407130673617171657a310e300c060355040a13054e756a656e310e300c060355040b13054e756a656e310e300c060355040313054e756a656e30820122300d06092a864886f70d01010105000382010f003082010a0282010100c68ded953c060c16f4f7799076b8b360dd9daea58aafa09705509e2ebb9d02930eca7c7a92e33e85784ae4a8f27685ee811cda1f3f0ab5198762bd39754d7a9b85044e3ae45ffcb38eafec97beacca5181375212eed5f9ed57a196521edafb892056483ef918e3aa020d4bfa7228464131461465dbeef306346a416d29b8e82b15f10d7ee6badf29df72e6a4823affe679f93fe56dd99c6a2562936dddfa105d02894c01d0723f30fa0ae3f4305c8dc58db3c87764a6e0388622cc659fb62fb469fed7d8e06c41df6427b436a363a033b5edfef158b549b0b0045cbc895941c8b11a8db091359fad2aaf2f83fcdcabb9b4129c662383a27f795b20b327cace7b0203010001a321301f301d0603551d0e04160414d39ab42123a7fd4622b06a31bfdcea364d289517300d06092a864886f70d01010b05000382010100906c19f49918e2d3686f3998d1513569341058509810c630a99ede847ea2a373ed74640c68e0a8bc9dbf292d5357adbf21d1524f59075e056ec541da2a2075df268a89dee2755c327104b01534c95b92374c7c918a23634a87afe64dec03f361530abeabbdcf36071714cdb509db0eb0fd6d5247ac13f24768f864447274aafd458871d131741c561fd88b058731516739bdae449f62c2b9612d2685b028490488bd0bc45a433010f8b2df928b71c3556ede59514bbf3f67027f3092e12d895230a64f6dbd08c53278127b4dfff441c537ac3567209e1273949b8e668ba0670da736bc81993c5d14a3673c429feb4d4b2bc5832affb74d5054d26b19fcc8695d";

	/**
	 * Filled by newInstance; both read as empty until then, and deviceName can end up null.
	 */
	static String deviceIMEI="";
	static String deviceName="";	
	static String signString = "";
	// Kills the process when a release build is not signed with the expected certificate
	static void checkSignature(final Context context)
	{		
		PackageInfo packageInfo = null;
     	// Debuggable builds return early, so debug-signed builds are never checked or killed.
     	if ((context.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
        	return;
        } else {
        	try {
     	   packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
     		// Only the first certificate is compared, so an app with several signers passes if the
     		// first one matches.
     		String signature = packageInfo.signatures[0].toCharsString();
     	   if(!signature.equals(appSign))
     		   android.os.Process.killProcess(android.os.Process.myPid());
     	  } catch (PackageManager.NameNotFoundException e) {
     		  // Failing to look up the app's own package is treated like a mismatch and also kills
     		  // the process.
     		  Log.d(TAG,"signatures:"+e.getMessage());
				android.os.Process.killProcess(android.os.Process.myPid());				 
     	  }
        }    	
	}

	/**
	 * Set only by newInstance; methods that use it throw NullPointerException if called earlier.
	 */
	private static Cocos2dxActivity app;

	private static int convertDpToPixel(float dp){
	    DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
	    // Scales by densityDpi over the 160 dpi baseline, e.g. 24 dp at 480 dpi gives 24 * 3 = 72
	    // px.
	    float px = dp * (metrics.densityDpi / 160f);
	    return Math.round(px);
	}

	public static void copyToClipboard(final String text) {
		// Posted to the UI thread, so the method returns before the clipboard is written.
		app.runOnUiThread(new Runnable() {

			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				// Older releases only have the text ClipboardManager; newer ones get a ClipData
				// whose label and content are both the text.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					android.text.ClipboardManager cm = (android.text.ClipboardManager) app
							.getSystemService(Context.CLIPBOARD_SERVICE);
					cm.setText(text);
				} else {
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) app
							.getSystemService(Context.CLIPBOARD_SERVICE);
					android.content.ClipData clip = android.content.ClipData
							.newPlainText(text, text);
					clipboard.setPrimaryClip(clip);
				}
				Toast.makeText(app, "متن کپی شد", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Written by the layout listener and read by the getter; stays 0 until the first layout pass.
	 */
	private static int softKeyboardHeight;

	public static int getSoftKeyboardHeight() {
		return softKeyboardHeight;
	}

	public static String getStatusBarHeight() {
		int result = 0;
		int resourceId = app.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = app.getResources().getDimensionPixelSize(resourceId);
		}
		// Reported only when taller than 24 dp: at 480 dpi the limit is 72 px, so a 96 px bar
		// returns "96" and a 72 px bar returns "0".
		if(result>convertDpToPixel(24f)) {		
			return String.valueOf(result);
		}else {
			return "0";
		}
		
		
	}

	public static String getStoreName() {

		return "cafebazaar";
	}

	public static String getiDeviceIMEI() {

		return deviceIMEI;
	}

	public static String getiDeviceName() {

		return deviceName;
	}
	public static void inviteFriends() {
		Intent intent=new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "دعوت از دوستان");
		intent.putExtra(Intent.EXTRA_TEXT, "  سلام یه بازی دومینو حرفه ای پیدا کردم حال میده با هم بازی کنیم از لینک زیر دانلودش کن یه دست بازی کنیم."
				+ "                   "+ "http://app.example/get-application");
		app.startActivity(Intent.createChooser(intent, "ارسال از طریق"));
	}
	public static void newInstance(Cocos2dxActivity activity) {
		app = activity;
		// DEVICE_NAME can be unset, so the Bluetooth name setting is the fallback; that can also
		// be null.
		deviceName = Settings.Global.getString(app.getContentResolver(), Settings.Global.DEVICE_NAME);
		if(deviceName == null)
		{
			deviceName = Settings.System.getString(app.getContentResolver(), "bluetooth_name");
		}
		TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Stores the Android ID string, not a telephony identifier; the TelephonyManager above is
		// not read.
		deviceIMEI = Settings.System.getString(app.getContentResolver(),Settings.Secure.ANDROID_ID);
		
		app.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		// Must run after the activity has a content view, otherwise findViewById returns null
		// here.
		final View contentView = app.findViewById(android.R.id.content);
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						//r will be populated with the coordinates of your view that area still visible.
						contentView.getWindowVisibleDisplayFrame(r);

						// Full view height minus the visible frame, e.g. 1920 - 1180 = 740 px
						// while a keyboard covers the bottom.
						int heightDiff = contentView.getHeight() - r.height();
						softKeyboardHeight = heightDiff;
						
					}
				});
	}

	public static void openLinkMarket(String url) {

		// Tries the market scheme first and falls back to a web page when no activity handles it;
		// the url argument is not read.
		try {
			app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.app")));
		} catch (android.content.ActivityNotFoundException anfe) {
			app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
					+ "com.example.app")));
		}
	}	
	public static void setNotificationAt(final int interval)
	{
		Log.v(TAG, "on setActionAlarm");
		app.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				Intent notifyIntent = new Intent(app, AlarmReceiver.class);
				// The same intent and request code 0 are used on every call, so each call hands
				// the same PendingIntent to AlarmManager and a new alarm replaces the pending one.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(app, 0, notifyIntent, PendingIntent.FLAG_MUTABLE);
				AlarmManager alarmManager = null;
				// Below API level M no alarm manager is fetched, so nothing is scheduled there.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
					alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);					
				// Interval is in seconds, e.g. 3600 gives now plus 3,600,000 ms.
				long time = System.currentTimeMillis()+(interval*1000);
				Log.d("cocos2d-x", "set alram to :"+interval);
				if (alarmManager != null)
					alarmManager.set(AlarmManager.RTC_WAKEUP,time, pendingIntent);					
			}
		});
					
	}

	static public void showToast(final String message)
	{
		// Toasts must be shown from the UI thread, so this can be called from any thread.
		app.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				Toast.makeText(app, message, Toast.LENGTH_SHORT).show();		
			}
		});
	}
	static public void submitReview(String url)
	{		
		try {
			// Opens the review screen through the store's own package and scheme; any exception,
			// such as the store being absent, is only logged.
			Intent intent = new Intent(Intent.ACTION_EDIT);
			intent.setData(Uri.parse("bazaar://details?id=" + "com.example.app"));
			intent.setPackage("com.farsitel.bazaar");
			app.startActivity(intent);

		} catch (Exception e) {
			Log.e(TAG, "error in open initent submit review" + e.getMessage());
		}
	}
	
}
