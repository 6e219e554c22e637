/*
 * Converts DataTrackFrame to and from bytes laid out as a 4-byte payload length, the payload
 * bytes, then an optional unsigned timestamp handled by FfiConverterOptionalULong. read, write and
 * allocationSize_I7RO_PI all use this same field order, so a change to one means changing all
 * three.
 */
package io.livekit.uniffi;

import java.nio.ByteBuffer;

import unnamed.ULong;

public final class FfiConverterTypeDataTrackFrame implements FfiConverterRustBuffer<DataTrackFrame> {
    private FfiConverterTypeDataTrackFrame() {}
    public static final FfiConverterTypeDataTrackFrame INSTANCE = new FfiConverterTypeDataTrackFrame();

    @Override
    public DataTrackFrame read(ByteBuffer buf) {
        // The prefix sizes the array. A negative prefix makes array creation fail, and get fails
        // if fewer bytes remain than the prefix claims.
        byte[] payload = new byte[buf.getInt()];
        buf.get(payload);
        ULong userTimestamp = FfiConverterOptionalULong.INSTANCE.read(buf);
        // Only the payload and timestamp come off the wire; the third constructor argument is
        // always null here.
        return new DataTrackFrame(payload, userTimestamp, null);
    }

    @Override
    public void write(DataTrackFrame value, ByteBuffer buf) {
        byte[] payload = value.getPayload();
        buf.putInt(payload.length);
        buf.put(payload);
        FfiConverterOptionalULong.INSTANCE.write(value.getUserTimestamp_6VbMDqA(), buf);
    }

    /**
     * For example, a 10-byte payload needs 14 bytes plus whatever the optional timestamp reports.
     * The 4L keeps the sum in long arithmetic.
     */
    @Override
    public long allocationSize_I7RO_PI(DataTrackFrame value) {
        // 4-byte length prefix followed by the raw payload bytes
        return (
            value.getPayload().length + 4L
            + FfiConverterOptionalULong.INSTANCE.allocationSize_I7RO_PI(value.getUserTimestamp_6VbMDqA())
        );
    }

    @Override
    public DataTrackFrame lift(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.DefaultImpls.lift(this, value);
    }

    @Override
    public DataTrackFrame liftFromRustBuffer(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.DefaultImpls.liftFromRustBuffer(this, value);
    }

    @Override
    public RustBuffer.ByValue lower(DataTrackFrame value) {
        return FfiConverterRustBuffer.DefaultImpls.lower(this, value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(DataTrackFrame value) {
        return FfiConverterRustBuffer.DefaultImpls.lowerIntoRustBuffer(this, value);
    }
}
