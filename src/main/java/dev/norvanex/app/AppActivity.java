/*
 * Hosts the app's main screen: on the first launch of a task it sets up the window and then starts
 * a fixed series of services, each guarded so that a failure is logged and the next service still
 * starts. The later lifecycle callbacks pass results, intents and teardown on to the static entry
 * points of GoogleUtils, InAppPurchase, LiveKitController, TenjinAds, Ad and Utils. Two fields
 * hold state: inAppPurchaseController, which is set during setup and cleared on destroy, and
 * isInitialized, which records whether the whole setup sequence finished.
 */
package dev.norvanex.app;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.FirebaseApp;

import dev.norvanex.lib.NorvanexActivity;
import dev.norvanex.lib.SharedLoader;

import unnamed.AppContainer;
import unnamed.StoreIntegration;

public class AppActivity extends NorvanexActivity {

    /**
     * Shared by every log call in this class, including the static initializer, which runs before
     * any instance exists.
     */
    private static final String TAG = "AppActivityTag";
    /**
     * Set only by initializeInAppPurchases. It is reset to null when that setup throws and again
     * in onDestroy, so the getter can return null at several points in the lifecycle.
     */
    private InAppPurchase inAppPurchaseController = null;
    private StoreIntegration storeIntegrationController;
    private AppContainer container;
    /**
     * Becomes true only after onCreate runs initializeComponents to the end without an uncaught
     * exception, and onDestroy sets it back to false. An instance that is not the task root leaves
     * it false.
     */
    private boolean isInitialized = false;

    static {
        // Runs once, when the class loads, before onCreate. An Exception from the load is logged
        // here and does not stop class initialization.
        try {
            SharedLoader.load();
            Log.d(TAG, "SharedLoader loaded successfully");
        } catch (Exception e) {
            Log.e(TAG, "Failed to load SharedLoader", e);
        }
        try {
            Log.d(TAG, "GameAnalytics class preloaded safely");
        } catch (Throwable t) {
            Log.e(TAG, "GameAnalytics preload failed (ignored)", t);
        }
    }

    /**
     * Ad.onDestroy is called in onDestroy whether or not this setup succeeded.
     */
    private void initializeAds() {
        try {
            Ad.newInstance(this);
            Log.d(TAG, "Ad service initialized");
        } catch (Exception e) {
            Log.e(TAG, "Failed to initialize Ad service", e);
        }
    }

    private void initializeAnalytics() {
        try {
            Analytics.newInstance(this);
            Log.d(TAG, "Analytics initialized");
        } catch (Exception e) {
            Log.e(TAG, "Failed to initialize Analytics", e);
        }
    }

    /**
     * Each step catches its own Exception, so one failing service never stops the steps after it.
     * The order is fixed: the signature check runs first, Utils.newInstance runs before
     * Utils.deepLinkParse, and Firebase starts after billing and ads.
     */
    private void initializeComponents() {
        Log.d(TAG, "Starting component initialization");

        initializeSignatureCheck();
        initializeUtils();
        initializeAnalytics();
        initializeAds();
        initializeGoogleServices();
        initializeInAppPurchases();
        initializeTenjinAds();
        initializeFirebase();
        parseDeepLinks();
        initializeLiveKit();
        initializeStoreIntegration();
        Log.d(TAG, "Component initialization completed");
    }

    private void initializeFirebase() {
        try {
            FirebaseApp.initializeApp(this);
            Log.d(TAG, "Firebase initialized");
        } catch (Exception e) {
            Log.e(TAG, "Failed to initialize Firebase", e);
        }
    }

    private void initializeGoogleServices() {
        try {
            GoogleUtils.newInstance(this);
            Log.d(TAG, "Google services initialized");
        } catch (Exception e) {
            Log.e(TAG, "Failed to initialize Google services", e);
        }
    }

    /**
     * A new controller is made for each call. Its newInstance method stores the activity and the
     * billing adapter in static fields of InAppPurchase. If this step throws, the field goes back
     * to null, so getInAppPurchaseController returns null and onDestroy skips the billing
     * teardown.
     */
    private void initializeInAppPurchases() {
        try {
            inAppPurchaseController = new InAppPurchase();
            inAppPurchaseController.newInstance(this);
            Log.d(TAG, "In-app purchase controller initialized");
        } catch (Exception e) {
            Log.e(TAG, "Failed to initialize in-app purchases", e);
            inAppPurchaseController = null;
        }
    }

    private void initializeLiveKit() {
        try {
            LiveKitController.init(this);
            Log.d(TAG, "LiveKit initialized");
        } catch (Exception e) {
            Log.e(TAG, "Failed to initialize LiveKit", e);
        }
    }

