package unnamed;

/** Stand-in for the credential manager's response: the credential given. */
public class CredentialResult {
    public final CredentialData credential;

    public CredentialResult(CredentialData credential) {
        this.credential = credential;
    }
}
