package com.zalrodor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrodor.billing.purchase.Purchase;
import com.zalrodor.client.ListenerHolder;
import com.zalrodor.listener.ServiceEvent;
import com.zalrodor.listener.ServiceListener;
import com.zalrodor.provider.core.future.FutureResult;
import com.zalrodor.provider.data.model.Receipt;
import com.zalrodor.provider.view.bottomSheets.MasterBottomSheet;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

/** Plays a host app of the payment library: its listener and future, and the system that starts LauncherActivity. */
public final class Host {
    public final List<ServiceEvent> events = new ArrayList<>();
    public final CompletableFuture<FutureResult<Receipt>> future = new CompletableFuture<>();
    ActivityController<LauncherActivity> controller;

    public Host() {
        // The device shows the app's icon (the manifest's) beside the merchant's; Robolectric's package manager has none of its own.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getDrawable(app.getApplicationInfo().icon));
        ListenerHolder.getInstance().setListener(new ServiceListener() {
            @Override
            public void onEvent(ServiceEvent event) {
                events.add(event);
            }

            @Override
            public void onDestroyed() {
            }
        });
        ListenerHolder.getInstance().setFuture((CompletableFuture) future);
    }

    /** Launches the purchase as a host app does and starts the activity it asked for. */
    public LauncherActivity launch(Purchase purchase, Bundle extras) {
        Application app = RuntimeEnvironment.getApplication();
        extras.putSerializable(LauncherActivity.EXTRA_PURCHASE_REQUEST, purchase);
        LauncherActivity.Companion.launch(app, extras);
        Intent started = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(LauncherActivity.class, started).setup();
        return controller.get();
    }

    MasterBottomSheet sheet() {
        return (MasterBottomSheet) controller.get().getSupportFragmentManager().findFragmentByTag("MasterBottomSheet");
    }

    public Fragment screen(String tag) {
        MasterBottomSheet sheet = sheet();
        return sheet == null ? null : sheet.getChildFragmentManager().findFragmentByTag(tag);
    }

    String text(String tag, int id) {
        return ((TextView) screen(tag).requireView().findViewById(id)).getText().toString();
    }

    /** The rows of a list of the sheet, laid out as the screen shows them. */
    List<View> rows(String tag, int id) {
        RecyclerView list = screen(tag).requireView().findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** Runs the main thread and lets the server and the app's threads answer, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    void close() {
        if (controller != null && !controller.get().isDestroyed()) controller.pause().stop().destroy();
        ListenerHolder.getInstance().setListener(null);
        ListenerHolder.getInstance().setFuture(null);
    }
}
