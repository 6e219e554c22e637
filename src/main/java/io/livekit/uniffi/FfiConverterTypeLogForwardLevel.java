/*
 * Converts LogForwardLevel to and from a 4-byte tag equal to the ordinal plus one. read and write
 * must both keep the +1 offset, and reordering the enum's constants changes every tag.
 */
package io.livekit.uniffi;

import java.nio.ByteBuffer;

import unnamed.ValueErrors;

public final class FfiConverterTypeLogForwardLevel implements FfiConverterRustBuffer<LogForwardLevel> {
    private FfiConverterTypeLogForwardLevel() {}
    public static final FfiConverterTypeLogForwardLevel INSTANCE = new FfiConverterTypeLogForwardLevel();

    @Override
    public LogForwardLevel read(ByteBuffer buf) {
        try {
            // Tag 1 maps to values()[0]. Tag 0 or a tag past the constant count throws
            // ArrayIndexOutOfBoundsException, which this IndexOutOfBoundsException catch hands to
            // fail.
            return LogForwardLevel.values()[buf.getInt() - 1];
        } catch (IndexOutOfBoundsException e) {
            ValueErrors.fail("invalid enum value, something is very wrong!!", e);
            return null;
        }
    }

    @Override
    public void write(LogForwardLevel value, ByteBuffer buf) {
        // A null value fails at ordinal() before anything is written.
        buf.putInt(value.ordinal() + 1);
    }

    @Override
    public long allocationSize_I7RO_PI(LogForwardLevel value) {
        return 4L;
    }

    @Override
    public LogForwardLevel lift(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.DefaultImpls.lift(this, value);
    }

    @Override
    public LogForwardLevel liftFromRustBuffer(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.DefaultImpls.liftFromRustBuffer(this, value);
    }

    @Override
    public RustBuffer.ByValue lower(LogForwardLevel value) {
        return FfiConverterRustBuffer.DefaultImpls.lower(this, value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(LogForwardLevel value) {
        return FfiConverterRustBuffer.DefaultImpls.lowerIntoRustBuffer(this, value);
    }
}
