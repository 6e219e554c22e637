/*
 * Converts EncryptionType to and from a 4-byte tag equal to the constant's ordinal plus one, so
 * tags start at 1. The declaration order of the enum's constants is therefore the wire format, and
 * reordering them changes what each tag means. Every value takes exactly 4 bytes.
 */
package io.livekit.uniffi;

import java.nio.ByteBuffer;

import unnamed.ValueErrors;

public final class FfiConverterTypeEncryptionType implements FfiConverterRustBuffer<EncryptionType> {
    private FfiConverterTypeEncryptionType() {}
    public static final FfiConverterTypeEncryptionType INSTANCE = new FfiConverterTypeEncryptionType();

    @Override
    public EncryptionType read(ByteBuffer buf) {
        try {
            // Tag 1 selects values()[0]. Tag 0 gives index -1 and a tag past the constant count
            // overruns the array; both throw ArrayIndexOutOfBoundsException, which this
            // IndexOutOfBoundsException catch covers.
            return EncryptionType.values()[buf.getInt() - 1];
        } catch (IndexOutOfBoundsException e) {
            ValueErrors.fail("invalid enum value, something is very wrong!!", e);
            return null;
        }
    }

    @Override
    public void write(EncryptionType value, ByteBuffer buf) {
        buf.putInt(value.ordinal() + 1);
    }

    @Override
    public long allocationSize_I7RO_PI(EncryptionType value) {
        return 4L;
    }

    @Override
    public EncryptionType lift(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.DefaultImpls.lift(this, value);
    }

    @Override
    public EncryptionType liftFromRustBuffer(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.DefaultImpls.liftFromRustBuffer(this, value);
    }

    @Override
    public RustBuffer.ByValue lower(EncryptionType value) {
        return FfiConverterRustBuffer.DefaultImpls.lower(this, value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(EncryptionType value) {
        return FfiConverterRustBuffer.DefaultImpls.lowerIntoRustBuffer(this, value);
    }
}
