/*
 * Runs Google sign-in through a credential API and passes the signed-in profile to native code.
 * newInstance must run first: it stores the activity, builds an ID-token option with a fresh
 * nonce, and creates the client that sign-out uses. signInWithGoogle wraps that option in a query,
 * chooses a provider by device type and API level, and hands the request to an executor and a
 * callback. handleSignInResult reads the profile from the returned credential, keeps the ID token,
 * and reads the account id from the token's payload before calling the native sign-in. All state
 * is static and shared across calls.
 */
package dev.norvanex.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.util.Base64;
import android.util.Log;

import dev.norvanex.lib.NorvanexActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import unnamed.CredentialCallback;
import unnamed.CredentialClient;
import unnamed.CredentialData;
import unnamed.CredentialFailure;
import unnamed.CredentialQuery;
import unnamed.CredentialResult;
import unnamed.CredentialSource;
import unnamed.DefaultCredentialClient;
import unnamed.FrameworkCredentialProvider;
import unnamed.IdTokenCredentialFactory;
import unnamed.IdTokenOption;
import unnamed.IdTokenProfile;
import unnamed.ListUtils;
import unnamed.ProviderFactory;
import unnamed.RequestOption;
import unnamed.SignInCancelListener;

public class GoogleUtils {
    public static String TAG = "norvanex_GoogleUtils";
    /**
     * Stored by newInstance. signInWithGoogle uses it as the host activity for the credential
     * request.
     */
    private static NorvanexActivity app;

    private static CredentialClient credentialManager;
    private static IdTokenOption googleIdOption;
    private static final int RC_SIGN_IN = 999;
    /**
     * Empty until a sign-in returns a non-empty ID token, and set back to empty by
     * signOutWithGoogle.
     */
    private static String googleToken = "";

    /**
     * The nonce is made once per call, so every sign-in request built from googleIdOption uses the
     * same nonce until newInstance runs again.
     */
    public static void newInstance(NorvanexActivity app) {
        GoogleUtils.app = app;
        String nonce = generateNonce();
        googleIdOption = new IdTokenOption(nonce);
        app.getApplicationContext();
        credentialManager = new DefaultCredentialClient(23);
    }
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
    /**
     * Returns a random version 4 UUID as a 36-character hyphenated string.
     */
    public static String generateNonce() {
        return UUID.randomUUID().toString();
    }
    public static String getGoogleToken() {
        return googleToken;
    }

    /**
     * A null result or an empty token ends the method without any native call. An exception
     * anywhere else, such as a credential that is not CredentialData, calls the native cancel
     * path.
     */
    public static void handleSignInResult(CredentialResult result) {
        try {
            if (result == null) {
                Log.e(TAG, "handleSignInResult: Credential result is null");
                return;
            }
            Bundle data = ((CredentialData) result.credential).data;
            IdTokenProfile googleIdTokenCredential = IdTokenCredentialFactory.fromBundle(data);
            String mail = googleIdTokenCredential.email;
            String name = googleIdTokenCredential.name;
            String idToken = googleIdTokenCredential.idToken;
            Uri profilePictureUri = googleIdTokenCredential.profilePictureUri;
            Log.e(TAG, "profilePictureUri");
            Log.e(TAG, String.valueOf(profilePictureUri));

            if (idToken == null || idToken.isEmpty()) {
                Log.e(TAG, "handleSignInResult: idToken is empty");
                return;
            }
            googleToken = idToken;
            // The account id falls back to the display name and is replaced by the token's "sub"
            // claim when it can be decoded. For example, a token "h.p.s" splits into three parts;
            // parts[1] is decoded as base64url JSON, so a payload {"sub":"42"} gives "42", and a
            // payload without "sub" keeps the name.
            String sub = name; // fallback
            try {
                // The dot is escaped because split takes a regular expression, and an unescaped
                // "." would match every character.
                String[] parts = idToken.split("\\.");
                if (parts.length > 1) {
                    // JWT payloads are base64url encoded
                    String payload = new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), StandardCharsets.UTF_8);
                    JSONObject payloadJson = new JSONObject(payload);
                    sub = payloadJson.optString("sub", name);
                }
            } catch (Exception e) {
                Log.e(TAG, "Failed to parse Google ID token", e);
            }

            // A null picture URI is passed as an empty string, so the native side always gets a
            // non-null path.
            signInWithGoogleNative(sub, mail, name, profilePictureUri == null ? "" : profilePictureUri.toString());
        } catch (Exception e) {
            Log.e(TAG, "Unexpected error in handleSignInResult", e);
            signInWithGoogleCancelledNative();
        }
    }


    public static native void signInWithGoogleCancelledNative();

    public static native void signInWithGoogleNative(String id, String mail, String name, String path);

    public static void signInWithGoogle(final String request) throws PackageManager.NameNotFoundException {
        final NorvanexActivity activity = app;
        ArrayList options = new ArrayList<>();
        options.add(googleIdOption);
        List optionList = ListUtils.copyOf(options);
        CredentialQuery credentialRequest = new CredentialQuery(optionList);
        Log.e(TAG, "Request: Google sign-in was cancelled. 1");
        // The cancel listener is attached to this signal before the signal goes to the provider
        // with the request.
        CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(new SignInCancelListener());
        // A new cached thread pool is created on each sign-in call, and the provider runs its
        // callback work on it.
        ExecutorService executor = Executors.newCachedThreadPool();
        final CredentialCallback callback = new CredentialCallback(5);
        executor.getClass();
        CredentialSource provider;
        ProviderFactory providerFactory = new ProviderFactory(activity, 10);
        if ((Object) credentialRequest == "androidx.credentials.TYPE_CLEAR_RESTORE_CREDENTIAL") {
            provider = providerFactory.createDefaultProvider();
        } else {
            for (RequestOption option : (List<RequestOption>) optionList) {
            }
            final Context context = providerFactory.context;
            // TV devices (leanback) and automotive devices always use the default provider,
            // whatever their API level.
            if (context.getPackageManager().hasSystemFeature("android.software.leanback") ||
                    context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                provider = providerFactory.createDefaultProvider();
            } else {
                // On API 34 and later, the framework provider is used if the device reports it as
                // available, and otherwise the default provider is used. On API 33 and below, the
                // default provider is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    FrameworkCredentialProvider frameworkProvider = new FrameworkCredentialProvider(context);
                    provider = null;
                    if (frameworkProvider.isAvailableOnDevice()) {
                        provider = frameworkProvider;
                    }
                    if (provider == null) {
                        provider = providerFactory.createDefaultProvider();
                    }
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
                    provider = providerFactory.createDefaultProvider();
                } else {
                    provider = null;
                }
            }
        }
        // When no provider was chosen, the request is never sent, and the same callback receives a
        // CredentialFailure.
        if (provider != null) {
            provider.onGetCredential(activity, credentialRequest, cancellationSignal, executor, callback);
        } else {
            CredentialFailure failure = new CredentialFailure("getCredentialAsync no provider dependencies found - please ensure the desired provider dependencies are added", 3);
            callback.onError(failure);

        }

    }

    /**
     * Relies on newInstance having set credentialManager. The stored token is cleared right after
     * the clear call is made.
     */
    public static void signOutWithGoogle(final String request) {
        credentialManager.clearCredentialState();
        googleToken = "";
    }
}
