/*
 * Maps ULongValue, which wraps a long field named data, to and from the boxed Long passed across
 * the boundary and the 8-byte form inside buffers. The suffixed methods work on raw long values,
 * and the overrides wrap or unwrap ULongValue around them. RustBuffer lowering and lifting go
 * through FfiConverter.DefaultImpls with this singleton.
 */
package io.livekit.uniffi;

import java.nio.ByteBuffer;

import unnamed.ULongValue;

public final class FfiConverterULong implements FfiConverter<ULongValue, Long> {
  public static final FfiConverterULong INSTANCE = new FfiConverterULong();
  
  private FfiConverterULong() {}

  /**
   * The bits pass through with no sign handling, so a long of -1 read from a buffer stays -1 in
   * data.
   */
  public long lift_I7RO_PI(long value) {
    return value;
  }

  public Long lower_VKZWuLQ(long value) {
    return Long.valueOf(value);
  }

  public long read_I7RO_PI(ByteBuffer buf) { return lift_I7RO_PI(buf.getLong()); }

  public void write_4PLdz1A(long value, ByteBuffer buf) {
    buf.putLong(value);
  }

  @Override
  public ULongValue lift(Long value) { return new ULongValue(lift_I7RO_PI(value.longValue())); }

  @Override
  public ULongValue read(ByteBuffer buf) { return new ULongValue(read_I7RO_PI(buf)); }

  /**
   * Fixed at 8 bytes for any value, matching the single putLong in write_4PLdz1A.
   */
  public long allocationSize_PUiSbYQ(long value) { return 8L; }

  @Override
  public long allocationSize_I7RO_PI(ULongValue value) { return allocationSize_PUiSbYQ(value.data); }

  @Override
  public Long lower(ULongValue value) { return lower_VKZWuLQ(value.data); }

  @Override
  public RustBuffer.ByValue lowerIntoRustBuffer(ULongValue value) {
    return lowerIntoRustBuffer_VKZWuLQ(value.data);
  }

  public RustBuffer.ByValue lowerIntoRustBuffer_VKZWuLQ(long value) {
    return FfiConverter.DefaultImpls.lowerIntoRustBuffer(this, new ULongValue(value));
  }

  @Override
  public void write(ULongValue value, ByteBuffer buf) {
    write_4PLdz1A(value.data, buf);
  }

  @Override
  public ULongValue liftFromRustBuffer(RustBuffer.ByValue buf) {
    return new ULongValue(liftFromRustBuffer_I7RO_PI(buf));
  }

  public long liftFromRustBuffer_I7RO_PI(RustBuffer.ByValue buf) {
    // The default helper yields a ULongValue, and only its data field is returned.
    return FfiConverter.DefaultImpls.liftFromRustBuffer(this, buf).data;
  }
}
