package unnamed;

/**
 * Stand-in for the credential manager's client: clearing the credential state forgets the Google
 * account that was chosen, so the next sign-in needs an account chosen again.
 */
public class DefaultCredentialClient implements CredentialClient {

    /** The number only selects this implementation; the stand-in has no other. */
    public DefaultCredentialClient(int kind) {
    }

    @Override
    public void clearCredentialState() {
        ProviderFactory.signOut();
    }
}
