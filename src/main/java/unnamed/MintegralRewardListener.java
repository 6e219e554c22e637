/*
 * Relays Mintegral rewarded-video events to Ad: a show reports open then impression, a close
 * reports the reward, and load and show failures reach Ad with their reason. The delegate field is
 * cast to MintegralAdapter in four callbacks, so any other object there makes those throw
 * ClassCastException.
 */
package unnamed;

import android.util.Log;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import dev.norvanex.app.Ad;
import dev.norvanex.app.Adapters.MintegralAdapter;

/**
 * Mintegral's rewarded-video listener (mode 18): the delegate is the MintegralAdapter whose flags
 * each result clears before it is reported to Ad.
 */
public class MintegralRewardListener implements RewardVideoListener {
	public final int mode;
	public Object delegate;

	public MintegralRewardListener(Object delegate, int mode) {
		this.mode = mode;
		this.delegate = delegate;
	}

	@Override
	public void onAdClose(MBridgeIds placementId, RewardInfo info) {
		MintegralAdapter adapter = (MintegralAdapter) this.delegate;
		adapter.showing = false;
		// A null info or an incomplete view means no reward, and the same flag fills both
		// arguments below.
		boolean reward = info != null && info.isCompleteView();
		Ad.onAdClosed();
		Ad.onAdShowFinished(reward, reward);
	}

	@Override
	public void onAdShow(MBridgeIds placementId) {
		Ad.onAdOpened();
		Ad.onAdImpression();
	}

	@Override
	public void onEndcardShow(MBridgeIds placementId) {
	}

	@Override
	public void onLoadSuccess(MBridgeIds placementId) {
		// Only logged; Ad hears that an ad is available in onVideoLoadSuccess.
		Log.d("MintegralAdapter", "Campaign loaded: " + placementId);
	}

	@Override
	public void onShowFail(MBridgeIds placementId, String errorMessage) {
		((MintegralAdapter) this.delegate).showing = false;
		Log.e("MintegralAdapter", "Show failed: " + errorMessage);
		Ad.onAdShowFinished(false, false);
	}

	@Override
	public void onVideoAdClicked(MBridgeIds placementId) {
		Ad.onAdClicked();
	}

	@Override
	public void onVideoComplete(MBridgeIds placementId) {
	}

	@Override
	public void onVideoLoadFail(MBridgeIds placementId, String errorMessage) {
		((MintegralAdapter) this.delegate).loading = false;
		Log.e("MintegralAdapter", "Load failed: " + errorMessage);
		// A null reason becomes "LoadFailed", so Ad.onAdFailed always gets text.
		if (errorMessage == null) {
			errorMessage = "LoadFailed";
		}
		Ad.onAdFailed(errorMessage);
	}

	@Override
	public void onVideoLoadSuccess(MBridgeIds ids) {
		((MintegralAdapter) this.delegate).loading = false;
		// Ad is given the unit id taken from the ids.
		Ad.onAdAvailable(ids.getUnitId());
	}
}
