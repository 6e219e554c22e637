/*
 * Converts LogForwardFilter to and from a 4-byte tag equal to the ordinal plus one. The
 * declaration order of the enum's constants therefore defines the wire values, and each value
 * takes 4 bytes.
 */
package io.livekit.uniffi;

import java.nio.ByteBuffer;

import unnamed.ValueErrors;

public final class FfiConverterTypeLogForwardFilter implements FfiConverterRustBuffer<LogForwardFilter> {
    private FfiConverterTypeLogForwardFilter() {}
    public static final FfiConverterTypeLogForwardFilter INSTANCE = new FfiConverterTypeLogForwardFilter();

    @Override
    public LogForwardFilter read(ByteBuffer buf) {
        try {
            // For example, tag 3 returns values()[2]. Tag 0, or one beyond the constant count,
            // throws ArrayIndexOutOfBoundsException, which is caught here as an
            // IndexOutOfBoundsException and passed to fail.
            return LogForwardFilter.values()[buf.getInt() - 1];
        } catch (IndexOutOfBoundsException e) {
            ValueErrors.fail("invalid enum value, something is very wrong!!", e);
            return null;
        }
    }

    @Override
    public void write(LogForwardFilter value, ByteBuffer buf) {
        buf.putInt(value.ordinal() + 1);
    }

    @Override
    public long allocationSize_I7RO_PI(LogForwardFilter value) {
        return 4L;
    }

    @Override
    public LogForwardFilter lift(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.DefaultImpls.lift(this, value);
    }

    @Override
    public LogForwardFilter liftFromRustBuffer(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.DefaultImpls.liftFromRustBuffer(this, value);
    }

    @Override
    public RustBuffer.ByValue lower(LogForwardFilter value) {
        return FfiConverterRustBuffer.DefaultImpls.lower(this, value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(LogForwardFilter value) {
        return FfiConverterRustBuffer.DefaultImpls.lowerIntoRustBuffer(this, value);
    }
}
