package com.adivery.sdk;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Adivery SDK's banner view: loadAd() fills it with a banner of its size for its
 * placement and reports it shown, or reports an error when no placement was set.
 */
public class AdiveryBannerAdView extends FrameLayout {
    private String placementId;
    private BannerSize size = BannerSize.BANNER;
    private AdiveryAdListener listener;

    public AdiveryBannerAdView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerSize(BannerSize size) {
        this.size = size;
    }

    public void setBannerAdListener(AdiveryAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (placementId == null || placementId.isEmpty()) {
            listener.onError("No placement id");
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        TextView banner = new TextView(getContext());
        banner.setText("Ad: " + placementId);
        addView(banner, new LayoutParams((int) (size.width * density), (int) (size.height * density)));
        listener.onAdShown();
    }
}
