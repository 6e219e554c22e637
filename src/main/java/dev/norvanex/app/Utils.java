/*
 * Static helpers that game code calls for platform services: device identifiers, fixed version and
 * store strings, local alarm notifications, toasts, clipboard, share and store intents, status bar
 * and keyboard heights, a signing check, and deep-link parsing. newInstance must run first,
 * because nearly every method uses the static app it sets. Match invites found in incoming links
 * are handed to the native onJoinRequest.
 */
package dev.norvanex.app;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import dev.norvanex.lib.NorvanexActivity;

import java.util.Objects;

public class Utils {

    /**
     * onRequestPermissionsResult in LiveKitController uses the same value, so a result cannot be
     * told apart by code alone.
     */
    private static final int REQUEST_NOTIFICATION_PERMISSION = 1001;

    private static String TAG = "cocos2dx_utils";
    /**
     * Filled in by newInstance; getiDeviceIMEI reads the setting fresh each time instead of
     * returning this field.
     */
    static String deviceIMEI = "";
    public static NorvanexActivity app;
    static String deviceName = "";
    static String signString = "";
    public static void newInstance(NorvanexActivity app)  {
        Utils.app = app;
        // Falls back to the bluetooth_name setting when DEVICE_NAME is unset; it can still end up
        // null.
        deviceName = Settings.Global.getString(app.getContentResolver(), Settings.Global.DEVICE_NAME);

        if (deviceName == null) {
            deviceName = Settings.System.getString(app.getContentResolver(), "bluetooth_name");
        }
        final TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        deviceIMEI =Settings.System.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Lets the window dismiss a non-secure lock screen when it is shown.
        app.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    public static String getStoreName() {
        return "myket";
    }

    public static String getAppVersionString() {
        return "8.0.28";
    }

    public static int getAppVersionInt() {
        // Follows major*10000 + minor*100 + patch for the string above: 8*10000 + 0*100 + 28 =
        // 80028.
        return 80028;
    }

    public static String getiDeviceName() {
        return deviceName;
    }

    public static String getiDeviceIMEI() {
        try {
            String androidId = Settings.Secure.getString(
                    app.getContentResolver(),
                    Settings.Secure.ANDROID_ID
            );

            // A null and an empty ID both yield null, never an empty string, so callers must
            // handle null.
            if (androidId == null) {
                android.util.Log.w("DeviceId", "ANDROID_ID is null");
                return null;
            }

            if (androidId.isEmpty()) {
                android.util.Log.w("DeviceId", "ANDROID_ID is empty");
                return null;
            }

            // Check for known buggy emulator value
            if ("9774d56d682e549c".equals(androidId)) {
                android.util.Log.w("DeviceId", "ANDROID_ID is the buggy emulator value");
                return null;
            }

            return androidId;

        } catch (Exception e) {
            // Any failure, including calls made before newInstance set app, also yields null.
            android.util.Log.e("DeviceId", "Error getting ANDROID_ID", e);
            return null;
        }
    }

    /**
     * time is the delay from now in seconds. The same intent and request code 0 are used every
     * time, so a new call replaces the pending alarm instead of adding another.
     */
    public static void enableNotifications(int time) {
        Log.v(TAG, "on setActionAlarm");
        app.runOnUiThread(() -> {
            Intent intent = new Intent(app, AlarmReceiver.class);
            // Android 12 and later require an explicit mutability flag on PendingIntents.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(app, 0, intent, PendingIntent.FLAG_MUTABLE);
            AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            long now = System.currentTimeMillis();
            // The long literal keeps the multiply in 64 bits; 3600 seconds gives 3,600,000 ms.
            long offset = 1000L * time;
            Log.d("cocos2d-x", "set alram to :" + time);
            // set gives an inexact alarm, so the system may deliver it later than asked to save
            // battery.
            alarmManager.set(AlarmManager.RTC_WAKEUP, now + offset, alarmIntent);
        });
    }

    public static void showToast(String text) {
        // Posted to the UI thread, so game threads can call it directly.
        app.runOnUiThread(() -> {
            Toast toast = Toast.makeText(app, text, Toast.LENGTH_SHORT);
            toast.show();
        });
    }



    // Kills the process when a non-debuggable build is not signed with the expected certificate
    public static void checkSignature(Context context) {
        // Non-zero for debuggable builds, which skip the comparison below.
        int debug = context.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE;
        PackageInfo pkg;
        try {
            pkg = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_SIGNATURES);
            Signature[] signatures = pkg.signatures;

            // Only the first signature is compared, as exact text, against appSign.
            if (debug == 0 && !signatures[0].toCharsString().equals(appSign)) {
                Process.killProcess(Process.myPid());
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "signatures:" + e.getMessage());
            // If the package cannot be looked up at all, the process is also killed.
            Process.killProcess(Process.myPid());
        }
    }
    /**
     * The expected text of signatures[0].toCharsString() for release builds.
     */
    static String appSign =
            "3082035d30820245a00302010202040e5fc04e300d06092a864886f70d01010b0500305e310b3009060355040613023938310e300c06035504081305617a616469310f300d0603550407130673617171657a310e300c060355040a13054e756a656e310e300c060355040b13054e756a656e310e300c060355040313054e756a656e3020170d3230303232343037303532325a180f32303737303230393037303532325a305e310b3009060355040613023938310e300c06035504081305617a616469310f300d0603550407130673617171657a310e300c060355040a13054e756a656e310e300c060355040b13054e756a656e310e300c060355040313054e756a656e30820122300d06092a864886f70d01010105000382010f003082010a0282010100c68ded953c060c16f4f7799076b8b360dd9daea58aafa09705509e2ebb9d02930eca7c7a92e33e85784ae4a8f27685ee811cda1f3f0ab5198762bd39754d7a9b85044e3ae45ffcb38eafec97beacca5181375212eed5f9ed57a196521edafb892056483ef918e3aa020d4bfa7228464131461465dbeef306346a416d29b8e82b15f10d7ee6badf29df72e6a4823affe679f93fe56dd99c6a2562936dddfa105d02894c01d0723f30fa0ae3f4305c8dc58db3c87764a6e0388622cc659fb62fb469fed7d8e06c41df6427b436a363a033b5edfef158b549b0b0045cbc895941c8b11a8db091359fad2aaf2f83fcdcabb9b4129c662383a27f795b20b327cace7b0203010001a321301f301d0603551d0e04160414d39ab42123a7fd4622b06a31bfdcea364d289517300d06092a864886f70d01010b05000382010100906c19f49918e2d3686f3998d1513569341058509810c630a99ede847ea2a373ed74640c68e0a8bc9dbf292d5357adbf21d1524f59075e056ec541da2a2075df268a89dee2755c327104b01534c95b92374c7c918a23634a87afe64dec03f361530abeabbdcf36071714cdb509db0eb0fd6d5247ac13f24768f864447274aafd458871d131741c561fd88b058731516739bdae449f62c2b9612d2685b028490488bd0bc45a433010f8b2df928b71c3556ede59514bbf3f67027f3092e12d895230a64f6dbd08c53278127b4dfff441c537ac3567209e1273949b8e668ba0670da736bc81993c5d14a3673c429feb4d4b2bc5832affb74d5054d26b19fcc8695d";

