package unnamed;

/** Stand-in for Google ID's sign-in option: asks for a Google ID token, with a nonce. */
public class IdTokenOption extends RequestOption {
    public IdTokenOption(String nonce) {
    }
}
