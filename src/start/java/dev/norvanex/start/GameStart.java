package dev.norvanex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import dev.norvanex.app.AppActivity;
import dev.norvanex.app.MyFirebaseMessagingService;
import dev.norvanex.lib.Engine;

import ir.mservices.market.BillingService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Starts the game under Robolectric the way the device would, then plays the engine's part.
 * Arguments, in order:
 * <ul>
 * <li>a URI ({@code dominopro://game.example/query?matchId=m1&key=k1}): the first one is the launch
 * intent's link, a later one arrives as a new intent while the game runs;</li>
 * <li>{@code Class.method(arg, ...)}: a static call into dev.norvanex.app, as the native engine
 * makes it; a class named with its package ({@code io.example.Room.join(a)}) plays the part of an
 * outside party, such as a stand-in's own calls; an argument in double quotes keeps its commas and
 * spaces, and {@code \"} gives a double quote;</li>
 * <li>{@code grant(PERMISSION)}: the user allows a permission, answering a pending request;</li>
 * <li>{@code push(title, body)}: a push message arrives;</li>
 * <li>{@code back()}: the user leaves the screen that the app opened for a result (the store's
 * purchase flow) without finishing it, or prints that none waits;</li>
 * <li>{@code open(full.ClassName)}: an activity of the app is started.</li>
 * </ul>
 * It prints what the engine stand-in receives and what the app shows. Alarms that were set fire
 * at the end, as the time passes.
 */
public final class GameStart {
    public static void main(String[] args) {
        // The run below loads its classes anew in Robolectric's sandbox, so the arguments go
        // through a system property.
        System.setProperty("game.start.args", String.join("\n", args));
        runAndExit(Run.class);
    }

    /** Runs a Robolectric-hosted run class, prints its failures and exits with its outcome. */
    public static void runAndExit(Class<?> run) {
        Result result = JUnitCore.runClasses(run);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The device gets the store app: its billing service (the stand-in) answers the app's bind. */
    public static BillingService installStore() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName("ir.mservices.market", BillingService.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
        shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter("ir.mservices.market.InAppBillingService.BIND"));
        BillingService store = Robolectric.setupService(BillingService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(name, store.onBind(null));
        return store;
    }

    /**
     * Waits for the billing helper's worker threads, the Google sign-in's worker (a thread of its
     * default-named pool, running until it parks for the next task) and the main looper; returns
     * the engine's calls.
     */
    public static List<String> settle() throws InterruptedException {
        for (int k = 0; k < 500; k++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean working = Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("IabHelper")
                    || t.getName().startsWith("pool-") && t.getState() == Thread.State.RUNNABLE);
            if (!working && shadowOf(Looper.getMainLooper()).isIdle()) {
                break;
            }
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return Engine.calls();
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        private Application application;
        private ActivityController<AppActivity> controller;
        private int toasts;
        private final Set<Object> printed = new HashSet<>();
        private int logs;
        private ShadowActivity.PermissionsRequest permissionRequest;
        private Intent permissionScreen;

        @Test
        public void run() throws Exception {
            String joined = System.getProperty("game.start.args", "");
            String[] args = joined.isEmpty() ? new String[0] : joined.split("\n");
            application = RuntimeEnvironment.getApplication();
            int i = 0;
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            if (args.length > 0 && isLink(args[0])) {
                launch = new Intent(Intent.ACTION_VIEW, Uri.parse(args[i++]));
            }
            start(launch);
            for (; i < args.length; i++) {
                System.out.println("> " + args[i]);
                perform(args[i]);
                report();
            }
            ShadowAlarmManager alarms = shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE));
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                System.out.println("> alarm fires");
                alarm.operation.send();
                report();
            }
            controller.pause().stop().destroy();
            System.out.println("> game closed");
            report();
        }

        private void start(Intent intent) throws Exception {
            intent.setClass(application, AppActivity.class);
            System.out.println("> start " + intent);
            if (!"absent".equals(System.getenv("STORE"))) {
                installStore();
            }
            controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
            report();
        }

        private void perform(String command) throws Exception {
            String name = command.substring(0, command.indexOf('(') < 0 ? command.length() : command.indexOf('('));
            List<String> values = arguments(command);
            if (isLink(command)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(command));
                controller.newIntent(intent);
            } else if (name.equals("grant")) {
                grant(values.get(0).contains(".") ? values.get(0) : "android.permission." + values.get(0));
            } else if (name.equals("push")) {
                // Firebase Messaging hands the app's service each message it receives.
                Bundle data = new Bundle();
                data.putString("from", "start");
                data.putString("gcm.n.e", "1");
                data.putString("gcm.n.title", values.get(0));
                data.putString("gcm.n.body", values.size() > 1 ? values.get(1) : "");
                Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                        .onMessageReceived(new RemoteMessage(data));
            } else if (name.equals("back")) {
                // The user leaves the screen that the app opened for a result, without finishing it.
                ShadowActivity.IntentSenderRequest request = shadowOf(controller.get()).getLastIntentSenderRequest();
                if (request == null) {
                    System.out.println("no screen waits for a result");
                } else {
                    controller.get().onActivityResult(request.requestCode, Activity.RESULT_CANCELED, null);
                }
            } else if (name.equals("open")) {
                Robolectric.buildActivity(Class.forName(values.get(0)).asSubclass(Activity.class)).setup();
            } else {
                call(name, values.toArray());
            }
        }

        /** Grants the permission; the system's permission screen then answers the pending request, once, with the permissions granted so far. */
        private void grant(String permission) {
            shadowOf(application).grantPermissions(permission);
            if (permissionScreen != null) {
                String[] requested = permissionScreen.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                int[] results = new int[requested.length];
                for (int k = 0; k < results.length; k++) {
                    results[k] = application.checkSelfPermission(requested[k]);
                    System.out.println("permission screen answered " + requested[k]
                            + (results[k] == PackageManager.PERMISSION_GRANTED ? " granted" : " denied"));
                }
                Intent answer = new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, requested)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
                shadowOf(controller.get()).receiveResult(permissionScreen, Activity.RESULT_OK, answer);
                permissionScreen = null;
            }
        }

        /** Calls the static method Class.method (of dev.norvanex.app unless a package is given) whose parameters take the values. */
        private Object call(String name, Object... values) throws Exception {
            int dot = name.lastIndexOf('.');
            String owner = name.substring(0, dot);
            Class<?> type = Class.forName(owner.contains(".") ? owner : "dev.norvanex.app." + owner);
            for (Method method : type.getMethods()) {
                if (method.getName().equals(name.substring(dot + 1)) && method.getParameterCount() == values.length) {
                    Object[] converted = new Object[values.length];
                    for (int k = 0; k < values.length; k++) {
                        converted[k] = convert(values[k], method.getParameterTypes()[k]);
                    }
                    Object result = method.invoke(null, converted);
                    settle();
                    if (method.getReturnType() != void.class) {
                        System.out.println("returned " + result);
                    }
                    return result;
                }
            }
            throw new NoSuchMethodException(name + " with " + values.length + " arguments");
        }

        private static boolean isLink(String argument) {
            return argument.matches("[a-z][a-z0-9+.-]*://.*");
        }

        private static Object convert(Object value, Class<?> type) {
            if (!(value instanceof String) || type == String.class || type == Object.class) {
                return "null".equals(value) ? null : value;
            }
            String text = (String) value;
            if (type == int.class || type == Integer.class) return Integer.parseInt(text);
            if (type == long.class || type == Long.class) return Long.parseLong(text);
            if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(text);
            if (type == double.class || type == Double.class) return Double.parseDouble(text);
            if (type == float.class || type == Float.class) return Float.parseFloat(text);
            return value;
        }

        /** Splits "name(a, "b, c", d)" into its arguments; quotes keep commas and spaces, a backslash keeps the next character (\" a quote). */
        private static List<String> arguments(String command) {
            List<String> values = new ArrayList<>();
            int open = command.indexOf('(');
            if (open < 0 || isLink(command)) {
                return values;
            }
            String inner = command.substring(open + 1, command.lastIndexOf(')'));
            StringBuilder current = new StringBuilder();
            boolean quoted = false;
            boolean any = false;
            boolean escaped = false;
            for (char c : inner.toCharArray()) {
                if (escaped) {
                    current.append(c);
                    escaped = false;
                } else if (c == '\\') {
                    escaped = true;
                } else if (c == '"') {
                    quoted = !quoted;
                    any = true;
                } else if (c == ',' && !quoted) {
                    values.add(any ? current.toString() : current.toString().trim());
                    current.setLength(0);
                    any = false;
                } else if (quoted || !Character.isWhitespace(c) || current.length() > 0) {
                    current.append(c);
                }
            }
            if (!inner.trim().isEmpty()) {
                values.add(any ? current.toString() : current.toString().trim());
            }
            return values;
        }

        /** Prints what the app showed since the last report. */
        private void report() throws InterruptedException {
            settle();
            Intent started;
            while ((started = shadowOf(application).getNextStartedActivity()) != null) {
                Intent shown = started.getParcelableExtra(Intent.EXTRA_INTENT) != null
                        ? started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
                System.out.println("app started " + describe(started)
                        + (shown != started ? " for " + describe(shown) : ""));
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                    permissionScreen = started;
                }
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("app showed toast: " + ShadowToast.getTextOfLatestToast());
            }
            List<Notification> posted = shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
            for (Notification n : posted) {
                if (printed.add(n)) {
                    System.out.println("app posted notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                            + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT)
                            + (n.contentIntent != null ? " (opens " + shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName() + ")" : ""));
                }
            }
            ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
            if (request != null && request != permissionRequest) {
                permissionRequest = request;
                System.out.println("app asked for permission " + String.join(", ", request.requestedPermissions));
            }
            ClipboardManager clipboard = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard.hasPrimaryClip()) {
                System.out.println("clipboard holds: " + clipboard.getPrimaryClip().getItemAt(0).getText());
                clipboard.clearPrimaryClip();
            }
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
                if (printed.add(alarm)) {
                    System.out.println("alarm set in " + (alarm.triggerAtTime - System.currentTimeMillis() + 500) / 1000 + " s");
                }
            }
            // The analytics SDKs answer in the log: AppMetrica's own lines and what the app's Analytics logs.
            List<ShadowLog.LogItem> logged = ShadowLog.getLogs();
            for (int k = logs; k < logged.size(); k++) {
                ShadowLog.LogItem item = logged.get(k);
                if (item.tag.equals("AppMetrica") || item.tag.equals("cocos2dx_Analytics")) {
                    System.out.println("log " + item.tag + ": " + item.msg + (item.throwable != null ? " (" + item.throwable + ")" : ""));
                }
            }
            logs = logged.size();
        }

        private static String describe(Intent intent) {
            StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
            if (intent.getData() != null) text.append(' ').append(intent.getData());
            if (intent.getComponent() != null) text.append(' ').append(intent.getComponent().getClassName());
            if (intent.getStringExtra(Intent.EXTRA_TEXT) != null) text.append(" text=\"").append(intent.getStringExtra(Intent.EXTRA_TEXT)).append('"');
            return text.toString();
        }
    }
}
