/*
 * Static helpers for device info, the clipboard, toasts, sharing, store links, reviews, soft
 * keyboard height and local alarms. newInstance stores the activity in a shared static field and
 * must run first, since every method that touches app depends on it. It also caches the device
 * name and id and starts tracking the keyboard height. UI work is posted with runOnUiThread.
 * checkSignature works on its own context and ends the process when a non-debuggable build is not
 * signed with the expected certificate.
 */
package org.norvanex.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Toast;

import org.norvanex.lib.NorvanexActivity;

public class Utils {
    /**
     * Set by newInstance; all intent, UI and system-service calls below go through it, so calling
     * them earlier fails on a null reference.
     */
    private static NorvanexActivity app;
    private static String TAG = "cocos2dx_utils";

    /**
     * Filled once by newInstance and returned by the getters; empty until then.
     */
    static String deviceName = "";
    static String deviceIMEI = "";
    /**
     * Expected signing certificate in the form Signature.toCharsString produces; checkSignature
     * compares against it.
     */
    static String appSign = "3082035d30820245a00302010202040e5fc04e300d06092a864886f70d01010b0500305e310b3009060355040613023938310e300c06035504081305617a616469310f300d0603550407130673617171657a310e300c060355040a13054e756a656e310e300c060355040b13054e756a656e310e300c060355040313054e756a656e3020170d3230303232343037303532325a180f32303737303230393037303532325a305e310b3009060355040613023938310e300c06035504081305617a616469310f300d0603550407130673617171657a310e300c060355040a13054e756a656e310e300c060355040b13054e756a656e310e300c060355040313054e756a656e30820122300d06092a864886f70d01010105000382010f003082010a0282010100c68ded953c060c16f4f7799076b8b360dd9daea58aafa09705509e2ebb9d02930eca7c7a92e33e85784ae4a8f27685ee811cda1f3f0ab5198762bd39754d7a9b85044e3ae45ffcb38eafec97beacca5181375212eed5f9ed57a196521edafb892056483ef918e3aa020d4bfa7228464131461465dbeef306346a416d29b8e82b15f10d7ee6badf29df72e6a4823affe679f93fe56dd99c6a2562936dddfa105d02894c01d0723f30fa0ae3f4305c8dc58db3c87764a6e0388622cc659fb62fb469fed7d8e06c41df6427b436a363a033b5edfef158b549b0b0045cbc895941c8b11a8db091359fad2aaf2f83fcdcabb9b4129c662383a27f795b20b327cace7b0203010001a321301f301d0603551d0e04160414d39ab42123a7fd4622b06a31bfdcea364d289517300d06092a864886f70d01010b05000382010100906c19f49918e2d3686f3998d1513569341058509810c630a99ede847ea2a373ed74640c68e0a8bc9dbf292d5357adbf21d1524f59075e056ec541da2a2075df268a89dee2755c327104b01534c95b92374c7c918a23634a87afe64dec03f361530abeabbdcf36071714cdb509db0eb0fd6d5247ac13f24768f864447274aafd458871d131741c561fd88b058731516739bdae449f62c2b9612d2685b028490488bd0bc45a433010f8b2df928b71c3556ede59514bbf3f67027f3092e12d895230a64f6dbd08c53278127b4dfff441c537ac3567209e1273949b8e668ba0670da736bc81993c5d14a3673c429feb4d4b2bc5832affb74d5054d26b19fcc8695d";
    static String signString = "";
    /**
     * Updated by the layout listener installed in newInstance; 0 until the first layout pass.
     */
    private static int softKeyboardHeight;

