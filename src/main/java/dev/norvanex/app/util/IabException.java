package dev.norvanex.app.util;

/**
 * Exception thrown when something went wrong with in-app billing.
 * An IabException has an associated IabResult (an error).
 * To get the IAB result that caused this exception to be thrown,
 * call {@link #getResult()}.
 */
public class IabException extends Exception {
    IabResult mResult;

    public IabException(IabResult r) {
        this(r, null);
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    /**
     * All constructors end here. The exception message comes from the result, so r must not be
     * null.
     */
    public IabException(IabResult r, Exception exception) {
        super(r.getMessage(), exception);
        this.mResult = r;
    }

    public IabException(int response, String message, Exception exception) {
        this(new IabResult(response, message), exception);
    }

    public IabResult getResult() { return this.mResult; }
}
