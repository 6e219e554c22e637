/*
 * Deferred ad-loading step for Tapsell mediation adapters: invoke switches on mode and runs one
 * flow, and each constructor packs its arguments into the shared fields holder, payload, extra,
 * adId and listener in the layout that flow casts them back from. Modes 1, 2 and the default start
 * requests whose results go to NativeBannerProvider or FullScreenAdProvider callbacks; modes 0, 3
 * and 5 store an already loaded ad in an adapter map and report it; mode 4 wires a preroll loader
 * into a player. Every branch returns UnitValue.INSTANCE.
 */
package unnamed;

import android.content.Context;

import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import ir.tapsell.mediation.adapter.legacy.adaptation.FullScreenAdProvider$requestForAd$1$2;
import ir.tapsell.mediation.adapter.legacy.adaptation.ntv.NativeBannerProvider$requestNewAd$1$1;
import ir.tapsell.mediation.adapter.legacy.adaptation.ntv.NativeBannerProvider$requestNewAds$1$1;
import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellAdRequestOptions;
import ir.tapsell.sdk.models.SdkPlatformEnum;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager;
import ir.tapsell.sdk.nativeads.TapsellNativeVideoAd;
import ir.tapsell.sdk.preroll.ima.ImaAdsLoader;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TapsellAdLoadTask extends LambdaBase implements ZeroArgFunction {
    public final String adId;
    public final Object extra;
    public final Object payload;
    public final int mode;
    public final AdResultListener listener;
    public final Object holder;

    /**
     * Fixed to mode 2: the adapter goes into holder, the id list into extra and the Context into
     * payload.
     */
    public TapsellAdLoadTask(NativeBannerAdapter mediationFullScreenAdLoader, List bidAdIds, Context context, String mediationPayload, AdLoadListener mediationLoaderListener) {
        super(0);
        mode = 2;
        holder = mediationFullScreenAdLoader;
        extra = bidAdIds;
        payload = context;
        adId = mediationPayload;
        listener = mediationLoaderListener;
    }

    /**
     * Puts the Context into payload as mode 1 and the default expect; holder must then be a
     * NativeBannerAdapter for mode 1 or a FullScreenAdapter for the default, or invoke throws
     * ClassCastException.
     */
    public TapsellAdLoadTask(Context context, String mediationPayload, Object mediationFullScreenAdLoader, AdLoadListener mediationLoaderListener, String adId, int mode) {
        super(0);
        this.mode = mode;
        this.payload = context;
        this.adId = mediationPayload;
        this.holder = mediationFullScreenAdLoader;
        this.listener = mediationLoaderListener;
        this.extra = adId;
    }

    /**
     * Fixed to mode 3: the adapter goes into payload and the native video ad into holder.
     */
    public TapsellAdLoadTask(NativeVideoAdapter mediationNativeVideoAdLoader, String mediationPayload, String adId, TapsellNativeVideoAd tapsellAd, AdResultListener mediationLoaderListener) {
        super(0);
        mode = 3;
        payload = mediationNativeVideoAdLoader;
        this.adId = mediationPayload;
        extra = adId;
        holder = tapsellAd;
        listener = mediationLoaderListener;
    }

    /**
     * Fixed to mode 4: the preroll adapter goes into extra, the IMA loader into payload and the
     * view group into holder.
     */
    public TapsellAdLoadTask(AdResultListener mediationNativeBillboardAdLoader, String adId, PrerollAdapter mediationPayload, ImaAdsLoader imaAdsLoader, androidx.media3.ui.l adViewGroup) {
        super(0);
        mode = 4;
        listener = mediationNativeBillboardAdLoader;
        this.adId = adId;
        extra = mediationPayload;
        payload = imaAdsLoader;
        holder = adViewGroup;
    }

    /**
     * Lays fields out for modes 0 and 5: the first string becomes adId, the value those modes test
     * for null, the adId argument goes into holder as the adapter, and tapsellAd into payload.
     */
    public TapsellAdLoadTask(String mediationPayload, Object adId, AdResultListener mediationLoaderListener, String extra, String tapsellAd, int mode) {
        super(0);
        this.mode = mode;
        this.adId = mediationPayload;
        this.holder = adId;
        this.listener = mediationLoaderListener;
        this.extra = extra;
        this.payload = tapsellAd;
    }

    @Override
    public Object invoke() {
        UnitValue result;
        switch (mode) {
            case 1:
                TapsellNativeBannerManager.getAd(
                        (Context) payload,
                        adId,
                        SdkPlatformEnum.MEDIATION,
                        PlatformFactory.create(MediationSdkInfo.DEFAULT),
                        new NativeBannerProvider$requestNewAd$1$1(
                                (NativeBannerAdapter) holder,
                                (AdLoadListener) listener,
                                (String) extra,
                                adId
                        ));
                return UnitValue.INSTANCE;

            // Records every requested id on the adapter before the request starts, then asks for
            // as many ads as there are ids, e.g. three ids request three ads.
            case 2:
                ((NativeBannerAdapter) holder).requestedAdIds.addAll((List) extra);
                TapsellNativeBannerManager.getMultipleAds(
                        (Context) payload,
                        adId,
                        ((List) extra).size(),
                        SdkPlatformEnum.MEDIATION,
                        PlatformFactory.create(MediationSdkInfo.DEFAULT),
                        new NativeBannerProvider$requestNewAds$1$1(
                                (NativeBannerAdapter) holder,
                                (AdLoadListener) listener,
                                adId
                        ));
                return UnitValue.INSTANCE;

            // Keyed by adId in a LinkedHashMap, so loading the same id again replaces the entry
            // but keeps its original position.
            case 3:
                ((LinkedHashMap) ((NativeVideoAdapter) payload).loadedAds).put(
                        adId,
                        new LoadedNativeAd(
                                (String) extra,
                                (TapsellNativeVideoAd) holder
                        ));
                ((MediationAdListener) listener).onAdLoaded(adId);
                return UnitValue.INSTANCE;

            case 4:
                PrerollAdapter mediationPayload = (PrerollAdapter) extra;
                ImaAdsLoader imaAdsLoader = (ImaAdsLoader) payload;
                // The loader is registered under adId before the player holder for that id is
                // looked up.
                mediationPayload.adsLoaders.put(adId, imaAdsLoader);
                PlayerHolder mediaSource = MapLookups.getValue(mediationPayload.playerHolders, adId);

                androidx.media3.ui.l adViewGroup = (androidx.media3.ui.l) holder;
                // The factory is built from the view group's Context and inserts ads locally
                // through the loader and the view group.
                DefaultMediaSourceFactory factory = new DefaultMediaSourceFactory(adViewGroup.getContext())
                        .setLocalAdInsertionComponents(new AdsLoaderProvider(imaAdsLoader), new AdViewProviderAdapter(adViewGroup));
                mediaSource.setMediaSourceFactory(factory);
                // The listener hears of the load once the loader is registered and the media
                // source factory is attached, so it can play the ad at once.
                ((MediationAdListener) listener).onAdLoaded(adId);
                return UnitValue.INSTANCE;
            case 5:
                // Stores the returned ad id, or reports a failure when none was returned.
                String errorMessageNullAvailable = adId;
                // result stays null to mark the failure path and is set only after the ad is
                // stored and reported.
                result = null;
                if (errorMessageNullAvailable != null) {
                    String adIdNullAvailable = (String) payload;
                    Map map = ((FullScreenAdapter) holder).loadedAds;
                    // Keyed by extra, the id the listener hears about, pairing the payload string
                    // with the non-null adId value.
                    map.put(extra,
                            new LoadedFullScreenAd(
                                    adIdNullAvailable,
                                    errorMessageNullAvailable
                            ));

                    ((MediationAdListener) listener).onAdLoaded((String) extra);

                    result = UnitValue.INSTANCE;
                }

                // E.g. a null adId skips storing and sends "Ad id is null" for extra in place of
                // onAdLoaded.
                if (result == null) {
                    ((MediationAdListener) listener).onAdFailed(
                            (String) extra,
                            "Ad id is null"
                    );
                }
                return UnitValue.INSTANCE;

            case 0:
                // Stores the returned ad id, or reports a failure when none was returned.
                String errorMessageRequest = adId;
                result = null;
                // Differs from mode 5 in using the native adapter's map and, on failure, also
                // posting a NativeAdTask for extra.
                NativeAdAdapter adapter = (NativeBannerAdapter) holder;
                if (errorMessageRequest != null) {
                    String adIdRequest = (String) payload;
                    Map map = (LinkedHashMap) adapter.loadedAds;
                    map.put(extra,
                            new LoadedNativeAd(
                                    adIdRequest,
                                    errorMessageRequest
                            ));

                    ((MediationAdListener) listener).onAdLoaded((String) extra);

                    result = UnitValue.INSTANCE;
                }

                if (result == null) {
                    ((MediationAdListener) listener).onAdFailed(
                            (String) extra,
                            "Ad id is null"
                    );
                    TaskRunner.post(new NativeAdTask(adapter, (String) extra, 1));
                }
                return UnitValue.INSTANCE;

            default:
                // Tags the request with the MEDIATION platform and the default SDK info before
                // asking Tapsell for a full-screen ad.
                TapsellAdRequestOptions ro = new TapsellAdRequestOptions();
                ro.setSdkPlatform(SdkPlatformEnum.MEDIATION);
                ro.setDevPlatform(PlatformFactory.create(MediationSdkInfo.DEFAULT));
                Tapsell.requestAd(
                        (Context) payload,
                        adId,
                        ro,
                        new FullScreenAdProvider$requestForAd$1$2(
                                (FullScreenAdapter) holder,
                                (AdLoadListener) listener,
                                (String) extra,
                                adId
                        ));
                return UnitValue.INSTANCE;
        }
    }
}
