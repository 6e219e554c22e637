package unnamed;

import android.net.Uri;

/** Stand-in for Google ID's token credential: account e-mail, display name, ID token and photo. */
public class IdTokenProfile {
    public final String email;
    public final String name;
    public final String idToken;
    public final Uri profilePictureUri;

    IdTokenProfile(String email, String name, String idToken, Uri profilePictureUri) {
        this.email = email;
        this.name = name;
        this.idToken = idToken;
        this.profilePictureUri = profilePictureUri;
    }
}
