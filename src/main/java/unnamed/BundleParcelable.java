/*
 * Wraps one Bundle so it can travel in the safe-parcel format: writeToParcel opens an object
 * header, writes the bundle as field id 1, then closes the header at the offset the opening step
 * returned.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class BundleParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<BundleParcelable> CREATOR = new SafeParcelCreator(6);

    public final Bundle bundle;

    public BundleParcelable(Bundle bundle) {
        // Dereferences the argument so a null bundle fails here with NullPointerException rather
        // than later while writing.
        bundle.getClass();
        this.bundle = bundle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.getClass();
        int headerStart = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeBundle(dest, 1, this.bundle, false);
        SafeParcelWriter.finishObjectHeader(dest, headerStart);
    }
}
