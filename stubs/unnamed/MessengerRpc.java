package unnamed;

/** Stand-in for Firebase's messenger RPC, with the id of its last request. */
public final class MessengerRpc {
    public static int lastRequestId;

    private MessengerRpc() {
    }
}
