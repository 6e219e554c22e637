/*
 * Bridges Google Sign-In to native game code through static state. newInstance builds the sign-in
 * options and client for the activity, and signInWithGoogle launches the sign-in screen with
 * request code 999. The activity must forward its results to onActivityResult, which matches that
 * code and passes the completed task to handleSignInResult. On success three account values go to
 * the native method, and on ApiException only a warning is logged. getGoogleToken reads the last
 * signed-in account without starting any flow.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GoogleUtils {

    private static String TAG = "cocos2dx_utils";
    private static Cocos2dxActivity app = null;
    static GoogleSignInOptions gso;
    static GoogleSignInClient gsc;


    public static void newInstance(Cocos2dxActivity activity)
    {
        app = activity;

        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.k);
                builder.b();
        gso = builder.build();

        gsc = GoogleSignIn.getClient(app, gso);

    }

    public static void signInWithGoogle(String type)
    {
        // gsc is set only by newInstance, so that must run before this.
        Intent signInIntent = gsc.getSignInIntent();
        app.startActivityForResult(signInIntent, 999);
    }



    public static void signOutWithGoogle(String type)
    {
        gsc.t();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The same 999 used in signInWithGoogle ties this result back to the sign-in launch; any
        // other request code is ignored here.
        if (requestCode == 999) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    public static void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // The three values are passed in the order of the native parameters: token, email,
            // name.
            signInWithGoogleNative(account.z(), account.o(),  account.p());
        } catch (ApiException e) {
            Log.w(TAG, "signInResult:failed code=" + e.b());
        }
    }

    public static native void signInWithGoogleNative(String token, String email, String name);


    public static String getGoogleToken()
    {
        GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(app);
        if (acct == null)
        {
            // An empty string, not null, is returned when no account has signed in, so callers
            // always get a String.
            return "";
        }

        return acct.z();
    }


}
