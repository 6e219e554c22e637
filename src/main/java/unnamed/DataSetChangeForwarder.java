/*
 * Adapts Android's DataSetObserver callbacks to a DataSetChangeListener, so both a data change and
 * an invalidation end in the same dataSetChanged call.
 */
package unnamed;

import android.database.DataSetObserver;

public final class DataSetChangeForwarder extends DataSetObserver {
    public final DataSetChangeListener target;

    public DataSetChangeForwarder(DataSetChangeListener target) {
       this.target = target;
    }

    @Override
    public final void onChanged() {
       target.dataSetChanged();
    }

    @Override
    public final void onInvalidated() {
       target.dataSetChanged();
    }
}
