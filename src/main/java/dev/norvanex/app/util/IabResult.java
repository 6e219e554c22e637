package dev.norvanex.app.util;

/**
 * The outcome of a billing operation: a response code (0 is success; the store's codes are
 * positive, IabHelper's own are negative) and a message for the logs.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message + " (response: " + response + ")";
    }

    public String getMessage() { return mMessage; }

    public boolean isSuccess() { return mResponse == 0; }

    public boolean isFailure() { return !isSuccess(); }

    @Override
    public String toString() { return "IabResult: " + mMessage; }
}
