/*
 * Connects native game code to a LiveKitClient voice-chat client through static entry points that
 * share one controller and one client, both created by init(). Commands that change room state
 * (room mute, microphone, participant mute, user queries) are posted to the activity's UI thread.
 * Events go the other way: the constructor hands the controller to the client through setCtr, and
 * the participant and speaker methods pass their strings to native methods. init must run before
 * requestPermission, haveVoiceChatPermission and onRequestPermissionsResult, because those read
 * instance without a null check.
 */
package dev.norvanex.app;

import android.content.pm.PackageManager;
import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LiveKitController {
    private static final String TAG = "LiveKitController";
    private static LiveKitController instance;
    /**
     * Static, but assigned by the constructor, so every static method works on whichever client
     * the most recent controller created.
     */
    private static LiveKitClient liveKitClient;
    private final AppActivity appActivity;
    /**
     * Set by hasAudioPermissions (only to true) and by onRequestPermissionsResult (to true or
     * false).
     */
    private boolean havePermission = false;
    /**
     * onRequestPermissionsResult ignores results that carry any other request code.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 1001;

    /**
     * Read and written under the class lock, so overlapping disconnect calls let only the first
     * one through.
     */
    private static volatile boolean isDisconnecting = false;

    public LiveKitController(AppActivity activity) {
        this.appActivity = activity;
        this.liveKitClient = new LiveKitClient(activity);
        this.liveKitClient.setCtr(this);
    }

    public static void init(AppActivity activity) {
        // Only the first call creates the controller; later calls with another activity are
        // ignored and keep the first one.
        if (instance == null) {
            instance = new LiveKitController(activity);
        }
    }

    public static void requestPermission()
    {
        String[] permissions = new String[]{android.Manifest.permission.RECORD_AUDIO};
        // The grant arrives later, not from this call; onRequestPermissionsResult records it when
        // it is called with this request code.
        instance.appActivity.requestPermissions(permissions, REQUEST_CODE_PERMISSIONS);
    }

    public static boolean haveVoiceChatPermission() {
        return instance.hasAudioPermissions();
    }

    private boolean hasAudioPermissions() {
        // Checks the live grant each time; a denial returns false but leaves havePermission as it
        // was.
        if (appActivity.checkSelfPermission(
                android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED  ) {
            return false;
        }
        havePermission = true;
        return true;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // Starts true, so an empty grantResults array, as Android gives for a cancelled
            // request, counts as granted; {GRANTED, DENIED} gives false.
            boolean granted = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    granted = false;
                }
            }
            instance.havePermission = granted;
        }
    }

    public static void connect(String token){
        Log.w("LiveKitController","public synchronized void connect");
        // Runs on the caller's thread and needs no readiness check, only an existing client.
        if (liveKitClient != null) {
            liveKitClient.connect(token);
        } else {
            Log.e(TAG, "LiveKitClient not initialized");
        }
    }

    public static void disconnect() {
        Log.w("LiveKitController","synchronized void disconnect()");
        // The check and the set happen under one lock, so a second caller returns at once instead
        // of waiting for the first disconnect to finish.
        synchronized (LiveKitController.class) {
            if (isDisconnecting) {
                Log.w(TAG, "Disconnect already in progress");
                return;
            }
            isDisconnecting = true;
        }
        try {
            if (liveKitClient != null) {
                liveKitClient.disconnect();
            }
        } finally {
            // Done in finally so an exception from the client still clears the flag and later
            // disconnects are not refused forever.
            synchronized (LiveKitController.class) {
                isDisconnecting = false;
            }
        }
    }

    public static void setRoomMute(boolean enabled) {
        if(isReady()){
            // The lambda runs later on the UI thread and reads the static client at that time, not
            // at the time of the check.
            instance.appActivity.runOnUiThread(() -> liveKitClient.setRoomMute(enabled));
        }
    }

    public static void getUsersInRoom() {
        // Needs only initialisation, not a ready client, unlike setRoomMute and
        // setMicrophoneEnabled.
        if (instance != null && liveKitClient != null ) {
            instance.appActivity.runOnUiThread(() -> liveKitClient.getUsersInRoom());
        }
    }

    public static void clearMutedParticipants() {
        // Runs directly on the caller's thread, with no UI-thread post and no checks.
        liveKitClient.clearMutedParticipants();
    }

    public static void setMicrophoneEnabled(boolean enabled) {
        if(isReady()){
            instance.appActivity.runOnUiThread(() -> liveKitClient.setMicrophoneEnabled(enabled));
        }
    }

    /**
     * Returns true only when a client exists and reports ready, and logs which case applied.
     */
    public static boolean isConnecte() {
        if(liveKitClient == null){
            Log.w(TAG,"liveKitClient == null");
            return  false;
        }
        if(!liveKitClient.isReady()){
            Log.w(TAG,"!liveKitClient.isReady is false");
            return  false;
        }
        Log.w(TAG,"liveKitClient is ready");
        return  true;
    }
    public static boolean isReady() {
        Log.w(TAG,"liveKitClient check isReady()");

        // Gives the same answer as isConnecte, plus one extra log line.
        if(LiveKitController.isConnecte()){
            return  true;
        }else {
            return false;
        }
    }

    public static void muteParticipant(String identity) {
        // Needs only non-null instance and client, not a ready connection; unmuteParticipant
        // follows the same rule.
        if(liveKitClient!= null && instance !=null) instance.appActivity.runOnUiThread(() -> liveKitClient.muteParticipant(identity));
    }

    public static void unmuteParticipant(String identity) {
        if(liveKitClient!= null && instance !=null) instance.appActivity.runOnUiThread(() -> liveKitClient.unmuteParticipant(identity));
    }

    public void onParticipantConnected(String identity) {
        onParticipantConnectedNative(identity);
    }

    public void onParticipantDisconnected(String identity) {
        onParticipantDisconnectedNative(identity);
    }

    public void onActiveSpeakersChanged(String speakers) {
        onActiveSpeakersChangedNative(speakers);
    }

    /**
     * Unlike the static setMicrophoneEnabled, this runs on the caller's thread and skips the
     * readiness check.
     */
    public void enableMicrophone(boolean enable) {
        if(liveKitClient!= null) liveKitClient.enableMicrophone(enable);
    }

    // Reads the user list on the UI thread and waits up to two seconds for it
    public static String getConnectedUsers() {

        // Returns an empty string when init has not run, without touching the UI thread.
        if (liveKitClient == null || instance == null) {
            return "";
        }

        // A one-element array lets the lambda store a result that this thread reads once the latch
        // opens.
        final String[] userStrArr = {""};
        CountDownLatch latch = new CountDownLatch(1);

        // When called on the UI thread itself, runOnUiThread runs the lambda at once, so the latch
        // is already open before the wait.
        instance.appActivity.runOnUiThread(() -> {
            try {
                userStrArr[0] = liveKitClient.getConnectedUsers();
            } finally {
                // Counted down in finally so the waiting thread is released even if the client
                // throws.
                latch.countDown();
            }
        });

        try {
            // After two seconds without an answer, the method returns whatever the array holds,
            // normally the initial empty string.
            if (!latch.await(2, TimeUnit.SECONDS)) {
                Log.w(TAG, "getConnectedUsers timed out waiting for UI thread");
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag that await cleared, so callers further up can still see
            // it.
            Thread.currentThread().interrupt();
            Log.e(TAG, "getConnectedUsers interrupted", e);
        }

        return userStrArr[0];
    }


    /**
     * Implemented in native code; called by onParticipantConnected, as the other two are by their
     * matching instance methods.
     */
    public static native void onParticipantConnectedNative(String identity);

    public static native void onParticipantDisconnectedNative(String identity);

    public static native void onActiveSpeakersChangedNative(String speakers);
}
