/*
 * Bridges Google sign-in between the hosting activity and native game code. newInstance stores the
 * activity and builds the options and client that the sign-in and sign-out calls use, so it must
 * run first. signInWithGoogle starts the intent from signInClient with request code 999.
 * onActivityResult picks out that code and hands the resulting task to handleSignInResult. That
 * method passes three values read from the account to native code, or logs the failure status
 * code.
 */
package org.norvanex.app;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.a_2;

import org.norvanex.lib.NorvanexActivity;

import w2.h_2;
import X1.b_2;

public class GoogleUtils {
    private static String TAG = "cocos2dx_utils";
    private static NorvanexActivity app;
    static GoogleSignInOptions signInOptions;
    static com.google.android.gms.auth.api.signin.b_2 signInClient;


    /**
     * Declared native, so its library must be loaded before handleSignInResult first calls it, or
     * the call throws UnsatisfiedLinkError.
     */
    public static native void signInWithGoogleNative(String token, String id, String name);

    public static void signInWithGoogle(String arg) {

        Intent signInIntent = signInClient.v();
        app.startActivityForResult(signInIntent, 999);

    }

    public static void signOutWithGoogle(String arg) {
        signInClient.x();
    }

    /**
     * completedTask.l throws b_2 when the task failed, so native code is called only when an
     * account comes back.
     */
    public static void handleSignInResult(h_2<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.l(b_2.class);

            signInWithGoogleNative(account.w(), account.f(), account.h());

        } catch (b_2 e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w(TAG, "signInResult:failed code=" + e.b());
        }
    }

    /**
     * Returns the same value that handleSignInResult passes first to native code, read from the
     * account that a_2.c gives for app; with no account it returns "" rather than null.
     */
    public static String getGoogleToken() {
        GoogleSignInAccount account = a_2.c(app);
        if (account == null)
            return "";

        return account.w();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code is ignored, so every activity result can be passed here without
        // filtering.
        if (requestCode == 999)
            handleSignInResult(a_2.d(data));

    }

    public static void newInstance(NorvanexActivity context) {
        app = context;

        signInOptions = new GoogleSignInOptions.a_2(GoogleSignInOptions.l)
                .b()
                .a();
        signInClient = a_2.a(app,signInOptions);

    }
}
