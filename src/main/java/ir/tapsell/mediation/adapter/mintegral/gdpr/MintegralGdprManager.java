/*
 * Forwards a user's GDPR consent choice to the Mintegral SDK through its MBridge factory
 * singleton.
 */
package ir.tapsell.mediation.adapter.mintegral.gdpr;

import android.app.Activity;
import android.content.Context;

import com.mbridge.msdk.out.MBridgeSDKFactory;

import ir.tapsell.mediation.gdpr.AdapterGdprManager;

import unnamed.op3;
import unnamed.rc4;

public final class MintegralGdprManager extends AdapterGdprManager<rc4> {

    /**
     * Fallback target for the consent call when setUserConsent receives a null activity.
     */
    private final Context context;

    public MintegralGdprManager(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void setUserConsent(Activity activity, boolean userConsent) {
        op3.e.l("Mintegral", "setUserConsent: " + userConsent);
        // The SDK takes consent as an integer flag, so true is sent as 1 and false as 0.
        MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(activity == null ? context : activity,
                userConsent ? 1 : 0);
    }

}