    private static int convertDpToPixel(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Scales by densityDpi/160, so 24dp at 480dpi is 24 * 3 = 72 px; it uses the system
        // display metrics, not the app's.
        return Math.round(dp * (metrics.densityDpi / 160f));
    }

    /**
     * Returns a height in pixels as a string, or "0" when it is not above 24dp; at 480dpi a 96 px
     * cutout inset gives "96", while a plain 72 px status bar gives "0".
     */
    public static String getStatusBarHeight() {
        int result = 0;
        // On Android 13 and later the top safe inset of the display cutout is tried first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13+
            DisplayCutout cutout = ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getCutout();
            if (cutout != null) {
                result = cutout.getSafeInsetTop();
            }

        }
        // Older versions, or a display with no cutout inset, fall back to the system
        // status_bar_height dimension.
        if(result ==0 ){
            int resourceId = app.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result =app.getResources().getDimensionPixelSize(resourceId);
            }
        }
        if(result > convertDpToPixel(24f)) {
            return String.valueOf(result);
        }
        else return "0";
    }

    /**
     * Without the notification permission on Android 13+, this only asks for it and drops the delay.
     * The caller has to call again after it is granted.
     */
    public static void setNotificationAt(int time) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(app, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                requestNotificationPermission();
                return;
            }
        }
        enableNotifications(time);
    }

    private static void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Does nothing below Android 13, where this permission does not exist.
            ActivityCompat.requestPermissions(
                    app,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    REQUEST_NOTIFICATION_PERMISSION
            );
        }
    }

    public static int getSoftKeyboardHeight() {
        View decorView =app.getWindow().getDecorView();
        // Insets are null before the decor view is attached, and then 0 is returned.
        WindowInsetsCompat rootInsets = ViewCompat.getRootWindowInsets(decorView);
        if (rootInsets != null) {

            // Get the insets for the soft keyboard (IME)
            Insets imeInsets = rootInsets.getInsets(WindowInsetsCompat.Type.ime());

            // The height of the keyboard is the bottom value of the insets
            return imeInsets.bottom;
        }
        return 0;
    }

    public static void openLinkMarket(String url) {
        try {
            // The market scheme is tried first; when no app handles it, ActivityNotFoundException
            // moves on to the web store link.
            app.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=ir.torrerix.Domino")));
            return;

        } catch (android.content.ActivityNotFoundException anfe) {
            app.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=ir.torrerix.Domino")));
            return;
        }
    }



    public static void share(String link)
    {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareSub = "دعوت از دوستان";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, link);
        // Shows a chooser, so the user picks which app sends the subject and text.
        app.startActivity(Intent.createChooser(sharingIntent, "ارسال از طریق"));
    }

    public static void inviteToMatch(String key)
    {
        String text = "دومینو حرفه‌ای \uD83D\uDC4B\nمیخوایم یه دست دومینو بازی کنیم؛\nیه نفر کم داریم، تو هم بیا!\n";
        // key goes straight after the "?" with no parameter name, so it must arrive already
        // formatted as a query string.
        String link ="https://parse.game.example/parse/invite_to_match?"+key;
        String msg =text+link;
        share(msg);
    }

    public static void inviteFriends() {

        String text = "سلام \uD83D\uDC4B\n" +
                "می‌خوام برای بازی دومینو حرفه‌ای دعوتت کنم.\n" +
                "بیاین با هم بازی کنیم.\n" +
                "دانلود از لینک زیر:\n" +
                "https://game.example/get-application";

        share(text);
    }

    public static void copyToClipboard(String text) {
        app.runOnUiThread(() -> {
            // From API 11 the text is set directly; the ClipData branch runs only below that. The
            // confirmation toast is shown either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ((android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
            }else{
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText("msg", text);
                clipboard.setPrimaryClip(clip);
            }
            Toast.makeText(Utils.app, "کپی شد", Toast.LENGTH_SHORT).show();
        });
    }

    public static void submitReview(String onlineStore) {

        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Opens the store app's comment screen; if no app handles the scheme, the exception is
            // logged and dropped.
            intent.setData(Uri.parse("myket://comment?id=ir.torrerix.Domino"));
            app.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "error in open initent submit review" + e.getMessage());
        }
    }
    /**
     * Reads the intent that started the activity; unlike onNewIntent it checks no scheme, host or
     * path, and passes matchId and key as they are, null when absent.
     */
    public static void deepLinkParse(NorvanexActivity app) {
        Uri data = app.getIntent().getData();
        if (data != null) {
            // Get query parameters
            String matchId = data.getQueryParameter("matchId");
            String key = data.getQueryParameter("key");

            Log.d("DeepLink", "joinToMatch: " + matchId);
            onJoinRequest(matchId, key);
        }
    }

    public static void onNewIntent(Intent intent) {
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            if ("dominopro".equals(uri.getScheme())) {
                if (!"open".equals(uri.getHost())) {

                    if ("game.example".equals(uri.getHost())) {
                        if (uri.getPath() != null && uri.getPath().startsWith("/query")) {
                            String matchId = uri.getQueryParameter("matchId");
                            // A missing parameter makes requireNonNull throw NullPointerException,
                            // while an empty one returns quietly without joining.
                            if (Objects.requireNonNull(matchId).isEmpty()) return;
                            String key = uri.getQueryParameter("key");
                            if (Objects.requireNonNull(key).isEmpty()) return;

                            Log.d(TAG, uri.getScheme() + "..." +uri.getHost() + "..." +uri.getPath() + "..." +uri.getQueryParameter("matchId") + "..." +uri.getQueryParameter("key"));
                            Utils.onJoinRequest(uri.getQueryParameter("matchId"),uri.getQueryParameter("key"));
                        }
                    }
                }

            }
        }
    }

    /**
     * Implemented in native code; receives the match ID and key taken from deep links.
     */
    public static native void onJoinRequest(String matchId,String key);
}
