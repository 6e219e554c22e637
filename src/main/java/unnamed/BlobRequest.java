/*
 * Message with a request id (field 1) and a blob (field 2). A single shared default instance is
 * created when the class loads. Method e answers each lifecycle request from the base class s71,
 * picked by an enum value, using that default instance as the template.
 */
package unnamed;

public final class BlobRequest extends s71 {
    public static final int BLOB_FIELD_NUMBER = 2;
    private static final BlobRequest DEFAULT_INSTANCE;
    private static volatile rn2 PARSER = null;
    public static final int REQUEST_ID_FIELD_NUMBER = 1;
    private Blob blob_;
    private int requestId_;

    static {
        BlobRequest blobRequest = new BlobRequest();
        DEFAULT_INSTANCE = blobRequest;
        // Registers the default instance with s71 under this class inside the static initializer,
        // so it is in place before getDefaultInstance or e can run.
        s71.o(BlobRequest.class, blobRequest);
    }

    public static BlobRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object e(q71 methodToInvoke) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new BlobRequest();
            case NEW_BUILDER:
                return new Builder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // Field names are listed in field-number order: requestId_ for 1, then blob_ for
                // 2.
                return new ey2(DEFAULT_INSTANCE, "", new Object[]{"requestId_", "blob_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                rn2 parser = PARSER;
                if (parser == null) {
                    // Double-checked locking: PARSER is volatile, so the second read inside the
                    // lock sees any parser another thread just stored, and only one o71 is ever
                    // created.
                    synchronized (BlobRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new o71(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports the message as initialized.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                break;
            default:
                // Any other request calls vh1.m(); if that returns, the method falls through and
                // yields null.
                vh1.m();
                break;
        }
        return null;
    }

    public final Blob getBlob() {
        Blob blob = this.blob_;
        // An unset blob_ reads as the Blob default instance, never null.
        return blob == null ? Blob.getDefaultInstance() : blob;
    }

    public final int getRequestId() {
        return this.requestId_;
    }
}
