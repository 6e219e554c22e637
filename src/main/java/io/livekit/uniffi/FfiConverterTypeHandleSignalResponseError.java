/*
 * Converts HandleSignalResponseException to and from a 4-byte variant tag from 1 to 4. read
 * expects each tag to be followed by a string from FfiConverterString and builds the matching
 * subclass with it. write emits the tag alone, and allocationSize_I7RO_PI reports 4 bytes for
 * every value.
 */
package io.livekit.uniffi;

import java.nio.ByteBuffer;

import unnamed.Errors;

public final class FfiConverterTypeHandleSignalResponseError implements FfiConverterRustBuffer<HandleSignalResponseException> {
    private FfiConverterTypeHandleSignalResponseError() {}
    public static final FfiConverterTypeHandleSignalResponseError INSTANCE = new FfiConverterTypeHandleSignalResponseError();

    @Override
    public HandleSignalResponseException read(ByteBuffer buf) {
        // Tag 1 becomes Decode, 2 EmptyMessage, 3 UnsupportedType and 4 Internal, each carrying
        // the string read right after the tag.
        switch (buf.getInt()) {
        case 1:
            return new HandleSignalResponseException.Decode(FfiConverterString.INSTANCE.read(buf));
        case 2:
            return new HandleSignalResponseException.EmptyMessage(FfiConverterString.INSTANCE.read(buf));
        case 3:
            return new HandleSignalResponseException.UnsupportedType(FfiConverterString.INSTANCE.read(buf));
        case 4:
            return new HandleSignalResponseException.Internal(FfiConverterString.INSTANCE.read(buf));
        // Tags outside 1 to 4 reach fail. The return of null is there so every path returns a
        // value.
        default:
            Errors.fail("invalid error enum value, something is very wrong!!");
            return null;
        }
    }

    @Override
    public void write(HandleSignalResponseException value, ByteBuffer buf) {
        if (value instanceof HandleSignalResponseException.Decode) { 
            buf.putInt(1);
            return;
        }
        if (value instanceof HandleSignalResponseException.EmptyMessage) { 
            buf.putInt(2);
            return;
        }
        if (value instanceof HandleSignalResponseException.UnsupportedType) { 
            buf.putInt(3);
            return;
        }
        if (value instanceof HandleSignalResponseException.Internal) { 
            buf.putInt(4);
            return;
        }
        
        // Reached when value is none of the four variants, null included, since instanceof is
        // false for null.
        Errors.unreachable();
    }

    @Override
    public long allocationSize_I7RO_PI(HandleSignalResponseException value) {
        // The result does not depend on value, so every variant is sized as the tag width alone.
        return 4L;
    }

    @Override
    public HandleSignalResponseException lift(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.DefaultImpls.lift(this, value);
    }

    @Override
    public HandleSignalResponseException liftFromRustBuffer(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.DefaultImpls.liftFromRustBuffer(this, value);
    }

    @Override
    public RustBuffer.ByValue lower(HandleSignalResponseException value) {
        return FfiConverterRustBuffer.DefaultImpls.lower(this, value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(HandleSignalResponseException value) {
        return FfiConverterRustBuffer.DefaultImpls.lowerIntoRustBuffer(this, value);
    }
}
