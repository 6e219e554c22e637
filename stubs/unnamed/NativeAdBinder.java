package unnamed;

import android.widget.FrameLayout;
import android.widget.TextView;

/** Stand-in for the Tapsell SDK's binder of a native ad's views: bind() makes the ad's title in a container. */
public final class NativeAdBinder {
    public FrameLayout container;
    TextView title;

    public NativeAdBinder(NativeAdView root) {
    }

    public void bind(FrameLayout container) {
        title = new TextView(container.getContext());
        container.addView(title);
    }
}
