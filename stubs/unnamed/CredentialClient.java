package unnamed;

/** Stand-in for the credential manager's client interface: the app signs out through it. */
public interface CredentialClient {
    void clearCredentialState();
}
