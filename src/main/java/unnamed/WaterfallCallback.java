/*
 * Acts as a one-argument callback whose behaviour is chosen by a selector fixed at construction.
 * Each case casts the argument and the two stored objects to the types it expects, and then
 * returns UnitValue.a. The cases finish a fetch, pass on a response result, fail a data store
 * scope, handle a stop signal tied to a future, build waterfalls from responses, merge default
 * waterfalls and log a zone fetch error.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import ir.tapsell.mediation.ad.waterfall.Waterfall;
import ir.tapsell.mediation.network.model.WaterfallResponse;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;

/**
 * The selector picks the behaviour. first and second hold that case's receivers,
 * and every case returns the unit value.
 */
public final class WaterfallCallback extends dr1 implements a61 {
    /**
     * Values 0 to 5 pick an explicit case. Any other value runs the default case, which expects
     * first to be a zone id String.
     */
    public final int selector;
    public final Object first;
    public final Object second;

    @Override
    public final Object invoke(Object argument) {
        UnitValue unitValue = UnitValue.a;
        Object second = this.second;
        Object first = this.first;
        switch (this.selector) {
            case 0:
                Throwable cause = (Throwable) argument;
                FetchState fetchState = (FetchState) first;
                // A null cause means success, so the data source's result is handed to the fetch
                // state. Cancellation marks the state as cancelled, and any other throwable is
                // reported as a failure.
                if (cause == null) {
                    fetchState.a(((DataSource) second).E());
                } else if (cause instanceof CancellationException) {
                    fetchState.d = true;
                    CancellableTask cancellableTask = fetchState.b;
                    // Fields a, b and c are cleared only when cancel returns true; if the task has
                    // already finished, they keep their values.
                    if (cancellableTask != null && cancellableTask.b.cancel(true)) {
                        fetchState.a = null;
                        fetchState.b = null;
                        fetchState.c = null;
                    }
                } else {
                    fetchState.b(cause);
                }
                return unitValue;
            case 1:
                ResponseResult responseResult = (ResponseResult) argument;
                // Calling getClass acts as a null check: a null result throws NullPointerException
                // before anything is completed.
                responseResult.getClass();
                ((Completable) first).a(null);
                ((ResultConsumer) second).g(responseResult);
                return unitValue;
            case 2:
                Throwable failure = (Throwable) argument;
                ((ErrorHandler) first).invoke(failure);
                DataStoreCollector dataStoreCollector = (DataStoreCollector) ((ScopeHolder) second).c;
                dataStoreCollector.e(false, failure);
                // Fail every pending update that is still queued
                Object received;
                // Takes items from j until it returns null or a CompletedMarker. Each ScopedJob
                // gets the failure, or a CancellationException when the failure is null.
                do {
                    received = dataStoreCollector.j();
                    if (received instanceof CompletedMarker) {
                        received = null;
                    }
                    if (received != null) {
                        ((ScopedJob) received).b.c0(failure == null ? new CancellationException("DataStore scope was cancelled before updateData could complete") : failure);
                    }
                } while (received != null);
                return unitValue;
            case 3:
                Throwable stopCause = (Throwable) argument;
                // Only a StopException passes its a value to stop. The future is cancelled without
                // interruption whether or not stop was called.
                if (stopCause instanceof StopException) {
                    ((Stoppable) first).stop(((StopException) stopCause).a);
                }
                ((ListenableFuture) second).cancel(false);
                return unitValue;
            case 4:
                Map responses = (Map) argument;
                responses.getClass();
                WaterfallCallback callback = (WaterfallCallback) first;
                WaterfallMapper waterfallMapper = (WaterfallMapper) second;
                LinkedHashMap waterfalls = new LinkedHashMap(MapUtils.z(responses.size()));
                for (Map.Entry responseEntry : (Set<Map.Entry>) responses.entrySet()) {
                    // Builds each waterfall from the response's a field, the zone id key, its a()
                    // value and its b() value mapped through WaterfallMapper.b. The LinkedHashMap
                    // keeps the responses' iteration order.
                    waterfalls.put(responseEntry.getKey(), new Waterfall(((WaterfallResponse) responseEntry.getValue()).a, (String) responseEntry.getKey(), ((WaterfallResponse) responseEntry.getValue()).a(), WaterfallMapper.b(waterfallMapper, ((WaterfallResponse) responseEntry.getValue()).b())));
                }
                callback.invoke(waterfalls);
                return unitValue;
            case 5:
                Map defaults = (Map) argument;
                defaults.getClass();
                AnalyticsLogger analyticsLogger = AnalyticsLogger.e;
                analyticsLogger.c("Waterfall", "Default waterfall was captured for all zones", new EventParam[]{new EventParam("ZoneCount", defaults.size())});
                WaterfallStore waterfallStore = (WaterfallStore) ((WaterfallHolder) first).f;
                for (Map.Entry defaultEntry : (Set<Map.Entry>) defaults.entrySet()) {
                    // Existing entries win. A default is stored only for a key the store lacks, so
                    // a zone that already has a waterfall keeps it.
                    if (!waterfallStore.containsKey(defaultEntry.getKey())) {
                        waterfallStore.put(defaultEntry.getKey(), defaultEntry.getValue());
                    }
                }
                ((CaptureCompletionCallback) ((CallbackHolder) second).b).invoke();
                return unitValue;
            default:
                Throwable fetchError = (Throwable) argument;
                fetchError.getClass();
                AnalyticsLogger analyticsLogger2 = AnalyticsLogger.e;
                // Logs the error tagged with the zone id held in first, then signals the failure
                // through the holder's c callback.
                analyticsLogger2.h("Waterfall", "Error trying to fetch zoneId waterfall", fetchError, new EventParam[]{new EventParam("zoneId", (String) first)});
                CallbackHolder callbackHolder = (CallbackHolder) second;
                ((FetchFailureCallback) callbackHolder.c).invoke();
                return unitValue;
        }
    }

    public WaterfallCallback(Object first, int selector, Object second) {
        super(1);
        this.selector = selector;
        this.first = first;
        this.second = second;
    }
}
