package unnamed;

import android.net.Uri;
import android.os.Bundle;

/** Stand-in for Google ID's reading of a credential's data into its token credential. */
public final class IdTokenCredentialFactory {
    private IdTokenCredentialFactory() {
    }

    public static IdTokenProfile fromBundle(Bundle data) {
        String picture = data.getString("picture");
        return new IdTokenProfile(data.getString("id"), data.getString("name"), data.getString("id_token"),
                picture == null ? null : Uri.parse(picture));
    }
}
