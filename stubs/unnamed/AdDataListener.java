package unnamed;

/** Stand-in for the Tapsell SDK's listener of a native ad's data. */
public interface AdDataListener {
    void onDataReady(AdPayload payload);
}
