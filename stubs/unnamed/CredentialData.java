package unnamed;

import android.os.Bundle;

/** Stand-in for the credential manager's credential: its data. */
public class CredentialData {
    public final Bundle data;

    public CredentialData(Bundle data) {
        this.data = data;
    }
}
