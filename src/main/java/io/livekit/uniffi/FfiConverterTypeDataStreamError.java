/*
 * Converts DataStreamException values to and from a tagged byte layout: a 4-byte variant tag from
 * 1 to 15, followed by fields only for the variants that carry data. read switches on the tag and
 * rebuilds the matching subclass, while write checks the value's runtime class and emits the same
 * tag and fields. allocationSize_I7RO_PI reports how many bytes write will need, so a buffer can
 * be sized before writing. String fields go through FfiConverterString and the two mismatch fields
 * through FfiConverterTypeEncryptionType, so the tag table in these three methods must stay in
 * step. The private constructor leaves INSTANCE as the one shared converter.
 */
package io.livekit.uniffi;

import java.nio.ByteBuffer;

import unnamed.Errors;

public final class FfiConverterTypeDataStreamError implements FfiConverterRustBuffer<DataStreamException> {
    private FfiConverterTypeDataStreamError() {}
    public static final FfiConverterTypeDataStreamError INSTANCE = new FfiConverterTypeDataStreamError();

    @Override
    public DataStreamException read(ByteBuffer buf) {
        // The 4-byte tag is consumed first, and data-carrying variants then read their fields from
        // the following bytes, so the field order here must match write. For example, tag 2 reads
        // one string and yields AbnormalEnd with that reason, while tag 4 reads nothing more.
        switch (buf.getInt()) {
        case 1:
            return new DataStreamException.AlreadyClosed();
        case 2:
            return new DataStreamException.AbnormalEnd(FfiConverterString.INSTANCE.read(buf));
        case 3:
            return new DataStreamException.Utf8(FfiConverterString.INSTANCE.read(buf));
        case 4:
            return new DataStreamException.InvalidHeader();
        case 5:
            return new DataStreamException.MissedChunk();
        case 6:
            return new DataStreamException.LengthExceeded();
        case 7:
            return new DataStreamException.Incomplete();
        case 8:
            return new DataStreamException.SendFailed();
        case 9:
            return new DataStreamException.Io(FfiConverterString.INSTANCE.read(buf));
        case 10:
            return new DataStreamException.Internal();
        case 11:
            // Java evaluates arguments left to right, so the first EncryptionType on the wire
            // fills the first constructor argument and the second fills the other. write emits
            // expected before received.
            return new DataStreamException.EncryptionTypeMismatch(
                FfiConverterTypeEncryptionType.INSTANCE.read(buf),
                FfiConverterTypeEncryptionType.INSTANCE.read(buf)
            );
        case 12:
            return new DataStreamException.HeaderTooLarge();
        case 13:
            return new DataStreamException.PayloadTooLarge();
        case 14:
            return new DataStreamException.Decompression();
        case 15:
            return new DataStreamException.InvalidFileName();
        // Tag 0, negative tags and anything above 15 land here. The return is needed because the
        // compiler cannot tell whether fail returns.
        default:
            Errors.fail("invalid error enum value, something is very wrong!!");
            return null;
        }
    }

