package unnamed;

/** Stand-in for the credential manager's request option. */
public abstract class RequestOption {
}
