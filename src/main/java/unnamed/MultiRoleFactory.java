/*
 * Gathers many unrelated callback, supplier and flag roles in one class. The int kind fixed at
 * construction picks the branch in get, toString, computeFlag and toResult. The View constructor
 * sets kind 1 and the FlagContext constructor sets kind 15; the shared KIND_ constants carry their
 * named values. Ad callbacks forward to static Ad hooks, and accept sends a request to the trusted
 * time service through a Parcel. computeFlag reads feature and measurement flags that have
 * fallback defaults.
 */
package unnamed;

import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ApiMetadata;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ComplianceOptions;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.InternalClientFlags;
import com.google.android.gms.common.signatureverification.SignatureVerificationLogger;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import dev.norvanex.app.Ad;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.List;

import kotlin.jvm.internal.Reflection;
import kotlin.text.CharsKt;

public final class MultiRoleFactory
        implements ValueSupplier, CreationKey, TaskContinuation, ResultTransformer, NativeAdListener,
        ScrollFeedbackListener, AdDataListener, RemoteCall, FeatureFlag, InternalClientFlags, FlagValueSource,
        ReadinessCheck, SignatureVerificationLogger {

    public static MultiRoleFactory primaryInstance;
    public static MultiRoleFactory secondaryInstance;
    /**
     * Each shared instance is built with the kind its name carries. A kind with no case in a
     * switch takes that switch's default branch.
     */
    public static final MultiRoleFactory KIND_14 = new MultiRoleFactory(14);
    public static final MultiRoleFactory KIND_16 = new MultiRoleFactory(16);
    public static final MultiRoleFactory KIND_17 = new MultiRoleFactory(17);
    public static final MultiRoleFactory KIND_20 = new MultiRoleFactory(20);
    public static final MultiRoleFactory KIND_22 = new MultiRoleFactory(22);
    public static final MultiRoleFactory KIND_23 = new MultiRoleFactory(23);
    public static final MultiRoleFactory KIND_24 = new MultiRoleFactory(24);
    public static final MultiRoleFactory KIND_25 = new MultiRoleFactory(25);
    public static final MultiRoleFactory KIND_26 = new MultiRoleFactory(26);
    public static final MultiRoleFactory KIND_28 = new MultiRoleFactory(28);
    public static final MultiRoleFactory KIND_29 = new MultiRoleFactory(29);

    public final int kind;

    public MultiRoleFactory(int kind) {
        this.kind = kind;
    }

    /**
     * The context argument is not stored.
     */
    public MultiRoleFactory(FlagContext context) {
        this.kind = 15;
    }

    /**
     * Returns self unchanged when other is empty. Otherwise it copies self first if self is
     * immutable, or changes it in place if it is mutable, and then adds all entries of other, so
     * keys in other overwrite matching keys in self. Both arguments must be MutableMapField, or
     * the casts throw ClassCastException.
     */
    public static final MutableMapField mergeMaps(Object self, Object other) {
        MutableMapField merged = (MutableMapField) self;
        AbstractMap it = (MutableMapField) other;
        if (!it.isEmpty()) {
            if (!merged.isMutable) {
                merged = merged.mutableCopy();
            }
            merged.ensureMutable();
            if (!it.isEmpty()) {
                merged.putAll(it);
            }
        }
        return merged;
    }

    /**
     * The handle objects built here are not kept by this instance. On SDK 30 and above the API 30
     * variant is used, and it also gets the view stored on its view field.
     */
    public MultiRoleFactory(final View view) {
        this.kind = 1;
        if (Build.VERSION.SDK_INT >= 30) {
            new ViewHandleApi30(view, 26).view = view;
        } else {
            new ViewHandleLegacy(view, 26);
        }
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final void onDataReady(AdPayload payload) {
    }

    @Override
    public final void onAdClicked() {
        Ad.onNativeAdClicked();
    }

    @Override
    public final void onNativeAdFailed(String message) {
        // The failure is logged under the adapter tag before it is forwarded. A null message makes
        // concat throw NullPointerException, so Ad is never notified in that case.
        Log.e("TapsellMediationAdapter", "Native Ad Failed: ".concat(message));
        Ad.onNativeAdShowFailed(message);
    }

    @Override
    public final void onNativeAdImpression() {
        Ad.onNativeAdImpression();
    }

    @Override
    public final void onScrollLimit(int deviceId, int source, int axis, boolean isStart) {
    }

    @Override
    public final void onScrollProgress(int deviceId, int source, int axis, int delta) {
    }

    /**
     * Casts its arguments to the time client and the completion source, and hands the source to a
     * callback binder. The request then goes to the service bound by the client.
     */
    @Override
    public final void accept(Object arg, Object arg2) throws RemoteException {
        BaseGmsClient client = (TrustedTimeClient) arg;
        TaskCompletionSource source = (TaskCompletionSource) arg2;

        TimeServiceCallback resultHolder = new TimeServiceCallback(0, source);

        // The compliance options are built from the client's context, and the API metadata derived
        // from them travels with the request.
        ComplianceOptions options = ComplianceOptions.newBuilder(client.getContext()).build();

        TrustedTimeService service = (TrustedTimeService) client.getService();

        Parcelable apiMetadata = ApiMetadata.fromComplianceOptions(options);

        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.time.trustedtime.internal.ITrustedTimeService");
        int flags = ParcelSupport.defaultFlags;
        data.writeStrongBinder(resultHolder);
        // The int marker tells the reader whether a parcelable follows. The write order (token,
        // binder, marker, then optional metadata) must match the order the service reads in.
        if (apiMetadata == null) {
            data.writeInt(0);
        } else {
            data.writeInt(1);
            apiMetadata.writeToParcel(data, 0);
        }
        // Transaction code 1 is sent with data. Only the callback binder is available for any
        // reply.
        service.transact(1, data);
    }

    /**
     * Kind 11 returns a new ir.tapsell.mediation.core.moshi.a. Every other kind, including each
     * shared constant, returns a new DefaultEntry on each call.
     */
    @Override
    public final Object get() {
        switch (kind) {
        case 11:
            return new ir.tapsell.mediation.core.moshi.a();
        default:
            return new DefaultEntry();
        }
    }

    /**
     * Kind 7 returns CreationExtras.Key@, then the hash in hex, then the qualified name of
     * Application in angle brackets. For example, hash 255 gives
     * CreationExtras.Key@ff<android.app.Application>. A negative hash prints with a leading minus,
     * because Integer.toString keeps the sign.
     */
    @Override
    public final String toString() {
        switch (kind) {
        case 7: {
            int hash = hashCode();
            CharsKt.checkRadix(16);
            String hexDigits = Integer.toString(hash, 16);
            return "CreationExtras.Key@" + hexDigits + "<"
                    + Reflection.getOrCreateKotlinClass(Application.class).getQualifiedName() + ">";
        }
        default:
            return super.toString();
        }
    }

    /**
     * Each branch first fetches its provider's delegate. The getClass call there throws
     * NullPointerException if the delegate is null. Kinds without a case, such as 14, 16, 17, 20
     * and 29, fall to the default sample-period flag, whose fallback is 86400000.
     */
    @Override
    public final Object computeFlag() {
        switch (kind) {
        case 22: {
            ((PrimaryFlags) PrimaryFlagProvider.INSTANCE.delegate.get()).getClass();
            // The flag value is unboxed and boxed again, so a null flag value throws on unboxing.
            boolean enabled = (Boolean) PrimaryFlags.enabledFlag.get();
            return new Boolean(enabled);
        }
        case 23: {
            ((SecondaryFlags) SecondaryFlagProvider.INSTANCE.delegate.get()).getClass();
            boolean enabled = (Boolean) SecondaryFlags.enabledFlag.get();
            return new Boolean(enabled);
        }
        case 24: {
            List targets = MeasurementLists.entries;
            MeasurementFlagProvider.current.get().getClass();
            // When the flag is unset, this string flag falls back to the comma-separated list.
            return (String) MeasurementFlags.FACTORY.stringFlag(14,
                    "measurement.edpb.events_cached_in_no_data_mode",
                    "_f,_v,_cmp").get();
        }
        case 25: {
            List targets = MeasurementLists.entries;
            ((StringFlags) StringFlagProvider.INSTANCE.delegate.get()).getClass();
            return (String) StringFlags.valueFlag.get();
        }
        case 26: {
            List targets = MeasurementLists.entries;
            MeasurementFlagProvider.current.get().getClass();
            // The long flag falls back to 10000 and is narrowed to int, then returned as an
            // Integer. Values above Integer.MAX_VALUE wrap around.
            return (int) ((Long) MeasurementFlags.FACTORY.longFlag(68, 10000L,
                    "measurement.upload.max_conversions_per_day").get()).longValue();
        }
        case 28: {
            List targets = MeasurementLists.entries;
            MeasurementFlagProvider.current.get().getClass();
            return (String) MeasurementFlags.FACTORY.stringFlag(44,
                    "measurement.sgtm.service_upload_apps_list",
                    "").get();
        }
        default: {
            List targets = MeasurementLists.entries;
            MeasurementFlagProvider.current.get().getClass();
            Long period = (Long) MeasurementFlags.FACTORY.longFlag(29, 86400000L,
                    "measurement.monitoring.sample_period_millis").get();
            period.longValue();
            return period;
        }
        }
    }

    /**
     * These flag methods each return a constant true, whatever the kind.
     */
    @Override
    public final boolean catchNetworkCallbackTooManyRequestsException() {
        return true;
    }

    @Override
    public final boolean enableGoogleSignatureVerifierUidShortCircuit() {
        return true;
    }

    @Override
    public final boolean isPhoneRefinedFoldableAndTabletLogic() {
        return true;
    }

    @Override
    public final boolean providerinstallerDynamiteLoadingDisabled() {
        return true;
    }

    @Override
    public final boolean skipClientThrottlingDryrun() {
        return true;
    }

    @Override
    public final boolean useApiExceptionOnMissingFeature() {
        return true;
    }

    @Override
    public final Object toResult(Task t) throws ApiException, IOException {
        // Kind 13 turns a false result into an ApiException with status ERROR. Kind 17 wraps any
        // failure in IOException "SERVICE_NOT_AVAILABLE". The request error is logged only when
        // Log.DEBUG is enabled for "Rpc".
        switch (kind) {
        case 13:
            if (!((Boolean) t.getResult()).booleanValue()) {
                throw new ApiException(new Status(CommonStatusCodes.ERROR, "listener already unregistered"));
            }
            return null;
        case 17:
            if (t.isSuccessful()) {
                // On success the bundle is returned unchanged, and it may be null.
                return (Bundle) t.getResult();
            }
            if (Log.isLoggable("Rpc", Log.DEBUG)) {
                Log.d("Rpc", "Error making request: " + t.getException());
            }
            throw new IOException("SERVICE_NOT_AVAILABLE", t.getException());
        default:
            // Other kinds return a task already completed with the snapshot on success. A failed
            // task is handed to TaskFailure.propagate instead.
            TimeResultState state = TimeResultState.DEFAULT;
            if (t.isSuccessful()) {
                return Tasks.forResult((TimeSnapshot) t.getResult());
            } else {
                return TaskFailure.propagate(t);
            }
        }
    }

    @Override
    public final Task toBundleResult(Object o) {
        Bundle b = (Bundle) o;
        int h = MessengerRpc.lastRequestId;
        // A bundle with the google.messenger key becomes a null result. Any other bundle, or null
        // itself, is passed through in a completed task.
        if (b != null && b.containsKey("google.messenger")) {
            return Tasks.forResult(null);
        }
        return Tasks.forResult(b);
    }
}
