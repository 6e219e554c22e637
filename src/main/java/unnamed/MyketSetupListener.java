package unnamed;

import dev.norvanex.app.Adapters.MyketBillingAdapter;
import dev.norvanex.app.util.IabHelper;
import dev.norvanex.app.util.IabResult;

/**
 * Setup listener of one helper (kind 0): passes the helper along with the result, so that the
 * adapter can ignore a result from a helper it has replaced.
 */
public final class MyketSetupListener implements IabHelper.OnIabSetupFinishedListener {
    public final int kind;
    public final IabHelper helper;

    public MyketSetupListener(IabHelper helper, int kind) {
        this.kind = kind;
        this.helper = helper;
    }

    @Override
    public final void onIabSetupFinished(IabResult result) {
        MyketBillingAdapter.handleSetupFinished(this.helper, result);
    }
}
