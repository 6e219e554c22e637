/*
 * Converts OperationType to and from a 4-byte tag equal to the ordinal plus one. The declaration
 * order of the enum's constants is the wire format, and each value occupies exactly 4 bytes.
 */
package io.livekit.uniffi;

import java.nio.ByteBuffer;

import unnamed.ValueErrors;

public final class FfiConverterTypeOperationType implements FfiConverterRustBuffer<OperationType> {
    private FfiConverterTypeOperationType() {}
    public static final FfiConverterTypeOperationType INSTANCE = new FfiConverterTypeOperationType();

    @Override
    public OperationType read(ByteBuffer buf) {
        try {
            // For example, tag 2 returns values()[1]. Tag 0 yields index -1 and an over-large tag
            // overruns the array; both raise ArrayIndexOutOfBoundsException, which this catch
            // covers.
            return OperationType.values()[buf.getInt() - 1];
        } catch (IndexOutOfBoundsException e) {
            ValueErrors.fail("invalid enum value, something is very wrong!!", e);
            return null;
        }
    }

    @Override
    public void write(OperationType value, ByteBuffer buf) {
        buf.putInt(value.ordinal() + 1);
    }

    @Override
    public long allocationSize_I7RO_PI(OperationType value) {
        return 4L;
    }

    @Override
    public OperationType lift(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.DefaultImpls.lift(this, value);
    }

    @Override
    public OperationType liftFromRustBuffer(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.DefaultImpls.liftFromRustBuffer(this, value);
    }

    @Override
    public RustBuffer.ByValue lower(OperationType value) {
        return FfiConverterRustBuffer.DefaultImpls.lower(this, value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(OperationType value) {
        return FfiConverterRustBuffer.DefaultImpls.lowerIntoRustBuffer(this, value);
    }
}
