package unnamed;

/** Stand-in for the Tapsell SDK's listener of an ad request: it receives the id of the loaded ad. */
public interface AdRequestListener {
    void onSuccess(String adId);
}
