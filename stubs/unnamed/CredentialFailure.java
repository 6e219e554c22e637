package unnamed;

/** Stand-in for the credential manager's failure: kind 1 no credential to offer, 3 no provider. */
public class CredentialFailure extends Exception {
    public CredentialFailure(String message, int kind) {
        super(message);
    }
}
