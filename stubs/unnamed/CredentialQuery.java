package unnamed;

import java.util.List;

/** Stand-in for the credential manager's request: the options asked for. */
public class CredentialQuery {
    public CredentialQuery(List<RequestOption> options) {
    }
}
