package unnamed;

/** Stand-in for the Tapsell SDK's data of a native ad. */
public class AdPayload {
}
