package unnamed;

import java.util.List;

/** Stand-in for the credential manager's request: the options asked for. */
public class CredentialQuery {
    public final List<RequestOption> options;

    public CredentialQuery(List<RequestOption> options) {
        this.options = options;
    }
}