    @Override
    public void write(DataStreamException value, ByteBuffer buf) {
        // Each branch writes the tag that read maps back to the same variant. The variants with
        // data (tags 2, 3, 9 and 11) follow the tag with their fields in the order read consumes
        // them.
        if (value instanceof DataStreamException.AlreadyClosed) { 
            buf.putInt(1);
            return;
        }
        if (value instanceof DataStreamException.AbnormalEnd) { 
            buf.putInt(2);
            FfiConverterString.INSTANCE.write(((DataStreamException.AbnormalEnd) value).getReason(), buf);
            return;
        }
        if (value instanceof DataStreamException.Utf8) { 
            buf.putInt(3);
            FfiConverterString.INSTANCE.write(((DataStreamException.Utf8) value).getReason(), buf);
            return;
        }
        if (value instanceof DataStreamException.InvalidHeader) { 
            buf.putInt(4);
            return;
        }
        if (value instanceof DataStreamException.MissedChunk) { 
            buf.putInt(5);
            return;
        }
        if (value instanceof DataStreamException.LengthExceeded) { 
            buf.putInt(6);
            return;
        }
        if (value instanceof DataStreamException.Incomplete) { 
            buf.putInt(7);
            return;
        }
        if (value instanceof DataStreamException.SendFailed) { 
            buf.putInt(8);
            return;
        }
        if (value instanceof DataStreamException.Io) { 
            buf.putInt(9);
            FfiConverterString.INSTANCE.write(((DataStreamException.Io) value).getReason(), buf);
            return;
        }
        if (value instanceof DataStreamException.Internal) { 
            buf.putInt(10);
            return;
        }
        // Expected is written before received, mirroring the two reads in read's case 11.
        if (value instanceof DataStreamException.EncryptionTypeMismatch) { 
            buf.putInt(11);
            var expected = ((DataStreamException.EncryptionTypeMismatch) value).getExpected();
            FfiConverterTypeEncryptionType.INSTANCE.write(expected, buf);
            var received = ((DataStreamException.EncryptionTypeMismatch) value).getReceived();
            FfiConverterTypeEncryptionType.INSTANCE.write(received, buf);
            return;
        }
        if (value instanceof DataStreamException.HeaderTooLarge) { 
            buf.putInt(12);
            return;
        }
        if (value instanceof DataStreamException.PayloadTooLarge) { 
            buf.putInt(13);
            return;
        }
        if (value instanceof DataStreamException.Decompression) { 
            buf.putInt(14);
            return;
        }
        
        if (value instanceof DataStreamException.InvalidFileName) { 
            buf.putInt(15);
            return;
        }
        
        // Reached only when value matches none of the 15 variant checks, for instance null, since
        // instanceof is false for null.
        Errors.unreachable();
    }

    @Override
    public long allocationSize_I7RO_PI(DataStreamException value) {
        if (value instanceof DataStreamException.AlreadyClosed) { return 4; }
        if (value instanceof DataStreamException.AbnormalEnd) { 
            var reason = ((DataStreamException.AbnormalEnd) value).getReason();
            return 4
                + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(reason);
        }
        if (value instanceof DataStreamException.Utf8) { 
            var reason = ((DataStreamException.Utf8) value).getReason();
            return 4
                + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(reason);
        }
        if (value instanceof DataStreamException.InvalidHeader) { return 4; }
        if (value instanceof DataStreamException.MissedChunk) { return 4; }
        if (value instanceof DataStreamException.LengthExceeded) { return 4; }
        if (value instanceof DataStreamException.Incomplete) { return 4; }
        if (value instanceof DataStreamException.SendFailed) { return 4; }
        if (value instanceof DataStreamException.Io) { 
            var reason = ((DataStreamException.Io) value).getReason();
            return 4
                + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(reason);
        }
        if (value instanceof DataStreamException.Internal) { return 4; }
        if (value instanceof DataStreamException.EncryptionTypeMismatch) { 
            var expected = ((DataStreamException.EncryptionTypeMismatch) value).getExpected();
            var received = ((DataStreamException.EncryptionTypeMismatch) value).getReceived();
            return 4
                + FfiConverterTypeEncryptionType.INSTANCE.allocationSize_I7RO_PI(expected)
                + FfiConverterTypeEncryptionType.INSTANCE.allocationSize_I7RO_PI(received);
        }
        if (value instanceof DataStreamException.HeaderTooLarge) { return 4; }
        if (value instanceof DataStreamException.PayloadTooLarge) { return 4; }
        if (value instanceof DataStreamException.Decompression) { return 4; }
        if (value instanceof DataStreamException.InvalidFileName) { 
            return 4;
        }
        
        // The return of 0 keeps the method compiling when no variant matched; value is expected to
        // be one of the checked variants.
        Errors.unreachable();
        return 0;
    }

    /**
     * lift, liftFromRustBuffer, lower and lowerIntoRustBuffer add no logic of their own and hand
     * this converter to the FfiConverterRustBuffer defaults.
     */
    @Override
    public DataStreamException lift(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.DefaultImpls.lift(this, value);
    }

    @Override
    public DataStreamException liftFromRustBuffer(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.DefaultImpls.liftFromRustBuffer(this, value);
    }

    @Override
    public RustBuffer.ByValue lower(DataStreamException value) {
        return FfiConverterRustBuffer.DefaultImpls.lower(this, value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(DataStreamException value) {
        return FfiConverterRustBuffer.DefaultImpls.lowerIntoRustBuffer(this, value);
    }
}
