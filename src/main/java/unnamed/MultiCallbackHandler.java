/*
 * Routes many unrelated callback interfaces through one object: each method casts the single
 * delegate field to the type it needs, so an instance only works for the methods matching what it
 * was built with and throws ClassCastException on the rest. The int constructor picks a delegate
 * by kind, the Object constructor wraps any value and the no-argument one leaves it null. Most
 * methods forward straight to the delegate; the billing handler finishes the proxy activity after
 * forwarding its result, and the three connection callbacks update the delegate under its lock.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.zabu;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.service.zab;
import com.google.android.gms.common.internal.service.zak;
import com.google.android.gms.common.internal.service.zas;
import com.google.android.gms.tasks.Task;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.Lock;

import org.json.JSONObject;

public final class MultiCallbackHandler implements ScopedEventListener, ir.tapsell.sdk.o0, MenuCallback, TaskCompleteListener, RemoteCall, zabu, MessageInfoSource, ActivityResultListener, Cleanable, NetworkResultListener, LifecycleCallback {
    public Object delegate;

    /**
     * Kind 4 binds to the constructing thread for assertOnThread, kind 8 makes the two-slot buffer
     * getViewBounds fills, and any other kind uses a plain Object and builds a main-looper Handler
     * with a HandlerCallbacks for this instance.
     */
    public MultiCallbackHandler(int kind) {
        switch (kind) {
            case 4:
                this.delegate = Thread.currentThread();
                return;
            case 8:
                this.delegate = new int[2];
                return;
            default:
                this.delegate = new Object();
                new Handler(Looper.getMainLooper(), new HandlerCallbacks(this, 1));
                return;
        }
    }

    public MultiCallbackHandler(Object obj, boolean bl) {
        this.delegate = obj;
    }

    /**
     * Leaves delegate null, so assertOnThread binds to whichever thread calls it first.
     */
    public MultiCallbackHandler() {
    }

    public static MultiCallbackHandler instance;


    @Override
    public final void onEvent(String origin, String name, Bundle bundle) {
        // TextUtils.isEmpty is true for null as well as "", so both log "_err" under origin
        // "auto"; any non-empty origin goes to Checks.fail.
        if (TextUtils.isEmpty(origin)) {
            ((AnalyticsLogger) this.delegate).logEvent("auto", "_err", bundle);
        } else {
            Checks.fail("Unexpected call on client side");
        }
    }

    @Override
    public final void accept(Object obj, Object obj2) throws RemoteException {
        // Hands the delegate to the bound service, then completes the sink with null; a
        // RemoteException from the service leaves the method before the sink is completed.
        TaskResultSink resultSink = (TaskResultSink) obj2;
        BaseGmsClient client = (zab) obj;
        int zasValue = zas.zab;
        ((zak) client.getService()).zae((com.google.android.gms.common.internal.zab) this.delegate);
        resultSink.setResult(null);
    }

    @Override
    public void onResult(String str, int i, Throwable th, byte[] bArr, Map map) {
        ((NetworkCallbackTarget) this.delegate).handleResponse(str, i, th, bArr, map);
    }

    @Override
    public void onActivityResult(Object activityResult) {
        ProxyBillingActivityV2 proxyBillingActivity = (ProxyBillingActivityV2) this.delegate;
        ActivityOutcome result = (ActivityOutcome) activityResult;
        Intent intent = result.data;
        int resultCode = result.resultCode;
        // Activity.RESULT_OK is -1, so e.g. RESULT_CANCELED (0) gets the error reason and details
        // added below.
        Bundle bundleExtra = intent == null ? null : intent.getExtras();
        // Any result other than RESULT_OK adds an error reason and details, creating a bundle
        // when the intent carried none.
        if (resultCode != Activity.RESULT_OK) {
            if (bundleExtra == null) {
                bundleExtra = new Bundle();
            }
            BillingLogging.warn("ProxyBillingActivityV2", "External offer flow finished with resultCode: " + resultCode);
            bundleExtra.putInt("INTERNAL_LOG_ERROR_REASON", BillingErrorReason.ERROR_IN_ACTIVITY_RESULT.getCode());
            bundleExtra.putString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS", "External offer flow finished with error resultCode: " + resultCode);
        }
        // Taken from the intent whatever the activity result code was; this code, not resultCode,
        // is what the receiver gets.
        int billingResultCode = BillingLogging.resultFromIntent(intent, "ProxyBillingActivityV2").responseCode;
        ResultReceiver resultReceiver = proxyBillingActivity.i;
        if (resultReceiver != null) {
            resultReceiver.send(billingResultCode, bundleExtra);
        } else {
            BillingLogging.warn("ProxyBillingActivityV2", "External offer flow result receiver is null");
        }
        if (billingResultCode != 0) {
            BillingLogging.warn("ProxyBillingActivityV2", "External offer flow finished with billing responseCode: " + billingResultCode);
        }
        // Finishes on every path, including when no receiver was set.
        proxyBillingActivity.finish();
    }

    @Override
    public void clean() {
        ((Releasable) this.delegate).release();
    }

    @Override
    public boolean isSupported(Class cls) {
        // The delegate is an array of two sources; the class is supported if either one supports
        // it.
        for (int i = 0; i < 2; i++) {
            if (((MessageInfoSource[]) this.delegate)[i].isSupported(cls)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStart() {
    }

    @Override
    public MessageSchemaInfo messageInfoFor(Class cls) {
        // Sources are tried in array order, so when both support a class the one at index 0
        // supplies the info.
        for (int i = 0; i < 2; i++) {
            MessageInfoSource source = ((MessageInfoSource[]) this.delegate)[i];
            if (source.isSupported(cls)) {
                return source.messageInfoFor(cls);
            }
        }
        Failures.unsupported("No factory is available for message type: ".concat(cls.getName()));
        return null;
    }

    @Override
    public void onMenuModeChange(MenuModel menu) {
        ToolbarMenuHost host = (ToolbarMenuHost) this.delegate;
        // With the overflow menu showing, reports the support action bar panel closed; otherwise
        // reports the menu opened only if the window callback accepts preparing panel 0.
        if (host.decorToolbar.toolbar.isOverflowMenuShowing()) {
            host.windowCallback.onPanelClosed(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
        } else if (host.windowCallback.onPreparePanel(0, null, menu)) {
            host.windowCallback.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
        }
    }

    public JSONObject getViewBounds(View view) {
        int[] location = (int[]) this.delegate;
        // A null view yields all-zero bounds; otherwise getLocationOnScreen writes x into slot 0
        // and y into slot 1 of the reused buffer.
        if (view == null) {
            return BoundsJson.create(0, 0, 0, 0);
        }
        int width = view.getWidth();
        int height = view.getHeight();
        view.getLocationOnScreen(location);
        return BoundsJson.create(location[0], location[1], width, height);
    }

    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem menuItem) {
        // Returns false, so no item selection is consumed here.
        return false;
    }

    @Override
    public void onStop() {
    }

    public void assertOnThread() {
        Thread thread = (Thread) this.delegate;
        // A null delegate binds the check to the first calling thread; after that any other thread
        // fails with "Wrong thread".
        if (thread == null) {
            thread = Thread.currentThread();
            this.delegate = thread;
        }
        if (Thread.currentThread() != thread) {
            Checks.fail("Wrong thread");
        }
    }

    public SessionHandle newSession(String str, boolean z) {
        return new SessionHandle(str, (SessionStore) this.delegate, z);
    }

    @Override
    public final void onComplete(Task task) {
        CountDownLatch countDownLatch = (CountDownLatch) this.delegate;
        // Counts down once per completed task whether it succeeded or not, since the task is never
        // inspected.
        countDownLatch.countDown();
    }

    @Override
    public void onDestroy() {
        livekit.org.webrtc.r target = (livekit.org.webrtc.r) this.delegate;
        target.b.post(new PostedTask(target, 2));
    }

    @Override
    public void zaa(Bundle bundle) {
        com.google.android.gms.common.api.internal.k client = (com.google.android.gms.common.api.internal.k) this.delegate;
        Lock lock = client.p;
        // zaa and zab differ only in the result stored, success here and the given failure in zab;
        // finally releases the lock even if the follow-up call throws.
        lock.lock();
        try {
            client.n = ConnectionResult.RESULT_SUCCESS;
            client.d();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void zab(ConnectionResult connectionResult) {
        com.google.android.gms.common.api.internal.k client = (com.google.android.gms.common.api.internal.k) this.delegate;
        Lock lock = client.p;
        lock.lock();
        try {
            client.n = connectionResult;
            client.d();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void zac(int cause, boolean z) {
        com.google.android.gms.common.api.internal.k client = (com.google.android.gms.common.api.internal.k) this.delegate;
        Lock lock = client.p;
        lock.lock();
        try {
            // The flag o alternates: the first suspension sets it and forwards the cause to g, the
            // next clears it, forwards to b and resets n and m to null.
            if (!client.o) {
                client.o = true;
                client.g.onConnectionSuspended(cause);
            } else {
                client.o = false;
                client.b.zac(cause, z);
                client.n = null;
                client.m = null;
            }
        } finally {
            lock.unlock();
        }
    }
}