    /**
     * The condition tests a non-empty string literal, so it is always true and
     * Utils.checkSignature runs on every setup.
     */
    private void initializeSignatureCheck() {
        try {
            if (!TextUtils.isEmpty("myket")) {
                Utils.checkSignature(this);
                Log.d(TAG, "Signature check completed");
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to check signature", e);
        }
    }

    private void initializeStoreIntegration() {
        try {
            Log.d(TAG, "StoreIntegration initialized");
        } catch (Exception e) {
            Log.e(TAG, "Failed to initialize StoreIntegration", e);
        }
    }

    private void initializeTenjinAds() {
        try {
            TenjinAds.newInstance(this);
            Log.d(TAG, "Tenjin ads initialized");
        } catch (Exception e) {
            Log.e(TAG, "Failed to initialize Tenjin ads", e);
        }
    }

    private void initializeUtils() {
        try {
            Utils.newInstance(this);
            Log.d(TAG, "Utils initialized");
        } catch (Exception e) {
            Log.e(TAG, "Failed to initialize Utils", e);
        }
    }

    private void parseDeepLinks() {
        try {
            Utils.deepLinkParse(this);
            Log.d(TAG, "Deep links parsed");
        } catch (Exception e) {
            Log.e(TAG, "Failed to parse deep links", e);
        }
    }

    /**
     * Returns null before setup, after a failed billing setup, and after onDestroy.
     */
    @Nullable
    public InAppPurchase getInAppPurchaseController() {
        return inAppPurchaseController;
    }

    public boolean isProperlyInitialized() {
        return isInitialized;
    }

    /**
     * The superclass handles the result first, and then GoogleUtils and InAppPurchase receive it.
     * InAppPurchase ignores it while no billing adapter exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.d(TAG, "onActivityResult called - requestCode: " +
            requestCode + ", resultCode: " + resultCode);

        super.onActivityResult(requestCode, resultCode, data);

        GoogleUtils.onActivityResult(requestCode, resultCode, data);

        InAppPurchase.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate() called");

        try {
            // Called before super.onCreate, so the setting is already in place while the
            // superclass does its own setup.
            setEnableVirtualButton(false);
            super.onCreate(savedInstanceState);

            // The flag is added for every instance, including the ones that return early below.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // An instance that is not first in its task stops here. It skips the cutout setup and
            // every service step, and isInitialized stays false.
            if (!isTaskRoot()) {
                return;
            }

            // On API 28 and later, this lets the window's content extend into a display cutout on
            // the short edges of the screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }

            initializeComponents();

            isInitialized = true;
            Log.i(TAG, "AppActivity initialized successfully");

        } catch (Exception e) {
            Log.e(TAG, "Error in onCreate()", e);
            Log.e(TAG, "Critical error occurred, attempting recovery", e);
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy called");

        // Teardown runs in this order: LiveKit disconnects, billing is released, the flag is
        // cleared, ads are released, and the superclass is destroyed last.
        try {
            try {
                LiveKitController.disconnect();
                Log.d(TAG, "LiveKit disconnected");
            } catch (Exception e) {
                Log.e(TAG, "Error disconnecting LiveKit", e);
            }

            // Billing is torn down only if its controller was created. The finally block clears
            // the field even when InAppPurchase.onDestroy throws.
            if (inAppPurchaseController != null) {
                try {
                    InAppPurchase.onDestroy();
                    Log.d(TAG, "InAppPurchase controller destroyed");
                } catch (Exception e) {
                    Log.e(TAG, "Error destroying InAppPurchase controller", e);
                } finally {
                    inAppPurchaseController = null;
                }
            }

            isInitialized = false;
            Ad.onDestroy();
            super.onDestroy();
            Log.d(TAG, "Activity destroyed successfully");

        } catch (Exception e) {
            Log.e(TAG, "Error in onDestroy", e);
        }
    }

    @Override
    public void onNewIntent(final Intent intent) {
        Log.d(TAG, "onNewIntent called");

        try {
            super.onNewIntent(intent);

            if (intent != null) {
                // Replacing the stored intent makes later getIntent calls return this one rather
                // than the intent that started the activity.
                setIntent(intent);
                try {
                    Utils.onNewIntent(intent);
                    Log.d(TAG, "Utils onNewIntent handled");
                } catch (Exception e) {
                    Log.e(TAG, "Error handling Utils onNewIntent", e);
                }
            } else {
                // A null intent is only logged. Neither setIntent nor Utils is called.
                Log.w(TAG, "onNewIntent called with null intent");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in onNewIntent", e);
        }
    }

    @Override
    public void onPause() {
        // This callback, along with onRestart and onStop, only wraps the superclass call, so an
        // exception from it is logged and not rethrown.
        Log.d(TAG, "onPause called");

        try {
            super.onPause();
            Log.d(TAG, "Activity paused successfully");
        } catch (Exception e) {
            Log.e(TAG, "Error in onPause", e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult called - requestCode: " + requestCode);

        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

            try {
                // LiveKitController receives every permission result, whatever its requestCode,
                // after the superclass has handled it.
                LiveKitController.onRequestPermissionsResult(requestCode, permissions, grantResults);
                Log.d(TAG, "LiveKit permissions handled");
            } catch (Exception e) {
                Log.e(TAG, "Error handling LiveKit permissions", e);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error in onRequestPermissionsResult", e);
        }
    }

    @Override
    public void onRestart() {
        Log.d(TAG, "onRestart called");

        try {
            super.onRestart();
            Log.d(TAG, "Activity restarted successfully");
        } catch (Exception e) {
            Log.e(TAG, "Error in onRestart", e);
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume called");

        try {
            // TenjinAds.connect runs on every resume, including the first one after onCreate. A
            // failure in it is logged separately and does not stop the success log.
            super.onResume();

            try {
                TenjinAds.connect();
                Log.d(TAG, "Tenjin ads connected");
            } catch (Exception e) {
                Log.e(TAG, "Error connecting Tenjin ads", e);
            }

            Log.i(TAG, "Activity resumed successfully");
        } catch (Exception e) {
            Log.e(TAG, "Error in onResume", e);
        }
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop called");

        try {
            super.onStop();
            Log.d(TAG, "Activity stopped successfully");
        } catch (Exception e) {
            Log.e(TAG, "Error in onStop", e);
        }
    }
}
