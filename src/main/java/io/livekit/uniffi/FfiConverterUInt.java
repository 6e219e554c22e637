/*
 * Maps UIntValue, which wraps an int field named data, to and from the boxed Integer passed across
 * the boundary and the 4-byte form inside buffers. The suffixed methods work on raw int values,
 * and the overrides wrap or unwrap UIntValue around them. RustBuffer lowering and lifting go
 * through FfiConverter.DefaultImpls with this singleton.
 */
package io.livekit.uniffi;

import java.nio.ByteBuffer;

import unnamed.UIntValue;

public final class FfiConverterUInt implements FfiConverter<UIntValue, Integer> {
  public static final FfiConverterUInt INSTANCE = new FfiConverterUInt();
  
  private FfiConverterUInt() {}

  /**
   * The bits pass through with no sign handling, so an int of -1 read from a buffer stays -1 in
   * data.
   */
  public int lift_OGnWXxg(int value) {
    return value;
  }

  public Integer lower_WZ4Q5Ns(int value) {
    return Integer.valueOf(value);
  }

  public int read_OGnWXxg(ByteBuffer buf) { return lift_OGnWXxg(buf.getInt()); }

  public void write_qim9Vi0(int value, ByteBuffer buf) {
    buf.putInt(value);
  }

  @Override
  public UIntValue lift(Integer value) { return new UIntValue(lift_OGnWXxg(value.intValue())); }

  @Override
  public UIntValue read(ByteBuffer buf) { return new UIntValue(read_OGnWXxg(buf)); }

  /**
   * Fixed at 4 bytes for any value, matching the single putInt in write_qim9Vi0.
   */
  public long allocationSize_j8A87jM(int value) { return 4L; }

  @Override
  public long allocationSize_I7RO_PI(UIntValue value) { return allocationSize_j8A87jM(value.data); }

  @Override
  public Integer lower(UIntValue value) { return lower_WZ4Q5Ns(value.data); }

  @Override
  public RustBuffer.ByValue lowerIntoRustBuffer(UIntValue value) {
    return lowerIntoRustBuffer_WZ4Q5Ns(value.data);
  }

  public RustBuffer.ByValue lowerIntoRustBuffer_WZ4Q5Ns(int value) {
    return FfiConverter.DefaultImpls.lowerIntoRustBuffer(this, new UIntValue(value));
  }

  @Override
  public void write(UIntValue value, ByteBuffer buf) {
    write_qim9Vi0(value.data, buf);
  }

  @Override
  public UIntValue liftFromRustBuffer(RustBuffer.ByValue buf) {
    return new UIntValue(liftFromRustBuffer_OGnWXxg(buf));
  }

  public int liftFromRustBuffer_OGnWXxg(RustBuffer.ByValue buf) {
    // The default helper yields a UIntValue, and only its data field is returned.
    return FfiConverter.DefaultImpls.liftFromRustBuffer(this, buf).data;
  }
}