    static void checkSignature(Context activity) {
        ApplicationInfo ai = activity.getApplicationContext().getApplicationInfo();

        // Debuggable builds skip the check, so builds signed with a development key keep running.
        int debugFlag = ai.flags & ApplicationInfo.FLAG_DEBUGGABLE;
        if (debugFlag != 0) { // you know it's an apk debuggable
            return;
        }
        // compare the signing certificate with the expected one
        Signature sig = null;
        try {
            // Only the first signature of the installed package is compared.
            sig = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
            // An exact match returns; any other certificate falls through and ends the process.
            if (sig.toCharsString().equals(appSign)) return;
            android.os.Process.killProcess(android.os.Process.myPid()); //terminate the app
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "signatures:" + e.getMessage());
            android.os.Process.killProcess(android.os.Process.myPid()); //terminate the app
        }
    }

    private static int convertDpToPixel(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Scales by density relative to the 160 dpi baseline and uses system metrics, so no
        // activity is needed: 24 dp at 480 dpi gives 24 * 3 = 72 px.
        float px = dp * (metrics.densityDpi / 160f);
        return Math.round(px);
    }

    public static void copyToClipboard(final String text) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text serves as both the clip label and its content.
                ClipData clip = ClipData.newPlainText(text, text);
                clipboard.setPrimaryClip(clip);
                Toast toast = Toast.makeText(app, "متن کپی شد", Toast.LENGTH_SHORT);
                toast.show();
            }
        });

    }

    public static int getSoftKeyboardHeight() {
        return softKeyboardHeight;
    }

    /**
     * Returns the top inset in pixels as a string, or "0" when it is not taller than 24 dp.
     */
    public static String getStatusBarHeight() {
        int result = 0;
        // On API 33 and up, the safe top inset of the display cutout is tried first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            DisplayCutout cut = ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getCutout();
            if (cut != null) {
                result = cut.getSafeInsetTop();
            }
        }
        // Zero means no cutout or an older API, so the platform status_bar_height dimension is
        // used instead.
        if (result == 0) {
            int resourceId = app.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = app.getResources().getDimensionPixelSize(resourceId);
            }
        }
        // Only heights above 24 dp count: at 480 dpi the threshold is 72 px, so 72 returns "0" and
        // 96 returns "96".
        if (result > convertDpToPixel(24)) {
            return String.valueOf(result);
        } else {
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

    /**
     * Opens a share chooser with a fixed plain-text subject and invite message.
     */
    public static void inviteFriends() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "دعوت از دوستان");
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                "  سلام یه بازی دومینو حرفه ای پیدا کردم حال میده با هم بازی کنیم از لینک زیر دانلودش کن یه دست بازی کنیم." +
                        "                   http://game.example/get-application");
        app.startActivity(Intent.createChooser(sendIntent, "ارسال از طریق"));
    }

    public static void newInstance(NorvanexActivity app){
        Utils.app = app;

        // Get the device name
        String deviceName = Settings.Global.getString(app.getContentResolver(), Settings.Global.DEVICE_NAME);
        if (deviceName == null)
            deviceName = Settings.System.getString(app.getContentResolver(), "bluetooth_name");
        Utils.deviceName = deviceName;

        // get device id
        TelephonyManager telephonyManager = (TelephonyManager ) app.getSystemService(Context.TELEPHONY_SERVICE);
        Utils.deviceIMEI =  Settings.System.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);;

        // Asks the window to dismiss a non-secure keyguard while this activity is shown.
        app.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // listening for softkeyboard appearance
        final View contentView = app.findViewById(android.R.id.content);
        // The listener runs on every global layout change, so softKeyboardHeight follows the
        // latest layout.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        contentView.getWindowVisibleDisplayFrame(r);
                        int screenHeight = contentView.getHeight();
                        // the part of the content view hidden by the soft keypad
                        int keypadHeight = screenHeight - r.height();
                        softKeyboardHeight = keypadHeight;
                    }
                });

    }

    public static void openLinkMarket(String link) {
        // The market: scheme is tried first; if no app handles it, ActivityNotFoundException leads
        // to the web store page for the same package.
        try {
            app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.game")));
        } catch (ActivityNotFoundException anfe) {
            app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.game")));
        }
    }

    public static void setNotificationAt(final int sec) {
        Log.v(TAG, "on setActionAlarm");
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(app, AlarmReceiver.class);
                // The same request code and intent are used on every call, so each call gets the
                // same PendingIntent and set replaces the earlier alarm.
                PendingIntent alarmIntent = PendingIntent.getBroadcast(app, 0, intent, PendingIntent.FLAG_MUTABLE);

                AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
                long now = System.currentTimeMillis();
                // sec is in seconds and the multiply happens in int before widening, so sec must
                // stay at or below 2147483; for example, 3600 gives 3600000 ms.
                long offset = 1000 * sec;
                Log.d("cocos2d-x", "set alram to :" + sec);
                // RTC_WAKEUP counts in wall-clock time and wakes the device to deliver the
                // broadcast to AlarmReceiver.
                alarmManager.set(AlarmManager.RTC_WAKEUP,
                        now + offset, alarmIntent);
            }
        });
    }

    public static void showToast(final String msg) {
        // Posting to the UI thread lets callers on any thread show a toast.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(app, msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    public static void submitReview(String ignored) {
        try {
            // Opens the review screen for the package in one specific store app. Any failure,
            // including that app not being installed, is only logged.
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setData(Uri.parse("bazaar://details?id=com.example.game"));
            intent.setPackage("com.farsitel.bazaar");
            app.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "error in open initent submit review" + e.getMessage());
        }
    }
}
